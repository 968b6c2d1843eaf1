/*
 * Lets the logged-in user edit nickname, signature, sex and head picture. The fields are filled
 * from CoreService.mUserInfo, which userInfo refers to as the same object, and the title-bar
 * action validates them and posts them to editUserInfo.do. Tapping the head opens a bottom popup
 * to choose the gallery or the camera. onActivityResult turns either result into pathPhoto and
 * mUserPicBitmap and posts message 1, which makes the handler upload the file to changeHeadPic.
 * Upload success posts message 2, which shows the bitmap, stores the local path as ownImg and sets
 * the UILApplication change-head flag that initData reads later.
 */
package com.melnenix.activity.mecenter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.UploadFileRequest;
import com.android.volley.volleyhelper.VolleyHelper;
import com.king.photo.util.BimpImage;
import com.king.photo.util.ImageTools;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.StringUtils;
import com.melnenix.view.UILApplication;
import com.melnenix.widget.CircularImage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料界面
 */
public class InformationChangeActivity extends Activity implements View.OnClickListener{
	private ImageView mIvBack;
	private Bitmap mUserPicBitmap;
	private Button gallery; 
	private Button capture;
	private Button cancel;
	
	private View contentView;
	private String name;
	private String sign;
	private String sex;
	
	private EditText mEtSing;
	private EditText mEtName;
	private EditText mEtSex;
	private TextView mTvOver;
	private CircularImage mCIvHead;
	private BaseWisdomImgLoad imgLoader;
	/**
	 * Timestamp shared by photo() and onActivityResult: both build the camera output file name
	 * from it, so it must stay unchanged between starting the camera and receiving its result.
	 */
	private long millis;
	protected static final int REQUEST_CODE = 1;
	protected static final int ACTRESULTCADE = 2 ;
	protected static final int PHOTO_REQUEST_CUT = 3;
	public static String SDPATH = Environment.getExternalStorageDirectory()
			+ "/Photo_zh/";
	private static final String CLIP_IMAGE_FILE_PATH_h = Environment.getExternalStorageDirectory().toString()
			+ "/FaceImage.jpg";
	private UserInfo userInfo = new UserInfo();
	/**
	 * Local file path of the chosen or captured picture. It is set in onActivityResult before
	 * message 1 is posted, then read by the upload and by message 2.
	 */
	String pathPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			imgLoader = new BaseWisdomImgLoad(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same object as the shared user, so setOwnImg in the handler also changes what
		// CoreService holds.
		userInfo = CoreService.mUserInfo;
		setContentView(R.layout.activity_information_change);
		initView();
		initData();
	}
	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		TextView mTvTitle = (TextView) findViewById(R.id.tv_title_actionbar);
		mTvOver = (TextView) findViewById(R.id.tv_other_title_actionbar);
		mTvTitle.setText("个人资料");
		mTvOver.setVisibility(View.VISIBLE);
		mCIvHead = (CircularImage) findViewById(R.id.civ_change_head);
		mEtSing = (EditText) findViewById(R.id.et_user_change_sing);
		mEtName = (EditText) findViewById(R.id.et_user_change_name);
		mEtSex = (EditText) findViewById(R.id.et_user_change_sex);
		contentView = LayoutInflater.from(this).inflate(
				R.layout.view_popup_button, null);

		gallery = (Button) contentView.findViewById(R.id.btnPhoto);
		capture = (Button) contentView.findViewById(R.id.btnCapture);
		cancel = (Button) contentView.findViewById(R.id.btnCanel);
		mTvOver.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mCIvHead.setOnClickListener(this);

	}

	private void initData() {
		String ownImg = userInfo.getOwnImg();
		// After an earlier head upload, message 2 has stored a local file path in ownImg, so the
		// image is decoded from disk. Otherwise ownImg is treated as a server image and loaded by
		// URL without caching.
		if(UILApplication.isChangeHead()){
			Bitmap bitmap = BitmapFactory.decodeFile(ownImg);
			mCIvHead.setImageBitmap(bitmap);
		}else{
			imgLoader.setImgNoCache(Constants.Extra.setImageUrl(ownImg), mCIvHead);
		}
		mEtName.setText(userInfo.getNickName());
		String sex = userInfo.getSex();
		// An empty sex is shown as 女, so saving without editing it sends 女.
		if(StringUtils.isNULL(sex)){
			mEtSex.setText("女");
		}else{
			mEtSex.setText(sex +"");
		}
		String personSign = userInfo.getPersonSign();
		if(StringUtils.isNULL(personSign)){
			mEtSing.setHint("请输入签名");
		}else{
			mEtSing.setText(personSign);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_other_title_actionbar:
			//修改修息
			setOtherMsg();
			break;
		case R.id.civ_change_head:
			popWindow(v);
			break;
		default:
			break;
		}
		
	}
	/**
	 * 修改其他信息
	 */
	private void setOtherMsg() {
		sign = mEtSing.getText().toString();
		name = mEtName.getText().toString();
		sex = mEtSex.getText().toString();
		// Checks run in the order name, signature, sex. The first failure shows a toast and stops.
		// Sex must be exactly 男 or 女, so "M" is rejected.
		if(StringUtils.isNULL(name)){
			Toast.makeText(this, "请输入呢称", Toast.LENGTH_SHORT).show();
			return ;
		}		
		if(StringUtils.isNULL(sign)){
			Toast.makeText(this, "请输入签名", Toast.LENGTH_SHORT).show();
			return ;
		}	
		if(StringUtils.isNULL(sex)){
			Toast.makeText(this, "请输入性别", Toast.LENGTH_SHORT).show();
			return ;
		}else if(!"男".equals(sex)&&!"女".equals(sex)){
			Toast.makeText(this, "请输入正确性别", Toast.LENGTH_SHORT).show();
			return ;
		}
		// The values were stored in fields first, so the asynchronous callback writes back the
		// submitted values rather than whatever the edit boxes hold when the reply arrives.
		Map<String, String> params = new HashMap<String, String>();
		params.put("nickName", name +"");
		params.put("sex", sex +"");
		params.put("personSign", sign +"");
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL
						+ "user/editUserInfo.do", params,
						new APIRequestListener<String>(String.class) {
							@Override
							public void onResponse(String response,
									Object tag) {
								// The shared user is updated for any reply delivered here,
								// whatever its body says.
								CoreService.mUserInfo.setNickName(name);
								CoreService.mUserInfo.setPersonSign(sign);
								CoreService.mUserInfo.setSex(sex);
								Toast.makeText(InformationChangeActivity.this,
										 "修改成功", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onErrorResponse(
									VolleyError error, Object tag) {
								Toast.makeText(InformationChangeActivity.this,
										 "修改失败:" + error.toString(), Toast.LENGTH_SHORT).show();
							}
						}, null));
	}
	/**
	 *	选择头像来源的弹窗
	 */
	private void popWindow(View view) {
		// A new window is built on each tap, but contentView and its buttons are reused, so their
		// listeners are set again each time to dismiss this particular window.
		final PopupWindow popupWindow = new PopupWindow(contentView,
	        ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT, true);
		gallery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_TYPE);
				startActivityForResult(intent, ACTRESULTCADE);
				popupWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		capture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				photo();
				popupWindow.dismiss();
			}
		});
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// With a background set and outside touch enabled, tapping outside the popup dismisses it.
		// The interceptor returns false, so touches go on to the popup as usual.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	public void photo() {
		try {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			String sdcardState = Environment.getExternalStorageState();
			File file = null;
			// Without mounted external storage, file stays null and the camera is not started.
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) { // 检测是否有SD卡进行拍摄
				File sdcardDir = new File(SDPATH);
				if (!sdcardDir.exists()) {
					sdcardDir.mkdirs();
				}
				millis = System.currentTimeMillis();
				file = new File(SDPATH + millis + ".JPEG");
			}
			if (file != null) {
				// The camera writes to <external storage root>/<millis>imagesa.jpg, not to the
				// file under SDPATH; that file only signals that storage was available.
				// onActivityResult rebuilds the same root path from millis.
				photoUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), millis + "imagesa.jpg")); // 保存拍照后照片的路径
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(openCameraIntent, REQUEST_CODE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private Uri photoUri;
	private static final String IMAGE_TYPE = "image/*";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//拍照获取图片
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
			Bitmap bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + millis+ "imagesa.jpg");
			if (bm != null) {
				// Each side is cut to a third with integer division, so 3000x2000 becomes
				// 1000x666. The full-size bitmap is recycled right away to free its memory.
				Bitmap newBitmap = ImageTools.zoomBitmap(bm, bm.getWidth() / 3,bm.getHeight() / 3);
				bm.recycle();
				pathPhoto = Environment.getExternalStorageDirectory() + "/"
						+ millis + "imagesa.jpg";
				mUserPicBitmap = newBitmap;
				handler.sendEmptyMessage(1);
			}
		}
		//从相册获取图片信息
		if (resultCode == RESULT_OK && requestCode == ACTRESULTCADE) {
			// The gallery returns a content Uri. Querying its DATA column gives a file path, which
			// getImageToView needs because it works from pathPhoto.
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			pathPhoto = actualimagecursor
					.getString(actual_image_column_index);
			mUserPicBitmap = BitmapFactory.decodeFile(pathPhoto);
			//上传选中的头像
			handler.sendEmptyMessage(1);
		}
	}
	private Handler handler= new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// If decoding failed, the bitmap is null and the upload is skipped.
				if (mUserPicBitmap != null) {
					getImageToView(); //设置用户头像
				}
				break;
			// Reached only after the server accepted the upload, so the shown head, ownImg and the
			// change-head flag change together.
			case 2:
				//修改用户头像时
				mCIvHead.setImageBitmap(mUserPicBitmap);
				userInfo.setOwnImg(pathPhoto);
				UILApplication.setChangeHead(true);
				Toast.makeText(InformationChangeActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 获取图片并提交到服务器
	 */
	private void getImageToView() {
		// 从本地获取照片进行压缩
		String smallPhoto = BimpImage.getSmallPhoto(pathPhoto);
		Map<String, String> fileparam = new HashMap<String, String>();
		// The file returned by getSmallPhoto is sent under the form name headPic. pathPhoto itself
		// is kept for display and for ownImg.
		fileparam.put("headPic", smallPhoto);
		Log.e("hollyshow", "InformationChangeActivity---fileparam=="+fileparam);
		UploadFileRequest mRequest = new UploadFileRequest(
				Constants.Extra.HEAD_URL + "user/changeHeadPic", null, fileparam,
				new UploadFileRequest.UploadFileResponseListener() {
					@Override
					public void onUploadProcess(int currentSize, int totalSize,
							int percent) {

					}

					// Success is passed on as message 2, so all head updates happen in one handler
					// case.
					@Override
					public void onResponse(String statusCode) {
						// 上传成功
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onErrorResponse(int statusCode,
							String errorMessage) {
						Toast.makeText(InformationChangeActivity.this,
								 "修改失败:" + errorMessage, Toast.LENGTH_SHORT).show();
					}
				});
		VolleyHelper.getInstance().post(mRequest);
	}
}
