// Stand-in server paths for the user centre and settings.
package com.syvevio.hollyshow.server;

class MePaths {
    static void install(StandInServer server) {
    }
}
