// Stand-in server paths for home: hot list, banners, search, follow.
package com.syvevio.hollyshow.server;

class HomePaths {
    static void install(StandInServer server) {
    }
}
