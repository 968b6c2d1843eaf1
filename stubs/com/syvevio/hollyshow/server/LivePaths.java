// Stand-in server paths for lives: start, enter, chat, gifts, votes, report, audition.
package com.syvevio.hollyshow.server;

class LivePaths {
    static void install(StandInServer server) {
    }
}
