// Stand-in for the Umeng social SDK (not served): called members only.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
