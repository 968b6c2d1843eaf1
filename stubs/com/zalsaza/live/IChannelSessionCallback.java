// Stand-in for the live media SDK's session callback (not served): called members only.
package com.zalsaza.live;

public interface IChannelSessionCallback {
    void onMediaEvent(int evtType, byte[] evtData);
}
