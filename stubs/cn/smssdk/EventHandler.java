// Stand-in for the SMSSDK verification service (not served): called members only.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
