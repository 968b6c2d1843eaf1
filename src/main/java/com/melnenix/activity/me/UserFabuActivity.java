/*
 * Lets a user apply for a verified status, or view one that is already approved; the "vipStatus"
 * extra picks which. Status 2 shows a read-only view filled from a user-info request, and 0 or -1
 * shows an application form. In the form, tapping either image view sets `type` to 1 or 2 and
 * opens a bottom popup to pick from the gallery or take a photo. onActivityResult then decodes the
 * image into the slot `type` names and keeps its file path, while six profession rows act as a
 * single-choice group writing mMyType. The apply button validates everything, uploads both paths
 * with the text fields, and maps the server's errorState to a handler message that shows a toast
 * or, on success, returns result 99.
 */
package com.melnenix.activity.me;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.UploadFileRequest;
import com.android.volley.volleyhelper.VolleyHelper;
import com.king.photo.util.ImageTools;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFabuActivity extends Activity implements		OnClickListener {

	private static final String IMAGE_TYPE = "image/*";
	private EditText mUserName;
	private EditText mUserId;
	private ImageView mUserPicture;
	private ImageView mUserPictureTwo;
	private EditText mEtWeiBo;
	private TextView mUserApply;
	private View contentView;
	private Button gallery;
	private Button capture;
	private Button cancel;
	/**
	 * Request code for the gallery pick; onActivityResult compares against the literal 2 rather
	 * than this constant, so the two must stay equal.
	 */
	protected static final int ACTRESULTCADE = 2;
	/**
	 * Timestamp set by photo() just before the camera starts; onActivityResult rebuilds the camera
	 * output file name from it, so it must not change between launching the camera and handling
	 * its result.
	 */
	private long millis;
	protected static final int REQUEST_CODE = 1;
	String pathPhoto;
	String pathPhotoTwo;
	/**
	 * Which image slot the next picked or captured image fills: 1 the first view, 2 the second.
	 * While still 0 (no view tapped yet), a result is decoded but stored in neither slot.
	 */
	private int type = 0;
	/**
	 * Static, so it is computed once when the class loads, not per activity instance.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_zh/";
	private String path = "";
	private Uri photoUri;
	private String userName;
	private String userId;
	/**
	 * Created only by pressDialog when a submission starts; the upload callbacks and the handler's
	 * success case dismiss it.
	 */
	private ProgressDialog proDialog;
	/**
	 * A non-null bitmap is what marks a slot as filled; applyFabuNO checks these fields, not the
	 * path strings.
	 */
	private Bitmap mUserPicBitmap;
	private Bitmap mUserPicBitmapTwo;
	/**
	 * Request code used by crop(); the matching branch in onActivityResult does nothing with the
	 * result.
	 */
	protected static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * Built with the no-argument constructor as a field, so it binds to the main thread's looper
	 * and its toasts and navigation run on the UI thread. The upload callback only posts message
	 * codes here. The success code sets result 99 on the original intent and finishes; the
	 * unbound-phone code opens PinlessPhoneActivity with request 555; the catch-all code shows
	 * arg1, the raw server errorState, followed by "!".
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 555555:// 申请成功
				Toast.makeText(UserFabuActivity.this, "申请成功，等候审核", Toast.LENGTH_SHORT).show();
				proDialog.dismiss();
				Intent intent = getIntent();
				setResult(99, intent);
				finish();
				break;
			case 555556:// 帐号错误
				Toast.makeText(UserFabuActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
				break;
			case 555557:// 参数错误
				Toast.makeText(UserFabuActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
				break;
			case 555558:// 未绑定手机
				Toast.makeText(UserFabuActivity.this, "请先绑定手机", Toast.LENGTH_SHORT).show();
				Intent intent0 = new Intent(UserFabuActivity.this,PinlessPhoneActivity.class);
				startActivityForResult(intent0, 555);
				break;
			case 555559:// 其它错误状态
				Toast.makeText(UserFabuActivity.this, msg.arg1 + "!", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	private TextView tv_name;
	private TextView tv_id;
	private TextView tv_job;
	private ImageView iv_head;
	private LinearLayout mLlType1;
	private ImageView mIvType1;
	private TextView mTvType1;
	private LinearLayout mLlType2;
	private ImageView mIvType2;
	private TextView mTvType2;
	private LinearLayout mLlType3;
	private ImageView mIvType3;
	private TextView mTvType3;
	private LinearLayout mLlType4;
	private ImageView mIvType4;
	private TextView mTvType4;
	private LinearLayout mLlType5;
	private ImageView mIvType5;
	private TextView mTvType5;
	private LinearLayout mLlType6;
	private ImageView mIvType6;
	private TextView mTvType6;
	/**
	 * Label text of the selected profession row, or "" when no row is selected.
	 */
	private String mMyType = "";
	/**
	 * Stays null if the constructor throws, because the exception is only printed.
	 */
	private BaseWisdomImgLoad mBaseWisdomImgLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			mBaseWisdomImgLoad = new BaseWisdomImgLoad(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		// Defaults to 0 when the extra is absent, so a missing extra shows the application form;
		// values other than 2, 0 and -1 match neither branch and set up no layout.
		int vipStatus = getIntent().getIntExtra("vipStatus", 0);
		switch (vipStatus) {
		case 2://已认证
			setContentView(R.layout.my_user_fabu_ok);
			initViewOK();
			getVipDataOk();
			break;
		case 0://未认证
		case -1://认证失败
			// initViewNO must run before getUserPhotoNO and applyFabuNO, because both attach
			// listeners to the views it looks up.
			setContentView(R.layout.my_user_fabu);
			initViewNO();
			getUserPhotoNO();
			applyFabuNO();
			break;
		default:
			break;
		}
		
		// Looked up after setContentView, so these ids resolve in whichever layout was chosen;
		// both layouts need an iv_back and a tv_title_actionbar.
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_actionbar);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		switch (vipStatus) {
		case 2://已认证
			tvTitle.setText(R.string.text_me_fabu_ok);
			break;
		case 0://未认证
		case -1://认证失败
			tvTitle.setText(R.string.text_me_fabu);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Posts to HEAD_URL + "user/getUserInfo" and fills the approved view from the JSON reply.
	 * optString yields "" for a missing key, so a field the server omits appears as a label with
	 * no value. Network errors are ignored and a parse error is only printed, leaving the layout's
	 * own text in place.
	 */
	private void getVipDataOk() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aa", "aa");
		String requestURL = Constants.Extra.HEAD_URL + "user/getUserInfo";
		APIRequest request = new APIRequest(requestURL, map,
				new APIRequestListener<String>(String.class) {
					@Override
					public void onAPIRequest(String requestInfo,Object tag) {
						try {
							JSONObject js1 = new JSONObject(requestInfo);
							tv_name.setText("姓名 :"+js1.optString("identityName"));
							tv_id.setText("身份证号 :"+js1.optString("identityNumber"));
							tv_job.setText("职业 :"+js1.optString("userProfession"));
							// The stored photo value goes through Constants.Extra.setImageUrl
							// before loading into iv_head.
							mBaseWisdomImgLoad.setImgViewBitmap(Constants.Extra.setImageUrl(js1.optString("identityPhoto")), iv_head);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onAPIErrorResponse(VolleyError error,Object tag) {
					}
				}, null);
		VolleyHelper.getInstance().post(request);
	}

	/**
	 * Must run before the user-info response arrives, since that callback writes straight into
	 * these four fields.
	 */
	private void initViewOK() {
		tv_name = (TextView) findViewById(R.id.tv_user_fabu_name_ok);
		tv_id = (TextView) findViewById(R.id.tv_user_fabu_id_ok);
		tv_job = (TextView) findViewById(R.id.tv_user_fabu_job_ok);
		iv_head = (ImageView) findViewById(R.id.iv_user_fabu_photo_ok);
	}

	/**
	 * Both image views share one popup; the only difference between them is the `type` value
	 * recorded before it opens.
	 */
	private void getUserPhotoNO() {
		mUserPicture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 1;
				popWindow(v);
			}
		});
		mUserPictureTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 2;
				popWindow(v);
			}
		});
	}

	/**
	 * Builds a new focusable PopupWindow on each call around the shared contentView. It rebinds
	 * the three buttons so that each one dismisses this particular instance rather than an earlier
	 * one.
	 */
	private void popWindow(View view) {
		final PopupWindow popupWindow = new PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ii = new Intent(Intent.ACTION_PICK, null);
				// ACTION_PICK over the MediaStore image collection; the result comes back as a
				// content URI in onActivityResult's data.
				ii.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
				startActivityForResult(ii, ACTRESULTCADE);
				popupWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		capture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photo();
				popupWindow.dismiss();
			}
		});
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// ARGB 0xb0000000, a semi-transparent black backdrop. A background drawable is also what
		// lets setOutsideTouchable dismiss the popup on older Android releases.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// Returning false lets every touch continue to the popup's normal handling.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the camera (REQUEST_CODE), request 2 the gallery (ACTRESULTCADE).
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			// Reads the same file that photo() passed to the camera as EXTRA_OUTPUT: the external
			// storage root plus millis plus "imagesa.jpg".
			Bitmap bm = BitmapFactory.decodeFile(
					Environment.getExternalStorageDirectory() + "/" + millis
							+ "imagesa.jpg");
			if (bm != null) {
				// Scales to a third per side using integer division, e.g. 3000x4000 becomes
				// 1000x1333; the full-size bitmap is recycled straight away to free its memory.
				Bitmap newBitmap = ImageTools.zoomBitmap(bm, bm.getWidth() / 3,
						bm.getHeight() / 3);
				bm.recycle();
				if (type == 1) {
					// The stored path is the full-size camera file, so the upload sends the
					// original image, not the scaled preview bitmap.
					pathPhoto = Environment.getExternalStorageDirectory() + "/"
							+ millis + "imagesa.jpg";
					mUserPicture.setImageBitmap(newBitmap);
					mUserPicBitmap = newBitmap;
				} else if (type == 2) {
					pathPhotoTwo = Environment.getExternalStorageDirectory()
							+ "/" + millis + "imagesa.jpg";
					mUserPictureTwo.setImageBitmap(newBitmap);
					mUserPicBitmapTwo = newBitmap;
				}
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == 2) {
			Uri uri = data.getData();
			String[] imgs = { MediaStore.Images.Media.DATA };
			// Resolves the content URI to a file path through the DATA column; a null cursor, a
			// missing column or an empty result returns with both slots unchanged.
			Cursor cursor = managedQuery(uri, imgs, null, null, null);
			if (cursor == null) {
				return;
			}
			int colunm_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			if (colunm_index < 0 || !cursor.moveToFirst()) {
				return;
			}
			if (type == 1) {
				pathPhoto = cursor.getString(colunm_index);
				// If decodeFile fails it returns null, which leaves the slot counted as empty by
				// the apply validation even though pathPhoto is already set.
				Bitmap bitmap = BitmapFactory.decodeFile(pathPhoto);
				mUserPicBitmap = bitmap;
				mUserPicture.setImageBitmap(bitmap);
			} else if (type == 2) {
				pathPhotoTwo = cursor.getString(colunm_index);
				Bitmap bitmap = BitmapFactory.decodeFile(pathPhotoTwo);
				mUserPicBitmapTwo = bitmap;
				mUserPictureTwo.setImageBitmap(bitmap);
			}
		} else if(requestCode == PHOTO_REQUEST_CUT && resultCode == Activity.RESULT_OK){
             
        }else if (resultCode == 555) {
			Toast.makeText(UserFabuActivity.this, "亲,已经绑定手机,可以申请达人",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Launches the camera only when external storage is mounted. It first creates SDPATH if needed
	 * and records a SDPATH-based name in `path`, but the camera writes to the storage root file
	 * that onActivityResult reads back. When storage is not mounted nothing starts, and any
	 * exception is only printed.
	 */
	public void photo() {
		try {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			String sdcardState = Environment.getExternalStorageState();
			File file = null;
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				File dir = new File(SDPATH);
				if (dir.exists() == false) {
					dir.mkdirs();
				}
				millis = System.currentTimeMillis();
				file = new File(SDPATH + millis + ".JPEG");
			}
			if (file != null) {
				path = file.getPath();
				photoUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), millis
						+ "imagesa.jpg"));
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(openCameraIntent, REQUEST_CODE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks the system crop activity for a 1:1 region scaled to 400x400, returned as data in the
	 * result under PHOTO_REQUEST_CUT.
	 */
	private void crop(Uri uri){  
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪  
        intent.putExtra("crop", "true");  
        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
        // outputX outputY 是裁剪图片宽高  
        intent.putExtra("outputX", 400);  
        intent.putExtra("outputY", 400);  
        intent.putExtra("outputFormat", "JPEG");// 返回格式  
        intent.putExtra("noFaceDetection", true); // no face detection  
        intent.putExtra("return-data", true);  
        startActivityForResult(intent, PHOTO_REQUEST_CUT);  
    }  

	/**
	 * Checks run in a fixed order, and the first failure shows its toast and stops: name or ID
	 * empty, then the weibo text, first image, second image, and finally the profession. Only when
	 * all pass is the upload started, with the two stored paths.
	 */
	private void applyFabuNO() {
		mUserApply.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				userName = mUserName.getText().toString();
				userId = mUserId.getText().toString();
				String mWeiBo = mEtWeiBo.getText().toString();
				if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userId)) {
					Toast.makeText(UserFabuActivity.this, "姓名或身份证不能为空", Toast.LENGTH_SHORT).show();
				} else {
					if (StringUtils.isNullCenter(mWeiBo)) {
						Toast.makeText(UserFabuActivity.this, "微博内容不能为空", Toast.LENGTH_SHORT).show();
					} else if (mUserPicBitmap == null) {
						Toast.makeText(UserFabuActivity.this, "请选择图片身份照", Toast.LENGTH_SHORT).show();
					} else if (mUserPicBitmapTwo == null) {
						Toast.makeText(UserFabuActivity.this, "请选择大头照", Toast.LENGTH_SHORT).show();
					} else if (StringUtils.isNullCenter(mMyType)) {
						Toast.makeText(UserFabuActivity.this, "请选择职业", Toast.LENGTH_SHORT).show();
					}else {
						appUserMessage(pathPhoto, pathPhotoTwo, userName,userId, mMyType, mWeiBo);
					}
				}
			}
		});
	}

	/**
	 * matches() requires the whole input to fit reg; the pattern is recompiled on every call.
	 */
	private boolean isValidIdCard(String num) {
		String reg = "/^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$/";
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(num);
		return m.matches();
	}

	/**
	 * Shows the blocking progress dialog first, then sends one multipart upload. Text fields go in
	 * `buffer` and the two image paths in `fileparam` under "pic" and "header", posted to HEAD_URL
	 * plus the relative path.
	 */
	private void appUserMessage(String path, String pathTwo, String userName,String userId, String myType, String myWeiBo) {
		// 身份证,身份照片路径,(大头照)
		pressDialog("正在提交");
		String requestURL = "user/applyMaster.do";
		Map<String, String> buffer = new HashMap<String, String>();
		buffer.put("identityNumber", userId);
		buffer.put("userProfession", myType);
		buffer.put("identityName", userName);
		buffer.put("weibo", myWeiBo);
		Map<String, String> fileparam = new HashMap<String, String>();
		fileparam.put("pic", path);
		fileparam.put("header", pathTwo);
		UploadFileRequest file = new UploadFileRequest(
				Constants.Extra.HEAD_URL + requestURL, buffer, fileparam,
				new UploadFileRequest.UploadFileResponseListener() {
					@Override
					public void onResponse(String rep) {
						proDialog.dismiss();
						int resultInt;
						try {
							JSONObject js = new JSONObject(rep);
							// optInt returns 0 when errorState is missing, so such a reply falls
							// to the default case and shows "0!".
							resultInt = js.optInt("errorState");
							switch (resultInt) {
							case 220000:// 申请成功
								handler.sendEmptyMessage(555555);
								break;
							case 221006:// 帐号错误
								handler.sendEmptyMessage(555556);
								break;
							case 222006:// 参数错误
								handler.sendEmptyMessage(555557);
								break;
							case 201003:// 没有绑定手机
								handler.sendEmptyMessage(555558);
								break;
							default://其它错误状态直接进行提示
								// obtainMessage reuses a pooled Message; the raw server code
								// travels in arg1 for the handler's toast.
								Message message = handler.obtainMessage();
								message.what = 555559;
								message.arg1 = resultInt;
								handler.sendMessage(message);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A reply that is not valid JSON gets this toast directly, with no
							// handler message, after the dialog is already dismissed above.
							Toast.makeText(UserFabuActivity.this, "申请失败,请重新申请", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onErrorResponse(int error, String msg) {
						proDialog.dismiss();
						Toast.makeText(UserFabuActivity.this, "申请失败,请重新申请", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onUploadProcess(int uploadSize, int fileCount, int upeloadSucceedCount) {
					}
				});
		VolleyHelper.getInstance().post(file);
	}
	/** 初始化ProgressDialog **/
	private void pressDialog(String info) {
		// Not cancelable, so the user cannot dismiss it while the upload runs. alpha 0.5 makes the
		// dialog half transparent and dimAmount 0 leaves the screen behind undimmed.
		proDialog = new ProgressDialog(this);
		proDialog.setCancelable(false);
		proDialog.setMessage(info);
		Window window = proDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.5f; // 透明度
		lp.dimAmount = 0;
		window.setAttributes(lp);
		proDialog.show();
	}

	private void initViewNO() {
		mUserName = (EditText) findViewById(R.id.et_user_fabu_name);
		mUserId = (EditText) findViewById(R.id.et_user_fabu_id_card);
		mUserPicture = (ImageView) findViewById(R.id.iv_user_fabu_photo);
		mUserPictureTwo = (ImageView) findViewById(R.id.iv_user_fabu_photo_two);
		mEtWeiBo = (EditText) findViewById(R.id.et_user_fabu_weibo);
		mUserApply = (TextView) findViewById(R.id.btn_user_fabu_apply);
		
		// Inflated once with no parent and reused by every popWindow call; the three buttons are
		// looked up inside this view, not the activity layout.
		contentView = LayoutInflater.from(this).inflate(R.layout.view_popup_button, null);
		gallery = (Button) contentView.findViewById(R.id.btnPhoto);
		capture = (Button) contentView.findViewById(R.id.btnCapture);
		cancel = (Button) contentView.findViewById(R.id.btnCanel);
		
		mLlType1 = (LinearLayout) findViewById(R.id.ll_user_fabu_type_1);
		mIvType1 = (ImageView) findViewById(R.id.iv_user_fabu_type_1);
		mTvType1 = (TextView) findViewById(R.id.tv_user_fabu_type_1);
		
		mLlType2 = (LinearLayout) findViewById(R.id.ll_user_fabu_type_2);
		mIvType2 = (ImageView) findViewById(R.id.iv_user_fabu_type_2);
		mTvType2 = (TextView) findViewById(R.id.tv_user_fabu_type_2);
		
		mLlType3 = (LinearLayout) findViewById(R.id.ll_user_fabu_type_3);
		mIvType3 = (ImageView) findViewById(R.id.iv_user_fabu_type_3);
		mTvType3 = (TextView) findViewById(R.id.tv_user_fabu_type_3);
		
		mLlType4 = (LinearLayout) findViewById(R.id.ll_user_fabu_type_4);
		mIvType4 = (ImageView) findViewById(R.id.iv_user_fabu_type_4);
		mTvType4 = (TextView) findViewById(R.id.tv_user_fabu_type_4);
		
		mLlType5 = (LinearLayout) findViewById(R.id.ll_user_fabu_type_5);
		mIvType5 = (ImageView) findViewById(R.id.iv_user_fabu_type_5);
		mTvType5 = (TextView) findViewById(R.id.tv_user_fabu_type_5);
		
		mLlType6 = (LinearLayout) findViewById(R.id.ll_user_fabu_type_6);
		mIvType6 = (ImageView) findViewById(R.id.iv_user_fabu_type_6);
		mTvType6 = (TextView) findViewById(R.id.tv_user_fabu_type_6);
		
		// All six rows route to this activity's onClick, which tells them apart by view id.
		mLlType1.setOnClickListener(this);
		mLlType2.setOnClickListener(this);
		mLlType3.setOnClickListener(this);
		mLlType4.setOnClickListener(this);
		mLlType5.setOnClickListener(this);
		mLlType6.setOnClickListener(this);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Selection flags for the six profession rows; recoverDaRen clears all of them before one is
	 * set, so at most one is true.
	 */
	private boolean isType1 = false;
	private boolean isType2 = false;
	private boolean isType3 = false;
	private boolean isType4 = false;
	private boolean isType5 = false;
	private boolean isType6 = false;
	
	/**
	 * Tapping an unselected row clears every row, marks this one and copies its label into
	 * mMyType. Tapping the selected row again deselects it and empties mMyType. For example, with
	 * row 2 selected, tapping row 5 resets all rows, sets isType5 and takes row 5's label.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//单选功能
		case R.id.ll_user_fabu_type_1:
			if (!isType1) {
				recoverDaRen();
				mIvType1.setImageResource(R.drawable.img_daren_type_ok);
				isType1 = true;
				mMyType = mTvType1.getText().toString();
			} else {
				mIvType1.setImageResource(R.drawable.img_daren_type_no);
				isType1 = false;
				mMyType = "";
			}
			break;
		case R.id.ll_user_fabu_type_2:
			if (!isType2) {
				recoverDaRen();
				mIvType2.setImageResource(R.drawable.img_daren_type_ok);
				isType2 = true;
				mMyType = mTvType2.getText().toString();
			} else {
				mIvType2.setImageResource(R.drawable.img_daren_type_no);
				isType2 = false;
				mMyType = "";
			}
			break;
		case R.id.ll_user_fabu_type_3:
			if (!isType3) {
				recoverDaRen();
				mIvType3.setImageResource(R.drawable.img_daren_type_ok);
				isType3 = true;
				mMyType = mTvType3.getText().toString();
			} else {
				mIvType3.setImageResource(R.drawable.img_daren_type_no);
				isType3 = false;
				mMyType = "";
			}
			break;
		case R.id.ll_user_fabu_type_4:
			if (!isType4) {
				recoverDaRen();
				mIvType4.setImageResource(R.drawable.img_daren_type_ok);
				isType4 = true;
				mMyType = mTvType4.getText().toString();
			} else {
				mIvType4.setImageResource(R.drawable.img_daren_type_no);
				isType4 = false;
				mMyType = "";
			}
			break;
		case R.id.ll_user_fabu_type_5:
			if (!isType5) {
				recoverDaRen();
				mIvType5.setImageResource(R.drawable.img_daren_type_ok);
				isType5 = true;
				mMyType = mTvType5.getText().toString();
			} else {
				mIvType5.setImageResource(R.drawable.img_daren_type_no);
				isType5 = false;
				mMyType = "";
			}
			break;
		case R.id.ll_user_fabu_type_6:
			if (!isType6) {
				recoverDaRen();
				mIvType6.setImageResource(R.drawable.img_daren_type_ok);
				isType6 = true;
				mMyType = mTvType6.getText().toString();
			} else {
				mIvType6.setImageResource(R.drawable.img_daren_type_no);
				isType6 = false;
				mMyType = "";
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Resets every icon, flag and mMyType; callers then mark the newly chosen row, so this must
	 * run before that row is set.
	 */
	private void recoverDaRen() {
		mIvType1.setImageResource(R.drawable.img_daren_type_no);
		mIvType2.setImageResource(R.drawable.img_daren_type_no);
		mIvType3.setImageResource(R.drawable.img_daren_type_no);
		mIvType4.setImageResource(R.drawable.img_daren_type_no);
		mIvType5.setImageResource(R.drawable.img_daren_type_no);
		mIvType6.setImageResource(R.drawable.img_daren_type_no);
		isType1 = false;
		isType2 = false;
		isType3 = false;
		isType4 = false;
		isType5 = false;
		isType6 = false;
		mMyType = "";
	}

}
