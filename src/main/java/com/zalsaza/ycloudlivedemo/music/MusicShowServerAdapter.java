/*
 * Lists server search results, one row per entry, showing author and audio name with either a
 * download button or a play/pause button. The play/pause button appears when a local path in the
 * given list matches the entry's file name. Download starts MyAsyncTask, which saves the .lrc
 * lyrics and then the mp3 into musicNeton on external storage while updating the row's
 * RoundProgressBar. On success the task appends the new path to the shared local list. Play hands
 * the row's path back to the calling activity as the "url" extra with result code 1 and finishes
 * it.
 */
package com.zalsaza.ycloudlivedemo.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnenix.fregment.Constants;
import com.syvevio.hollyshow.R;
import com.melnenix.view.RoundProgressBar;
import com.melnenix.view.UILApplication;
import com.zalsaza.ycloudlivedemo.MeLiveSendingActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicShowServerAdapter extends BaseAdapter {
	private Context context;
	private String musicUrl;
	private List<MusicInfo.MusicEntity> data;
	/**
	 * Lyrics and audio are saved in this one directory, named "<audioName>-<author>" plus ".lrc"
	 * or ".mp3".
	 */
	String url = Environment.getExternalStorageDirectory().toString()
			+ "/musicNeton";
	private List<String> dataSDk = new ArrayList<String>();
	private Map<String, String> mPlay = new HashMap<>();

	public MusicShowServerAdapter(Context context,
			List<MusicInfo.MusicEntity> data, List<String> dataSDk) {
		this.context = context;
		this.data = data;
		// The local path list is held by reference, so paths added after a download are seen by
		// the list's owner and by every later bind.
		this.dataSDk = dataSDk;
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
	public View getView(int position, View contView, ViewGroup arg2) {
		if (contView == null) {
			contView = LayoutInflater.from(context).inflate(
					R.layout.adapter_search_music_server, null);
			ViewHolder vh = new ViewHolder();

			vh.tvSinger = (TextView) contView
					.findViewById(R.id.tv_music_adapter_singername_server);
			vh.tvSong = (TextView) contView
					.findViewById(R.id.tv_music_adapter_songname_server);
			vh.ivClickDown = (ImageView) contView
					.findViewById(R.id.iv_music_dapter_click_down_server);
			vh.ivClickPlay = (ImageView) contView
					.findViewById(R.id.iv_music_dapter_click_play_server);
			vh.mRpb = (RoundProgressBar) contView
					.findViewById(R.id.rpb_music_down_server);
			vh.ivPause = (ImageView) contView
					.findViewById(R.id.iv_music_dapter_click_pause__server);
			contView.setTag(vh);
		}
		final ViewHolder vh = (ViewHolder) contView.getTag();
		final MusicInfo.MusicEntity musicEntity = data.get(position);
		// Each bind starts in the download state, because a recycled view may keep the
		// visibilities of another row. The loop below overrides this state when a local copy
		// matches.
		vh.ivClickDown.setVisibility(View.VISIBLE);
		vh.ivClickPlay.setVisibility(View.GONE);
		vh.ivPause.setVisibility(View.GONE);
		// The default path is where this entry's download is saved. For example, audioName "A" and
		// author "B" give ".../musicNeton/A-B.mp3".
		vh.musicUrl = new File(url, musicEntity.getAudioName() + "-"
				+ musicEntity.getAuthor() + ".mp3").getPath();
		// 本地已有该歌曲时隐藏下载按钮
		for (int i = 0; i < dataSDk.size(); i++) {
			// A local file matches by name alone, either "<audioName>.mp3" or
			// "<audioName>-<author>.mp3", whatever directory it is in. If several files match, the
			// last one sets the row's path.
			String[] split = dataSDk.get(i).split("\\/");
			String string = split[split.length - 1];
			if (string.equals(musicEntity.getAudioName() + ".mp3")
					|| string.equals(musicEntity.getAudioName() + "-"
							+ musicEntity.getAuthor() + ".mp3")) {
				// The pause icon replaces play only while playback is flagged with "1".
				vh.ivClickPlay.setVisibility(View.VISIBLE);
				String isPaly = mPlay.get("isPaly");
				if ("1".equals(isPaly)) {
					String playUrl = mPlay.get("playUrl");
					if (dataSDk.get(i).equals(playUrl)) {
						vh.ivPause.setVisibility(View.VISIBLE);
						vh.ivClickPlay.setVisibility(View.GONE);
					} else {
						vh.ivPause.setVisibility(View.GONE);
						vh.ivClickPlay.setVisibility(View.VISIBLE);
					}
				}
				vh.ivClickDown.setVisibility(View.GONE);
				musicUrl = dataSDk.get(i);
				vh.musicUrl = dataSDk.get(i);
			}
		}

		vh.tvSinger.setText(musicEntity.getAuthor());
		vh.tvSong.setText(musicEntity.getAudioName());

		vh.ivPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		vh.ivClickDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The download button gives way to the progress ring at once. When the task ends,
				// onPostExecute hides the ring and shows either play or download.
				vh.mRpb.setVisibility(View.VISIBLE);
				vh.ivClickDown.setVisibility(View.GONE);
				downMusic(musicEntity, vh, context);
			}
		});

		vh.ivClickPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, MeLiveSendingActivity.class);
				// The path handed back is this row's own path: the matching local file or the
				// path its download saves to.
				intent.putExtra("url", vh.musicUrl + "");
				((Activity) context).setResult(1, intent);
				((Activity) context).finish();
			}
		});

		return contView;
	}

	class ViewHolder {
		private TextView tvSinger, tvSong;
		private ImageView ivClickDown;
		private ImageView ivClickPlay;
		private ImageView ivPause;
		private RoundProgressBar mRpb;
		private String musicUrl;
	}

	/**
	 * @param mEntity
	 * @param vh
	 */
	private void downMusic(MusicInfo.MusicEntity mEntity, ViewHolder vh,
			Context context) {
		// Each click starts a new task. The task takes the directory as its single parameter and
		// writes progress into this holder's ring.
		MyAsyncTask myTask = new MyAsyncTask(vh, mEntity, context);
		myTask.execute(url);
	}

	/**
	 * Download a file from the network into the given directory
	 * 
	 * @param pd
	 *            Progress bar updated while downloading
	 * @param saveFilePath
	 *            Directory to save into
	 * @param name
	 *            File name
	 * @param downUrl
	 *            Download address
	 * @return the saved file
	 * @throws Exception
	 */

	public File getFileFromServer(RoundProgressBar pd, String saveFilePath,
			String name, String downUrl) throws Exception {
		File saveFile = new File(saveFilePath);
		saveFile.mkdir();
		// An existing file with the same name is deleted first, so every download rewrites it from
		// the start.
		File saveFile1 = resolveInside(saveFile, name);
		if (saveFile1.exists()) {
			saveFile1.delete();
		}
		// The target path is stored in the adapter's musicUrl field before the connection opens.
		musicUrl = saveFile1.getPath();
		URL url = new URL(downUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		File file = saveFile1;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// 获取到文件的大小
			pd.setMax(conn.getContentLength());
			is = conn.getInputStream();
			// 文件不存在则创建
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			// The ring's maximum is the server's Content-Length, and its progress is the running
			// byte count. For a 3000-byte body read in 1024-byte chunks, progress goes 1024, 2048,
			// 3000.
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				// 获取当前下载量
				pd.setProgress(total);
			}
			// On success the streams are closed here and again in finally. If reading or writing
			// throws, only finally closes them, and the connection is disconnected in both cases.
			fos.close();
			bis.close();
			is.close();
		} finally {
			if (fos != null) {
				fos.close();
			}
			if (is != null) {
				is.close();
			}
			conn.disconnect();
		}
		return file;
	}

	/**
	 * @param mEntity
	 * @throws Exception
	 */
	private void getLrc(MusicInfo.MusicEntity mEntity) throws Exception {

		File saveFile = new File(url);
		saveFile.mkdir();
		File saveFile1 = resolveInside(saveFile, mEntity.getAudioName() + "-"
				+ mEntity.getAuthor() + ".lrc");
		if (saveFile1.exists()) {
			saveFile1.delete();
		}
		// The lyrics address is the same FILE_URL base used for audio, followed by the entity's
		// lrc path.
		URL url = new URL(Constants.Extra.FILE_URL
				+ mEntity.getLrcUrl());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5 * 1000);
		BufferedReader in = null;
		Writer out = null;
		try {
			InputStream inStream = conn.getInputStream();
			in = new BufferedReader(new InputStreamReader(inStream));
			// The whole response is read line by line into one string, with each line ended by
			// '\n', and the result is written out as UTF-8. Lines are decoded with the platform's
			// default charset.
			String line;
			String string = "";
			while ((line = in.readLine()) != null) {
				string += line + '\n';
			}
			out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(saveFile1), "UTF-8"));
			out.write(string);
			out.close();
			in.close();
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}

	}

	private static File resolveInside(File dir, String name) throws IOException {
		// Canonical paths resolve "..", so a name such as "../x.mp3" lands outside dir and raises
		// IOException. A name that resolves to dir itself also fails, because the separator after
		// base is required.
		File target = new File(dir, name);
		String base = dir.getCanonicalPath();
		String path = target.getCanonicalPath();
		if (!path.startsWith(base + File.separator)) {
			throw new IOException("Invalid file name: " + name);
		}
		return target;
	}

	/**
	 * The task runs both downloads off the UI thread and records any exception in failed, which
	 * onPostExecute reads on the UI thread.
	 */
	public class MyAsyncTask extends AsyncTask<String, Integer, Void> {

		private ViewHolder vh;
		private MusicInfo.MusicEntity mEntity;
		private Context mContext;
		private boolean failed;

		public MyAsyncTask(ViewHolder vh, MusicInfo.MusicEntity mEntity, Context context) {
			this.vh = vh;
			this.mEntity = mEntity;
			this.mContext = context;
		}

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			try {
				// Lyrics are fetched before the mp3, so a failure in getLrc skips the audio
				// download. Any exception is printed and marks the task as failed.
				getLrc(mEntity);
				getFileFromServer(vh.mRpb, url, mEntity.getAudioName() + "-"
						+ mEntity.getAuthor() + ".mp3",
						Constants.Extra.FILE_URL
								+ mEntity.getAudioUrl());
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// This runs on the UI thread whether the download finished or failed. The row switches
			// to play after success and shows the download button again after failure.
			SystemClock.sleep(1000);
			vh.mRpb.setVisibility(View.GONE);
			if (failed) {
				vh.ivClickDown.setVisibility(View.VISIBLE);
				return;
			}
			// The saved path goes into the shared local list, so later binds of this entry show
			// play instead of download.
			dataSDk.add(new File(url, mEntity.getAudioName() + "-"
					+ mEntity.getAuthor() + ".mp3").getPath());
			vh.ivClickDown.setVisibility(View.GONE);
			vh.ivClickPlay.setVisibility(View.VISIBLE);
		}

	}

}
