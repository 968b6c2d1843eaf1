/*
 * Holds the parsed search reply: an error state and the list of songs, each with name, author,
 * audio address and lyric address.
 */
package com.zalsaza.ycloudlivedemo.music;

import java.util.List;

/**
 * Reply of audio/searchAudio: the songs found, each with its mp3 and lyric addresses.
 */
public class MusicInfo {
	private int errorState;
	private List<MusicEntity> result;

	public int getErrorState() {
		return errorState;
	}

	public List<MusicEntity> getResult() {
		return result;
	}

	/**
	 * One found song; it has getters only, no setters.
	 */
	public static class MusicEntity {
		private String audioName;
		private String author;
		private String audioUrl;
		private String lrcUrl;

		public String getAudioName() {
			return audioName;
		}

		public String getAuthor() {
			return author;
		}

		public String getAudioUrl() {
			return audioUrl;
		}

		public String getLrcUrl() {
			return lrcUrl;
		}
	}
}
