/*
 * Declares five private fields and no methods or constructors.
 */
package com.melnenix.entity;

public class DirectComeLiveInfo {
	private long id;
	private long isBig;
	private long signNo;
	private String nickName;
	private String userHeaderPic;

}
