package com.zalsaza.ycloudlivedemo.music;

/**
 * One lyric line, with its start time, end time and line index.
 */
public class LyricObject {
	public String lrc;//歌词
	public int begintime;//开始时间
	public int timeline;//歌词所在行的索引
	public int endtime;//结束时间
}
