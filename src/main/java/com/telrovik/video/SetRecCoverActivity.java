/*
 * Lets the user take a frame of a recorded video as its cover, apply one of four filters, and
 * upload the cover with the video. onCreate reads the video path and id from the intent, shows a
 * frame in a GPUImageView and builds the filter buttons. Save runs saveBitmap, which captures the
 * filtered image, adds a watermark, writes a JPEG and passes its path to publishVideo. The upload
 * listener posts server replies to the handler, which on success opens UpLoadRecVideoOkActivity;
 * result codes 1 and 2 from there are handed back to this screen's caller.
 */
package com.telrovik.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.UploadFileRequest;
import com.android.volley.toolbox.UploadFileRequest.UploadFileResponseListener;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.fregment.Constants;
import com.melnenix.util.ImageWaterMark;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.insta.Filter1977;
import org.insta.Inkwell;
import org.insta.InstaFilter;
import org.insta.Normal;
import org.insta.XproII;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SetRecCoverActivity extends Activity {

	/**
	 * Parallel to imgesId: entry i labels drawable i and the filter from getFilter(i), so all
	 * three must keep the same order and length.
	 */
	private String[] filterNames = { "原始", "柔和", "黑白", "复古" };
	private int[] imgesId = { R.drawable.filter_normal,
			R.drawable.filter_xproii, R.drawable.filter_inkwell,
			R.drawable.filter_1977 };
	private GPUImageView image;
	private LinearLayout lyFriedParant;
	private File file;
	private TextView tv_save;
	private String videoPath;
	private String imagePath;
	private String tmpFilePath;
	private ProgressDialog proDialog;
	private String videoId;
	private ProgressBar m_Probar;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoId = getIntent().getStringExtra("id");
		setContentView(R.layout.activity_set_rec_cover);
		Bitmap bitmap = null;
		tv_save = (TextView) findViewById(R.id.tv_setreccover_ok_save);
		TextView tv_goBack = (TextView) findViewById(R.id.tv_goback);
		m_Probar = (ProgressBar) findViewById(R.id.pb_upload_rec_video);
		Intent intent = getIntent();
		videoPath = intent.getStringExtra("videoPath");
		imagePath = intent.getStringExtra("imagePath");
		if (intent != null) {
			file = new File(videoPath);
		}
		// A file of length 0 skips frame extraction, so a null bitmap is handed to the image view.
		// Otherwise getFrameAtTime with no argument returns a representative frame of the video.
		if (file.length() != 0) {
			MediaMetadataRetriever media = new MediaMetadataRetriever();
			media.setDataSource(videoPath);
			bitmap = media.getFrameAtTime();
			try {
				media.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		lyFriedParant = (LinearLayout) findViewById(R.id.user_info_head_imgs_list_add);
		setUserLikeThr();
		image = (GPUImageView) findViewById(R.id.image);
		image.setImage(bitmap);
		registerForContextMenu(image);

		tv_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveBitmap();
			}
		});
		
		tv_goBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Maps a button index to a filter: 0 to 3 give the four filters in filterNames order, and any
	 * other value returns null.
	 */
	private InstaFilter getFilter(int type, Context context) {
		InstaFilter filter = null;
		switch (type) {
		case 0:
			filter = new Normal(context);
			break;
		case 1:
			filter = new XproII(context);
			break;
		case 2:
			filter = new Inkwell(context);
			break;
		case 3:
			filter = new Filter1977(context);
			break;

		default:
			break;
		}
		return filter;
	}

	@SuppressWarnings("finally")
	void saveBitmap() {
		BufferedOutputStream bos = null;
		try {
			Bitmap sourBitmap = image.capture();
			Bitmap waterBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo_watermark);
			Bitmap watermarkBitmap = ImageWaterMark
					.createWaterMaskLeftTop(this, sourBitmap, waterBitmap, 10,
							10);
			// Uses external storage when it is mounted and the app's files directory otherwise. An
			// empty root path makes the method return silently with nothing written. The file goes
			// into a netonImage subfolder, named by System.currentTimeMillis() plus .jpg.
			String rootDir = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED) ? Environment
					.getExternalStorageDirectory().getAbsolutePath() : this
					.getFilesDir().getAbsolutePath();
			if (TextUtils.isEmpty(rootDir)) {
				return;
			}

			String saveDir = rootDir + File.separator + "netonImage";
			File dir = new File(saveDir);
			// 判断文件夹是否存在,如果不存在就创建,否则不创建
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// 生成文件路径
			tmpFilePath = saveDir + File.separator
					+ System.currentTimeMillis() + ".jpg";

			bos = new BufferedOutputStream(new FileOutputStream(tmpFilePath));
			// Quality 85 of 100. The bitmap is recycled right after, so it must not be used again,
			// and the path is kept in tmpFilePath.
			watermarkBitmap.compress(CompressFormat.JPEG, 85, bos);
			watermarkBitmap.recycle();
			publishVideo(tmpFilePath, videoId);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(SetRecCoverActivity.this,
					"上传失败!", Toast.LENGTH_SHORT).show();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Builds one column per filter: a 180 by 180 pixel icon over a label, each column with zero
	 * width and weight 1 so the four share the row equally. Each icon's view id is set to its
	 * index i, and the click listener reads it back to choose the filter. Only ids 0 to 3 are
	 * assigned here, so every click passes the id check.
	 */
	public void setUserLikeThr() {
		LinearLayout.LayoutParams subLayoutParamsImage = new LayoutParams(180,
				180);
		for (int i = 0; i < imgesId.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(subLayoutParamsImage);
			iv.setScaleType(ScaleType.CENTER_INSIDE);
			iv.setImageResource(imgesId[i]);
			iv.setId(i);

			TextView tv = new TextView(this);
			tv.setLayoutParams(new LayoutParams(180,
					ViewGroup.LayoutParams.MATCH_PARENT));
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setTextSize(13);
			tv.setTextColor(Color.WHITE);
			tv.setText(filterNames[i]);

			LinearLayout layout = new LinearLayout(this);

			LinearLayout.LayoutParams subLayoutParams = new LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
			layout.setLayoutParams(subLayoutParams);
			layout.setOrientation(LinearLayout.VERTICAL);

			layout.setGravity(Gravity.CENTER);
			layout.addView(iv);
			layout.addView(tv);

			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final int id = v.getId();
					final Context context = SetRecCoverActivity.this;
					if (id < 18) {
						InstaFilter filter = getFilter(id, context);
						image.setFilter(filter);
					}
				}
			});
			lyFriedParant.addView(layout);
		}

	}

	@SuppressWarnings("unchecked")
	private void publishVideo(String imagePath, final String videoId) {
		pressDialog("正在上传中。。。");
		Map<String, String> params = new HashMap<String, String>();
		// Sends the video id as a form field and the cover and video files as file parts to the
		// record/add path under Constants.Extra.HEAD_URL. The dialog shown above is not
		// cancelable, so it stays until onResponse or onErrorResponse dismisses it.
		params.put("vedioId", videoId + "");
		Map<String, String> fileparam = new HashMap<String, String>();
		fileparam.put("cover", imagePath);
		fileparam.put("vedio", videoPath);
		VolleyHelper.getInstance().post(
				new UploadFileRequest(Constants.Extra.HEAD_URL + "record/add",
						params, fileparam,
						new UploadFileResponseListener() {
							public void onResponse(String response) {
								proDialog.dismiss();
								JSONObject js1;
								try {
									js1 = new JSONObject(response);
									String status = String.valueOf(js1
											.opt("status"));
									Log.e("aaaaa", response);
									// Status "0" sends message 3, whose description is rebuilt by
									// taking its characters as ISO-8859-1 bytes and decoding those
									// as UTF-8. Any other status sends the result field as message
									// 2.
									if ("0".equals(status)) {
										String str = js1
												.optString("description")
												.toString();
										String des = new String(str
												.getBytes("ISO-8859-1"),
												"UTF-8");
										Message message = handler
												.obtainMessage();
										message.what = 3;
										message.obj = des;
										handler.sendMessage(message);
									} else {
										Message message = handler
												.obtainMessage();
										message.what = 2;
										message.obj = js1.optString("result");
										handler.sendMessage(message);
									}

								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(SetRecCoverActivity.this,
											"上传失败!", Toast.LENGTH_SHORT).show();
								}

							}

							@Override
							public void onErrorResponse(int eroCode,
									String erroText) {
								proDialog.dismiss();
								Toast.makeText(SetRecCoverActivity.this,
										"上传失败!", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onUploadProcess(int requestCode,
									int downLoad, int fileSize) {
								// Example: 512 of 2048 bytes gives 0.25 * 100 = 25. With fileSize
								// 0 the division yields NaN or infinity, which the int cast turns
								// into 0 or Integer.MAX_VALUE. Only updates with requestCode 2 are
								// forwarded, as message 1.
								int pros = (int) (((double) downLoad / fileSize) * 100);
								if (requestCode == 2) {
									Message msg = handler.obtainMessage();
									msg.what = 1;
									msg.arg1 = pros;
									handler.sendMessage(msg);
								}

							}
						}));

	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it runs on the
	 * main looper and may touch views. Message 1 carries a percentage in arg1, message 2 a JSON
	 * result string, and message 3 a text to show.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				int progress = msg.arg1;
			} else if (msg.what == 2) {
				m_Probar.setVisibility(View.GONE);
				String obj = "" + msg.obj;
				try {
					// Expects a JSON object with an integer id and a cover URL, which become the
					// id and imageUrl extras. If parsing fails, the failure toast is shown
					// instead.
					JSONObject js1 = new JSONObject(obj);
					String id = js1.optInt("id") + "";
					String imageUrl = js1.optString("cover");
					Intent intent=new Intent(SetRecCoverActivity.this, UpLoadRecVideoOkActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("imageUrl", imageUrl);
					startActivityForResult(intent, 1);
				} catch (Exception e) {
					Toast.makeText(SetRecCoverActivity.this,
							"上传失败!", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 3) {
				m_Probar.setVisibility(View.GONE);
				String des = (String) msg.obj;
				Toast.makeText(SetRecCoverActivity.this, des,
						Toast.LENGTH_LONG).show();
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1 and 2 are passed unchanged to this activity's caller before it finishes. Any
		// other code leaves the screen open so the user can try again.
		if (resultCode == 1) {
			setResult(1);
			finish();
		}else if (resultCode == 2) {
			setResult(2);
			finish();
		}
	}

	private void pressDialog(String str) {
		// Makes a new dialog on each call, replacing the one in proDialog. Its window is drawn at
		// half opacity over a background dimmed by 0.6.
		proDialog = new ProgressDialog(this);
		proDialog.setCancelable(false);
		proDialog.setMessage(str);
		// 设置弹出框的透明度
		Window window = proDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.5f;
		lp.dimAmount = 0.6f;
		window.setAttributes(lp);
		proDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Deletes the file only if it exists and does not check whether the deletion succeeded.
	 */
	public void deleteTempFile(String tmpPath) {
		File file = new File(tmpPath);
		if (file.exists()) {
			file.delete();
		}
	}

}
