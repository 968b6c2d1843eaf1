/*
 * Turns a list of local file paths into rows that show each file name with a play or pause icon.
 * The icon is chosen from the play-state map shared through UILApplication.getmPlayMusicMap().
 * Tapping play hands the row's path back to the calling activity as the "url" extra with result
 * code 1 and finishes it. Tapping pause only finishes it.
 */
package com.zalsaza.ycloudlivedemo.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.view.UILApplication;
import com.zalsaza.ycloudlivedemo.MeLiveSendingActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicShowSDKaAdapter extends BaseAdapter {
	private Context context;
	private List<String> data;
	private Map<String, String> mPlay;

	public MusicShowSDKaAdapter(Context context, List<String> data) {
		mPlay = new HashMap<>();
		this.context = context;
		this.data = data;
		// The shared map replaces the empty HashMap made above, so each getView reads whatever
		// "isPaly" and "playUrl" hold at that moment.
		mPlay = UILApplication.getmPlayMusicMap();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contView, ViewGroup arg2) {
		if (contView == null) {
			contView = LayoutInflater.from(context).inflate(
					R.layout.adapter_search_music, null);
			ViewHolder vh = new ViewHolder();

			vh.tvSinger = (TextView) contView
					.findViewById(R.id.tv_music_adapter_singername);
			vh.tvSong = (TextView) contView
					.findViewById(R.id.tv_music_adapter_songname);
			vh.ivClick = (ImageView) contView
					.findViewById(R.id.iv_music_dapter_click);
			vh.ivPause = (ImageView) contView
					.findViewById(R.id.iv_music_dapter_click_pause);
			contView.setTag(vh);
		}

		final ViewHolder vh = (ViewHolder) contView.getTag();
		// The text after the last "/" is the file name, so "/sdcard/musicNeton/a-b.mp3" gives
		// "a-b.mp3", and that name fills both the singer and song fields. A path with no "/" is
		// shown whole.
		String[] split = data.get(position).split("\\/");
		String string = split[split.length - 1];
		vh.tvSinger.setText(string);
		vh.tvSong.setText(string);

		// Pause shows only when "isPaly" is "1" and "playUrl" equals this row's full path. Every
		// other case shows play, which also resets recycled rows.
		String isPaly = mPlay.get("isPaly");
		if ("1".equals(isPaly)) {
			String playUrl = mPlay.get("playUrl");
			if (data.get(position).equals(playUrl)) {
				vh.ivPause.setVisibility(View.VISIBLE);
				vh.ivClick.setVisibility(View.GONE);
			} else {
				vh.ivPause.setVisibility(View.GONE);
				vh.ivClick.setVisibility(View.VISIBLE);
			}
		} else {
			vh.ivPause.setVisibility(View.GONE);
			vh.ivClick.setVisibility(View.VISIBLE);
		}
		// Listeners are attached again on every bind, so a recycled view acts on its current
		// position.
		vh.ivPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});

		vh.ivClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MeLiveSendingActivity.class);
				intent.putExtra("url", data.get(position) + "");
				((Activity) context).setResult(1, intent);
				((Activity) context).finish();
			}
		});

		return contView;
	}

	class ViewHolder {
		private TextView tvSinger, tvSong;
		private ImageView ivClick, ivPause;
	}

}
