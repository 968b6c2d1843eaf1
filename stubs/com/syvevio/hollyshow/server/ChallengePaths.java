// Stand-in server paths for role challenges, imitation classes, records and comments.
package com.syvevio.hollyshow.server;

class ChallengePaths {
    static void install(StandInServer server) {
    }
}
