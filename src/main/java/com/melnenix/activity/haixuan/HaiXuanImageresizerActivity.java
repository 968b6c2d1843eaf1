/*
 * Lets the user pick a gallery photo or take one with the camera, crop it to a square, save the
 * crop as a JPEG in a folder on external storage, and upload that file to the server as a head
 * picture. Tapping the result image opens a bottom popup whose buttons launch the picker or the
 * camera. onActivityResult passes the chosen image Uri to tailor, which shows the crop view.
 * OKDone crops on a background thread and writes the file, and saveImage posts that file with
 * Volley. Upload callbacks report through mHandler, which shows a toast or, on success, broadcasts
 * the uploaded path locally and finishes the activity.
 */
package com.melnenix.activity.haixuan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.UploadFileRequest;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.oginotihiro.cropview.CropUtil;
import com.oginotihiro.cropview.CropView;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.login.LoginTask.LoginTaskListener;
import com.melnenix.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HaiXuanImageresizerActivity extends Activity implements OnClickListener {
	/**
	 * These request codes let onActivityResult tell a gallery pick from a camera capture, so the
	 * two values must differ.
	 */
	public static final int REQUEST_PICK = 9162;
	public static final int REQUEST_CAMERA = 9163;
	private CropView cropView;
	private LinearLayout mOption;
	private ImageView mIvBack, mIvResult;
	private Button mCancel, mOK, mSaveImage;
	/**
	 * Assigned on the worker thread in OKDone and read on the UI thread to fill mIvResult.
	 */
	private Bitmap croppedBitmap;
	private Button gallery;
	private Button capture;
	private Button cancel;
	private View contentView;
	/**
	 * file_all is the storage folder. file_image is where the camera writes its photo, read back
	 * for REQUEST_CAMERA. file_image_small is the cropped JPEG that saveImage uploads, and it is
	 * assigned only inside OKDone's worker thread.
	 */
	private File file_image, file_image_small, file_all;
	/**
	 * Taken from the launching intent's "type" extra and passed back unchanged in the success
	 * broadcast.
	 */
	private String type;
	
	/**
	 * Message codes that mHandler uses to tell an error toast from a successful upload.
	 */
	private static final int OPEN_TOAST = 1;
	private static final int SAVE_SUCCESS = 2;
	
	/**
	 * The handler is created with the activity, so upload and login callbacks reach the toast and
	 * finish logic through that thread's looper.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == OPEN_TOAST) {
				String req = (String) msg.obj;
				Toast.makeText(HaiXuanImageresizerActivity.this, req, Toast.LENGTH_SHORT).show();
			}else if(msg.what == SAVE_SUCCESS){
				String result = (String) msg.obj;
				saveSuccess(result);
			}
			
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_imageresizer);

		file_all = new File(Environment.getExternalStorageDirectory() + "/holly-show");
		if (!file_all.exists()) {// 检测文件夹
			file_all.mkdirs();
		}
		// Every capture is written to this same path, so a new photo overwrites the previous one.
		file_image = new File(file_all, "/1.jpg");// 照相文件

		type = getIntent().getStringExtra("type");
		initView();
	}

	/**
	 * The popup layout and its three buttons are inflated once here; their click listeners are set
	 * again on each popWindow call.
	 */
	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		TextView mTvTitle = (TextView) findViewById(R.id.tv_title_actionbar);
		TextView mTvOver = (TextView) findViewById(R.id.tv_other_title_actionbar);
		mTvTitle.setText("图片上传");
		mTvOver.setVisibility(View.GONE);

		mIvResult = (ImageView) findViewById(R.id.iv_imageresizer_result);
		cropView = (CropView) findViewById(R.id.cropView_imageresizer);
		mOption = (LinearLayout) findViewById(R.id.ll_imageresizer_option);
		mCancel = (Button) findViewById(R.id.btn_imageresizer_cancel);
		mOK = (Button) findViewById(R.id.btn_imageresizer_OK);
		mSaveImage = (Button) findViewById(R.id.btn_imageresizer_saveImage);

		contentView = LayoutInflater.from(this).inflate(R.layout.view_popup_button, null);
		gallery = (Button) contentView.findViewById(R.id.btnPhoto);
		capture = (Button) contentView.findViewById(R.id.btnCapture);
		cancel = (Button) contentView.findViewById(R.id.btnCanel);

		mIvBack.setOnClickListener(this);
		mIvResult.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mOK.setOnClickListener(this);
		mSaveImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_imageresizer_result:
			popWindow(v);
			break;
		case R.id.btn_imageresizer_cancel:
			cancelDone();
			break;
		case R.id.btn_imageresizer_OK:
			OKDone();
			break;
		case R.id.btn_imageresizer_saveImage:
			saveImage();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK results go on; a cancelled picker or camera leaves the screen unchanged.
		if (Activity.RESULT_OK == resultCode && REQUEST_PICK == requestCode) {
			final Uri uri = data.getData();
			// The file path is used only for the extension check, and tailor still gets the
			// original Uri. For example, "/sdcard/DCIM/A.JPG" lowers to ".jpg" and is accepted,
			// while a ".gif" path gets the toast.
			String picPath = FileUtils.getRealFilePath(this, uri);
			picPath = picPath.trim();
			// The extension check ignores case and accepts ".jpg", ".jpeg" and ".png".
			String lowerPath = picPath.toLowerCase(Locale.US);
			if (lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg") || lowerPath.endsWith(".png")) {
				tailor(uri);
			} else {
				Toast.makeText(HaiXuanImageresizerActivity.this, "图片格式无法识别", Toast.LENGTH_SHORT).show();
			}
		} else if (Activity.RESULT_OK == resultCode && REQUEST_CAMERA == requestCode) {
			// The camera was handed file_image as EXTRA_OUTPUT, so the photo is read from that
			// file and not from data.
			Uri uri = Uri.fromFile(file_image);
			tailor(uri);
		}
	}

	private void popWindow(View v) {
		// The popup is built as focusable, so it takes input while it is shown.
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		// The listeners are replaced on each call so that they dismiss this call's popupWindow
		// instance.
		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
				startActivityForResult(intent, REQUEST_PICK);
				popupWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		capture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_image));
				startActivityForResult(i, REQUEST_CAMERA);
				popupWindow.dismiss();
			}
		});

		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// Sets a semi-transparent black background. On older platform versions,
		// setOutsideTouchable only dismisses the popup when a background drawable is set.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);

		// Returning false passes every touch on to the popup's normal handling.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	private void OKDone() {
		Toast.makeText(HaiXuanImageresizerActivity.this, "确认裁剪", Toast.LENGTH_SHORT).show();
		// The dialog is indeterminate and cannot be cancelled, so it blocks the screen until the
		// worker thread dismisses it.
		final ProgressDialog dialog = ProgressDialog.show(this, null, "裁剪图片，请稍等。。。", true, false);
		cropView.setVisibility(View.GONE);
		mIvResult.setVisibility(View.VISIBLE);
		mOption.setVisibility(View.GONE);
		mSaveImage.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				// Cropping runs off the UI thread, and the bitmap is shown through runOnUiThread
				// because views may only be touched there.
				croppedBitmap = cropView.getOutput();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mIvResult.setImageBitmap(croppedBitmap);
					}
				});

				// Writes the crop as a quality-90 JPEG to 2.jpg, the path that saveImage later
				// uploads.
				file_image_small = new File(file_all, "/2.jpg");// Save小图文件
				Uri uri_small = Uri.fromFile(file_image_small);
				CropUtil.saveOutput(HaiXuanImageresizerActivity.this, uri_small, croppedBitmap, 90);
				// The dialog stays up until the file is fully written.
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}.start();
	}

	/**
	 * Cancelling returns to the result image with the save button hidden, so nothing is written or
	 * uploaded.
	 */
	private void cancelDone() {
		Toast.makeText(HaiXuanImageresizerActivity.this, "取消裁剪", Toast.LENGTH_SHORT).show();
		cropView.setVisibility(View.GONE);
		mIvResult.setVisibility(View.VISIBLE);
		mOption.setVisibility(View.GONE);
		mSaveImage.setVisibility(View.GONE);
	}

	private void tailor(Uri uri) {
		cropView.setVisibility(View.VISIBLE);
		mIvResult.setVisibility(View.GONE);
		mOption.setVisibility(View.VISIBLE);
		mSaveImage.setVisibility(View.GONE);
		// Loads the picked image into the crop view with the crop area fixed to a square.
		cropView.of(uri).asSquare().initialize(this);
	}
	
	/**
	 * Set when the server reports success. saveError checks it to hold back error toasts after
	 * that point, and each saveImage call resets it.
	 */
	private boolean isSuccess = false;
	
	private void saveImage() {
		isSuccess = false;
		Map<String, String> fileparam = new HashMap<String, String>();
		// The cropped file is sent as the "headPic" file part, with form field type "0", to
		// user/changeHeadPic.
		fileparam.put("headPic", file_image_small.getAbsolutePath());
		Log.e("hollyshow", "RegisterImageresizerActivity---fileparam==" + fileparam);
		Map<String, String> param = new HashMap<String, String>();
		param.put("type", "0");
		VolleyHelper.getInstance().post(
				new UploadFileRequest(Constants.Extra.HEAD_URL + "user/changeHeadPic",
						param, fileparam, new UploadFileRequest.UploadFileResponseListener() {
							@Override
							public void onUploadProcess(int currentbytes, int totalbytes, int isDone) {}

							@Override
							public void onResponse(String req) {
								Log.e("hollyshow", "HaiXuanImageresizerActivity---success--req==" + req);
								JSONObject json;
								try {
									json = new JSONObject(req);
									int errorState = json.getInt("errorState");
									Log.e("hollyshow", "HaiXuanImageresizerActivity---success--errorState==" + errorState);
									// 220000 posts the returned path to mHandler, 221006 logs in
									// again and retries, and any other code shows an error toast.
									if (errorState == 220000) {// 成功
										isSuccess = true;
										String result = json.getString("result");
										Message msg = mHandler.obtainMessage();
										msg.what = SAVE_SUCCESS;
										msg.obj = result;
										mHandler.sendMessage(msg);
									} else if (errorState == 221006) {// 重新登录
										userLogin();
									} else {
										// The numbered messages 1, 2 and 4 tell the failure paths
										// apart: a bad error code, bad JSON and a failed re-login.
										saveError("保存失败1");
										Log.e("hollyshow", "HaiXuanImageresizerActivity---errorState=" + errorState);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Log.e("hollyshow", "HaiXuanImageresizerActivity---json解析失败");
									saveError("保存失败2");
								}

							}

							@Override
							public void onErrorResponse(int statusCode, String error) {
								Log.e("hollyshow", "HaiXuanImageresizerActivity---onErrorResponse");
								saveError("错误提示：" + error);
								Log.e("hollyshow", "HaiXuanImageresizerActivity---连接错误：arg1=" + error);
							}
						}));
	}
	
	private void saveSuccess(String result) {
		Log.e("hollyshow", "HaiXuanImageresizerActivity---saveSuccess");
		Toast.makeText(HaiXuanImageresizerActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
		// Sent through LocalBroadcastManager, so only receivers inside this app get it.
		Intent broadcast = new Intent("android.intent.action.HaiXuanNewFragment");
		broadcast.putExtra("activity", "HaiXuanImageresizerActivity");
		broadcast.putExtra("type", type);
		// Backslashes in the server path become forward slashes, so "img\\2.jpg" is sent as
		// "img/2.jpg".
		broadcast.putExtra("ImgUri", result.replace("\\", "/"));
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
		finish();
	}
	
	private void saveError(String info){
		// An error toast is shown only while no success has been recorded for the current upload.
		if(!isSuccess){
			Log.e("hollyshow", "HaiXuanImageresizerActivity---saveError");
			Message msg = mHandler.obtainMessage();
			msg.what = OPEN_TOAST;
			msg.obj = info;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * After a successful login, saveImage runs again and re-sends the same file. A failed login
	 * shows the "保存失败4" toast.
	 */
	private void userLogin() {
		LoginTask task = new LoginTask(new LoginTaskListener() {
			@Override
			public void onSuccess(UserInfo user) {
				saveImage();
			}

			@Override
			public void onFaliure(int errorCode) {
				saveError("保存失败4");
				Log.e("hollyshow", "HaiXuanImageresizerActivity---连接错误：登录错误");
			}
		}, this);
		task.execute();
	}
}
