// Stand-in for the live SDK platform layer (not served): called members only.
// The debug config text comes from the system property privonix.config (none when unset).
package com.privonix.platform;

public class ConfigLoader {
    static String readConfig() {
        return System.getProperty("privonix.config");
    }
}
