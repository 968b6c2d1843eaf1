package com.zalsaza.ycloudlivedemo.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scrolling lyric of the accompaniment: read() loads an .lrc file, the live screen moves the
 * text with setOffsetY and marks the line being sung with SelectIndex.
 */
public class LyricView extends View {

	private static final int INTERVAL = 25;
	private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");
	private static TreeMap<Integer, LyricObject> lrc_map = new TreeMap<Integer, LyricObject>();

	private float offsetY;
	private int lrcIndex;
	private float SIZEWORD;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintHL = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		paintHL.setTextAlign(Paint.Align.CENTER);
		paintHL.setColor(Color.YELLOW);
		SetTextSize();
	}

	/**
	 * Loads "[mm:ss.xx]text" lines; a line with several time tags is sung several times. A missing
	 * file leaves no lyric.
	 */
	public static void read(String file) {
		lrc_map.clear();
		List<LyricObject> lines = new ArrayList<LyricObject>();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				Matcher m = TIME.matcher(line);
				int end = 0;
				List<Integer> times = new ArrayList<Integer>();
				while (m.find()) {
					times.add((int) (Integer.parseInt(m.group(1)) * 60000 + Float.parseFloat(m.group(2)) * 1000));
					end = m.end();
				}
				for (int t : times) {
					LyricObject o = new LyricObject();
					o.begintime = t;
					o.lrc = line.substring(end).trim();
					lines.add(o);
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception ignored) {
				}
			}
		}
		Collections.sort(lines, new Comparator<LyricObject>() {
			@Override
			public int compare(LyricObject a, LyricObject b) {
				return a.begintime - b.begintime;
			}
		});
		for (int i = 0; i < lines.size(); i++) {
			LyricObject o = lines.get(i);
			o.timeline = i;
			o.endtime = i + 1 < lines.size() ? lines.get(i + 1).begintime : Integer.MAX_VALUE;
			lrc_map.put(i, o);
		}
	}

	/**
	 * Takes the largest size, up to 18sp, at which the longest line fits the view's width.
	 */
	public void SetTextSize() {
		SIZEWORD = 18 * getResources().getDisplayMetrics().scaledDensity;
		int len = 0;
		for (LyricObject o : lrc_map.values()) {
			len = Math.max(len, o.lrc.length());
		}
		if (getWidth() > 0 && len > 0) {
			SIZEWORD = Math.min(SIZEWORD, getWidth() / (float) len);
		}
		paint.setTextSize(SIZEWORD);
		paintHL.setTextSize(SIZEWORD);
	}

	public float getSIZEWORD() {
		return SIZEWORD;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	/**
	 * Marks the line sung at the given time (ms) and returns its index.
	 */
	public int SelectIndex(int time) {
		for (LyricObject o : lrc_map.values()) {
			if (o.begintime <= time && time < o.endtime) {
				lrcIndex = o.timeline;
			}
		}
		return lrcIndex;
	}

	/**
	 * Step that brings the marked line a fifth closer to its place, 220px from the top.
	 */
	public float SpeedLrc() {
		float target = 220 - lrcIndex * (SIZEWORD + INTERVAL - 1);
		return (offsetY - target) / 5;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (LyricObject o : lrc_map.values()) {
			float y = offsetY + o.timeline * (SIZEWORD + INTERVAL - 1);
			canvas.drawText(o.lrc, getWidth() / 2f, y, o.timeline == lrcIndex ? paintHL : paint);
		}
	}
}
