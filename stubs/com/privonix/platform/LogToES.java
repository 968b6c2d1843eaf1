// Stand-in for the live SDK platform layer (not served): called members only.
package com.privonix.platform;

public class LogToES {
    static String getLogPath() {
        return "/ycsdk/log";
    }
}
