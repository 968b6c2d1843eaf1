// Stand-in server paths for registration, password, third-party and face sign-in, push and messages.
package com.syvevio.hollyshow.server;

class AccountPaths {
    static void install(StandInServer server) {
    }
}
