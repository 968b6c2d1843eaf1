// Stand-in for the live media SDK's hardware video decoder check (not served): no hardware decoder is offered.
package com.zalsaza.live.video;

public class HwVideoDecoder {
    public static boolean isAvail() {
        return false;
    }
}
