// Stand-in for the Umeng social SDK (not served): called members only.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
