/*
 * Checked error for photo sharing that carries a code and a message; the cause-only constructor
 * leaves code at 0 and msg null.
 */
package com.melnenix.view;

public class SharePhotoException extends Exception {
	private static final long serialVersionUID = 1L;
	public int code;
	public String msg;
	public SharePhotoException(String msg,int code) {
		super("错误代号:"+code+",错误消息:"+msg);
		this.code=code;
		this.msg=msg;
	}
	
	public SharePhotoException(Throwable throwable) {
		super(throwable);
	}

}
