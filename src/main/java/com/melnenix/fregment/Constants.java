package com.melnenix.fregment;

public class Constants {

	public static class Extra {
		/**
		 * The server base URL, ending in "/"; set by the system property "hollyshow.server".
		 */
		public static String HEAD_URL = System.getProperty("hollyshow.server", "http://localhost:8080/");
		/** Where the server keeps its song and lyric files. */
		public static String FILE_URL = System.getProperty("hollyshow.files", "http://203.0.113.10:8888/");

		/**
		 * Turns an image path from the server into a full URL under HEAD_URL: "upload/a.png" and
		 * "/upload/a.png" give HEAD_URL + "upload/a.png". Full URLs and null are returned as they are.
		 */
		public static String setImageUrl(String url) {
			if (url == null || url.startsWith("http")) {
				return url;
			}
			return HEAD_URL + (url.startsWith("/") ? url.substring(1) : url);
		}

		/**
		 * Same as setImageUrl, for head pictures and banner images.
		 */
		public static String setHeadUrl(String url) {
			return setImageUrl(url);
		}
	}
}
