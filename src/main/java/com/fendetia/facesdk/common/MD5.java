/*
 * Returns the MD5 digest of a string or byte array as 32 lowercase hex characters, or null if
 * anything throws.
 */
package com.fendetia.facesdk.common;

import java.security.MessageDigest;

public class MD5 {
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 计算字符串的MD5值
	 */
	public static String hexdigest(String s) {
		try {
			// getBytes uses the platform default charset, so the hash of non-ASCII text depends on
			// it.
			return hexdigest(s.getBytes());
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 计算字节数组的MD5值
	 */
	public static String hexdigest(byte[] bytes) {
		try {
			// 获得MD5摘要算法的 MessageDigest对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 更新计算
			mdInst.update(bytes);
			// 获得摘要
			byte[] md = mdInst.digest();
			// 把摘要转换成16进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = md[i];
				// Each byte gives its high nibble, then its low one. For 0xF0 (-16), >>> 4
				// sign-extends, but & 0xf leaves 15, so the output is "f0".
				str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
				str[k++] = HEX_DIGITS[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
		}
		return null;
	}
}
