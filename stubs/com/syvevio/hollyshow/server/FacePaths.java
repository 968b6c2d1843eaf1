// Stand-in server paths for the face sign-in SDK's own server.
package com.syvevio.hollyshow.server;

class FacePaths {
    static void install(StandInServer server) {
    }
}
