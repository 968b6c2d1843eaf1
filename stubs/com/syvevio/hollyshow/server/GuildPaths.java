// Stand-in server paths for guilds, members and applications.
package com.syvevio.hollyshow.server;

class GuildPaths {
    static void install(StandInServer server) {
    }
}
