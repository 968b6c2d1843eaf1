/*
 * Collects a guild application of seven text fields, four anchor photos and four studio photos
 * picked from the device gallery, then posts it all as one multipart upload. Tapping a photo slot
 * stores its slot number in type and opens the gallery. onActivityResult then decodes the chosen
 * picture at reduced size, and setPhoto files the path and bitmap into that slot. On submit,
 * applyFabuNO validates the text and all eight bitmaps, setPhoneList passes each path through
 * BimpImage.getSmallPhoto, and mApplyGuildMessage sends the fields and files through VolleyHelper.
 * The server reply is routed through handler, and onDestroy deletes the files listed by
 * setPhoneList.
 */
package com.melnenix.activity.meguild;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.UploadFileRequest;
import com.android.volley.volleyhelper.VolleyHelper;
import com.king.photo.util.BimpImage;
import com.syvevio.hollyshow.R;
import com.melnenix.fregment.Constants;
import com.melnenix.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as the click listener for the back button, all eight photo slots and the apply
 * button, so onClick dispatches on the view id alone.
 */
public class CreateGuildActivity extends Activity implements
		View.OnClickListener {

	/** 相机拍摄 */
	protected static final int REQUEST_CODE = 1 ;
	/** 本地相册 */
	protected static final int ACTRESULTCADE = 2 ;
	/** 公会名字*/
	private EditText mEtGuildName ;
	/** 会长姓名*/
	private EditText mEtChairmanName ;
	/** 身份证号*/
	private EditText mEtIDCard ;
	/** 手机号 */
	private EditText mEtPhone ;
	/** 银行卡号 */
	private EditText mEtBankCard ;
	/** 主播人数*/
	private EditText mEtPeopleNum ;
	/** 日均收入*/
	private EditText mEtDailyIncome ;
	/** 第一张主播照片*/
	private ImageView mIvAnchorPho_1 ;
	/** 第二张主播照片*/
	private ImageView mIvAnchorPho_2 ;
	/** 第三张主播照片*/
	private ImageView mIvAnchorPho_3 ;
	/** 第四张主播照片*/
	private ImageView mIvAnchorPho_4 ;
	
	
	
	/** 第一张直播间照片*/
	private ImageView mIvLivePho_1 ;
	/** 第二张直播间照片*/
	private ImageView mIvLivePho_2 ;
	/** 第三张直播间照片*/
	private ImageView mIvLivePho_3 ;
	/** 第四张直播间照片*/
	private ImageView mIvLivePho_4 ;
	/**
	 * Created anew by pressDialog on each submit; onResponse, onErrorResponse and handler each
	 * dismiss it.
	 */
	private ProgressDialog proDialog;
	private static final String IMAGE_TYPE = "image/*" ;
	/**
	 * Output location handed to the camera intent in photo().
	 */
	private Uri photoUri;
	
	/** 存放主播照片图片路径*/
	private String pathPhotoOne ;
	private String pathPhotoTwo ;
	private String pathPhotoThree ;
	private String pathPhotoFour ;
	
	/** 存放直播间照片路径*/
	private String pathLivePhoOne ;
	private String pathLivePhoTwo ;
	private String pathLivePhoThree ;
	private String pathLivePhoFour ;
	
	/**
	 * Timestamp set in photo() and used in both file names built there, so the two names carry the
	 * same number.
	 */
	private long millis;
	
	/**
	 * Decoded previews for the eight slots. A null entry means the slot has no usable picture,
	 * which blocks submission in applyFabuNO.
	 */
	private Bitmap mPtoBitOne ;
	private Bitmap mPtoBitTwo ;
	private Bitmap mPtoBitThree ;
	private Bitmap mPtoBitFour ;
	
	private Bitmap mLivePtoBitOne ;
	private Bitmap mLivePtoBitTwo ;
	private Bitmap mLivePtoBitThree ;
	private Bitmap mLivePtoBitFour ;
	
	/**
	 * Filled by setPhoneList with the paths returned by BimpImage.getSmallPhoto, in slot order;
	 * these are the files uploaded and later removed in onDestroy.
	 */
	private List<String> mAnchorList = new ArrayList<String>();
	private List<String> mLiveHomeList = new ArrayList<String>();

	
	
	/**
	 * Slot chosen by the last photo tap: 1 to 4 are anchor photos, 5 to 8 are studio photos, and 0
	 * means no tap yet. onClick sets it before opening the gallery, and onActivityResult reads it
	 * when the result returns; setPhoto ignores 0.
	 */
	private int type = 0 ;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_guild);
		initView();
	}
	
	/**
	 * Must run after setContentView, because findViewById only searches the layout already set.
	 */
	private void initView() {
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		TextView title = (TextView) findViewById(R.id.tv_title_actionbar) ;
		title.setText("创建公会");
		
		mEtGuildName = (EditText) findViewById(R.id.et_create_guild_guildname) ;
		mEtChairmanName = (EditText) findViewById(R.id.et_create_guild_chairman_name) ;
		mEtIDCard = (EditText) findViewById(R.id.et_create_guild_id_card) ;
		mEtPhone = (EditText) findViewById(R.id.et_create_guild_phone) ;
		mEtBankCard = (EditText) findViewById(R.id.et_create_guild_bank_card) ;
		mEtPeopleNum = (EditText) findViewById(R.id.et_create_guild_people_num) ;
		mEtDailyIncome = (EditText) findViewById(R.id.et_create_guild_daily_income) ;
		
		mIvAnchorPho_1= (ImageView) findViewById(R.id.iv_create_guild_photo_one) ;
		mIvAnchorPho_2= (ImageView) findViewById(R.id.iv_create_guild_photo_two) ;
		mIvAnchorPho_3= (ImageView) findViewById(R.id.iv_create_guild_photo_three) ;
		mIvAnchorPho_4 = (ImageView) findViewById(R.id.iv_create_guild_photo_four) ;
		
		
		mIvLivePho_1= (ImageView) findViewById(R.id.iv_create_guild_livephoto_one) ;
		mIvLivePho_2= (ImageView) findViewById(R.id.iv_create_guild_livephoto_two) ;
		mIvLivePho_3= (ImageView) findViewById(R.id.iv_create_guild_livephoto_three) ;
		mIvLivePho_4 = (ImageView) findViewById(R.id.iv_create_guild_livephoto_four) ;
		TextView mBtnApply = (TextView) findViewById(R.id.tv_create_guild_apply) ;
		
		ivBack.setOnClickListener(this);
		mIvAnchorPho_1.setOnClickListener(this);
		mIvAnchorPho_2.setOnClickListener(this);
		mIvAnchorPho_3.setOnClickListener(this);
		mIvAnchorPho_4.setOnClickListener(this);
		mIvLivePho_1.setOnClickListener(this);
		mIvLivePho_2.setOnClickListener(this);
		mIvLivePho_3.setOnClickListener(this);
		mIvLivePho_4.setOnClickListener(this);
		mBtnApply.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		// Each photo slot only records its slot number and opens the same gallery picker; the slot
		// is resolved later, when the result arrives.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
			
		case R.id.iv_create_guild_photo_one://主播头像
			type  = 1 ;
			checkPhoto();
			break;
			
		case R.id.iv_create_guild_photo_two:
			type  = 2 ;
			checkPhoto();
			break;
			
	    case R.id.iv_create_guild_photo_three:
	    	type  = 3 ;
	    	checkPhoto();
			break;
			
		case R.id.iv_create_guild_photo_four:
			type  = 4 ;
			checkPhoto();
			break;
			
		case R.id.iv_create_guild_livephoto_one://直播间
			type  = 5 ;
			checkPhoto();
			break;
			
		case R.id.iv_create_guild_livephoto_two:
			type  = 6 ;
			checkPhoto();
			break;
			
		case R.id.iv_create_guild_livephoto_three:
			type  = 7 ;
			checkPhoto();
			break;
			
		case R.id.iv_create_guild_livephoto_four:
			type  = 8 ;
			checkPhoto();
			break;
			
		case R.id.tv_create_guild_apply://申请创建公会
			applyFabuNO();
			break;

		default:
			break;
		}
	}
	//本地获取
	private void checkPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK,null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_TYPE);
		this.startActivityForResult(intent, ACTRESULTCADE);
	}
	
	//拍照获取
	public void photo() {
        // The camera is launched only when external storage is mounted; otherwise f stays null and
        // nothing happens. Any exception is printed and swallowed.
        try {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = null;
            String sdcardState = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                // 有sd卡，确保存放目录存在
                File fileDir = new File(SDPATH);
                // mkdirs creates SDPATH and any missing parent folders before a file is named
                // under it.
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                 millis = System.currentTimeMillis();
                  f = new File(SDPATH + millis + ".JPEG");
            }

            if (f != null) {
                photoUri = Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), millis + "imagesa.jpg"));
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(openCameraIntent, REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only gallery picks are handled here; a REQUEST_CODE result from photo() falls through
		// untouched.
		if (resultCode == Activity.RESULT_OK && requestCode == ACTRESULTCADE) {
			// managedQuery maps the content Uri to the DATA column, which holds the picture's file
			// path on disk; moveToFirst positions the cursor on the row for that picture.
			final Uri uri = data.getData();
			String[] imgs = { MediaStore.Images.Media.DATA };// 将图片URI转换成存储路径
			Cursor cursor = this.managedQuery(uri, imgs, null, null, null);
			int index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String picPath = cursor.getString(index);
			// decodeFile returns null when the file cannot be decoded. The slot then keeps a null
			// bitmap, which applyFabuNO treats as not selected. An empty slot has no height yet,
			// so the picture is sampled down to the slot's width on both sides.
			Bitmap bitmap = decodeSampled(picPath, mIvAnchorPho_1.getWidth(), mIvAnchorPho_1.getWidth());
			setPhoto(type, picPath, bitmap);

		
		}
	}
	/**
	 * A first pass with inJustDecodeBounds reads only the image size. The loop then doubles the
	 * sample for as long as halving once more still leaves both sides at least the requested size.
	 * Example: a 4000x3000 picture with 500x500 requested moves to sample 2 (2000x1500), then 4
	 * (1000x750), then stops because 3000/8=375 is below 500, so it decodes at 1000x750. A zero
	 * request, as when the view has no width yet, skips the loop and decodes at full size.
	 */
	private Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (reqWidth > 0 && reqHeight > 0
				&& opts.outWidth / (sample * 2) >= reqWidth
				&& opts.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		// The second pass decodes the pixels using the chosen power-of-two sample.
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * Writes the path, bitmap and preview into the slot picked by phoneType; any value outside 1
	 * to 8 changes nothing.
	 */
	private void setPhoto(int phoneType,String picPath,Bitmap bitmap){
		switch (phoneType) {
		case 1://主播照片一
			
			pathPhotoOne = picPath;
			mPtoBitOne = bitmap ;
			mIvAnchorPho_1.setImageBitmap(bitmap);
			break;

		case 2:
			
			pathPhotoTwo = picPath;
			mPtoBitTwo = bitmap ;
			mIvAnchorPho_2.setImageBitmap(bitmap);
			break;
			
		case 3:
			
			pathPhotoThree = picPath;
			mPtoBitThree = bitmap ;
			mIvAnchorPho_3.setImageBitmap(bitmap);
			break;
			
		case 4:
			
			pathPhotoFour = picPath;
			mPtoBitFour = bitmap ;
			mIvAnchorPho_4.setImageBitmap(bitmap);
			break;
			
		case 5://直播间照片一
			
			pathLivePhoOne = picPath;
			mLivePtoBitOne = bitmap ;
			mIvLivePho_1.setImageBitmap(bitmap);
			break;
			
		case 6:
			
			pathLivePhoTwo = picPath;
			mLivePtoBitTwo = bitmap ;
			mIvLivePho_2.setImageBitmap(bitmap);
			break;
			
		case 7:
			
			pathLivePhoThree = picPath;
			mLivePtoBitThree = bitmap ;
			mIvLivePho_3.setImageBitmap(bitmap);
			break;
			
		case 8:
			
			pathLivePhoFour = picPath;
			mLivePtoBitFour = bitmap ;
			mIvLivePho_4.setImageBitmap(bitmap);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 校验输入并申请创建公会
	 */
	private void applyFabuNO() {
		String mGuildName = mEtGuildName.getText().toString() ;
		String mChairmanName = mEtChairmanName.getText().toString() ;
		String mIDCard = mEtIDCard.getText().toString() ;
		String mPhone = mEtPhone.getText().toString() ;
		String mBankID = mEtBankCard.getText().toString() ;
		String mPeopleNum = mEtPeopleNum.getText().toString() ;
		String mDailyIncome = mEtDailyIncome.getText().toString() ;
		// The checks run in a fixed order and stop at the first failure with a toast naming that
		// field. The two name fields use TextUtils.isEmpty and the rest use
		// StringUtils.isNullCenter.
		if (TextUtils.isEmpty(mGuildName) || TextUtils.isEmpty(mChairmanName)) {
			Toast.makeText(this, "请输入公会名或会长姓名", Toast.LENGTH_SHORT).show();
			return ;
		}else if (StringUtils.isNullCenter(mIDCard)) {
			Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
			return ;
		}else if (StringUtils.isNullCenter(mPhone)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return ;
		}else if (StringUtils.isNullCenter(mBankID)) {
			Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
			return ;
		}else if (StringUtils.isNullCenter(mPeopleNum)) {
			Toast.makeText(this, "请输入旗下的主播人数", Toast.LENGTH_SHORT).show();
			return ;
		}else if (StringUtils.isNullCenter(mDailyIncome)) {
			Toast.makeText(this, "请输入公会的日均收入", Toast.LENGTH_SHORT).show();
			return ;
		}
		// All eight bitmaps must be non-null. The anchor set is checked before the studio set, so
		// at most one toast shows.
		if (mPtoBitOne == null || mPtoBitTwo == null
				|| mPtoBitThree == null || mPtoBitFour == null ) {
			Toast.makeText(this, "请选择四张主播的照片", Toast.LENGTH_SHORT).show();
			return ;
		}else if(mLivePtoBitOne == null || mLivePtoBitTwo == null
				|| mLivePtoBitThree == null || mLivePtoBitFour == null ){
			Toast.makeText(this, "请选择四张直播间的照片", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		//压缩图片
        setPhoneList();
		
		//申请
		mApplyGuildMessage (mGuildName,mChairmanName,mIDCard,mPhone,mBankID,mPeopleNum,mDailyIncome);
	}

      /**
       * Clears both lists first so that a repeated submit does not append a second set of eight
       * paths; the order of the adds fixes the order of the files in the upload.
       */
      private void setPhoneList() {
		mAnchorList.clear();
		mLiveHomeList.clear();
		mAnchorList.add(getSmallPath(pathPhotoOne));
		mAnchorList.add(getSmallPath(pathPhotoTwo));
		mAnchorList.add(getSmallPath(pathPhotoThree));
		mAnchorList.add(getSmallPath(pathPhotoFour));
		mLiveHomeList.add(getSmallPath(pathLivePhoOne));
		mLiveHomeList.add(getSmallPath(pathLivePhoTwo));
		mLiveHomeList.add(getSmallPath(pathLivePhoThree));
		mLiveHomeList.add(getSmallPath(pathLivePhoFour));
	}

      /**
       * 获取小图片，并获取小图片路径
       * @param pathPhoto 大图片路径
       * @return 小图片路径
       */
	private String getSmallPath(String pathPhoto) {
		// The returned path, not the original, is what gets uploaded and later deleted in
		// onDestroy.
		return BimpImage.getSmallPhoto(pathPhoto);
	}

	// IdentityHashMap 允许同一类型名对应多张图片
	private Map<String, String> getImgPath(List<String> listPath1,String picType1,List<String> listPath2,String picType2 ) {
		// An IdentityHashMap compares keys by reference, and new String gives each entry its own
		// key object. The four "anchor" keys and four "studio" keys therefore survive as eight
		// entries, whereas a HashMap would keep only the last path for each name.
		Map<String, String> map = new IdentityHashMap<String, String>();  
		for (int i = 0; i < listPath1.size(); i++) {
			String pic = new String(picType1) ;  
			map.put(pic,listPath1.get(i)); 
		}
		for (int i = 0; i < listPath2.size(); i++) {
			String pic = new String(picType2) ;  
			map.put(pic,listPath2.get(i)); 
		}
		return map ;
	}
	
	/**
	 * 提交创建公会申请
	 */
	private void mApplyGuildMessage(final String mGuildName ,String mChairmanName,String mIDCard,String mPhone,String mBankID,String mPeopleNum
			,String mDailyIncome
			) {
		// The dialog appears before the request is queued and is closed in whichever callback
		// fires.
		pressDialog("正在提交");
		String requestURL = "guild/setUpGuild";
		// Keys are the form field names sent with the upload; the values are the raw text from the
		// inputs.
		Map<String, String> userMessage = new HashMap<String, String>();
		userMessage.put("guildName", mGuildName);//公会名
		userMessage.put("realName", mChairmanName);//会长姓名
		userMessage.put("number", mIDCard);//身份证号
		userMessage.put("phone", mPhone);//手机号
		userMessage.put("bankCard", mBankID);//银行卡号
		userMessage.put("renCount", mPeopleNum);//主播人数
		userMessage.put("income", mDailyIncome);//日均收入
		
		// Anchor files go under the part name "anchor" and studio files under "studio".
		Map<String, String> fileparam = getImgPath(mAnchorList,"anchor",mLiveHomeList,"studio");
		// The endpoint is Constants.Extra.HEAD_URL followed by requestURL.
		VolleyHelper.getInstance().post(new UploadFileRequest(Constants.Extra.HEAD_URL+requestURL,
				userMessage, fileparam, new UploadFileRequest.UploadFileResponseListener() { 
			@Override
			public void onUploadProcess(int uploadSize, int total,int progress) {
				
			}
			@Override
			public void onResponse(String response) {
				// Dismissed here before parsing, so the isShowing checks in handler find it
				// already closed.
				proDialog.dismiss();
				try {
					JSONObject js1 = new JSONObject(response);
					int errorState = js1.optInt("errorState");
					// Only errorState 220000 counts as success. Any other value is passed to the
					// handler with the code in arg1 and the server description in obj.
					if(220000 == errorState) {

						// 555556 and 555559 are message codes private to this activity, matched in
						// handler's handleMessage.
						handler.sendEmptyMessage(555556);//申请成功

					}else {
						Message msg = handler.obtainMessage();
						msg.what = 555559 ;
						msg.arg1 = errorState ;
						msg.obj = js1.optString("description");
						handler.sendMessage(msg);
					}

				} catch (Exception e) {
					// A body that is not valid JSON lands here and shows a generic failure toast.
					e.printStackTrace();
					Toast.makeText(CreateGuildActivity.this, "申请失败,请重新申请", Toast.LENGTH_SHORT).show();
				}

			}
			@Override
			public void onErrorResponse(int errorCode, String message) {
				// On a transport or HTTP error, the dialog closes and the library's message is
				// appended to the toast.
				proDialog.dismiss();
				Toast.makeText(CreateGuildActivity.this, "申请失败,请重新申请"+message, Toast.LENGTH_SHORT).show();
			}
		}));

	}
	
	
	/**
	 * 进度条
	 */
	private void pressDialog(String showMsg){
		// Each call creates a new dialog and overwrites proDialog. The user cannot cancel it, its
		// window is drawn at half opacity (alpha 0.5), and a dimAmount of 0 leaves the screen
		// behind it undimmed.
		proDialog =  new ProgressDialog(CreateGuildActivity.this);
		proDialog.setCancelable(false);
		proDialog.setMessage(showMsg);
		Window window = proDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.5f;  
		lp.dimAmount = 0.0f;
		window.setAttributes(lp);
		proDialog.show();
	}
	
	/**
	 * Created during instance initialisation on the main thread, so without a Looper argument it
	 * runs handleMessage on that thread's loop.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 555559:
				
				if (proDialog!=null && proDialog.isShowing()) {
					proDialog.dismiss() ;
				}
				// The toast text is the error code, a colon, the server description and an
				// exclamation mark.
				Toast.makeText(CreateGuildActivity.this, msg.arg1+":"+msg.obj+"!", Toast.LENGTH_SHORT).show();
				break ;
				
			case 555556://申请成功
				Toast.makeText(CreateGuildActivity.this, "申请成功，等候审核", Toast.LENGTH_SHORT).show();
				if (proDialog!=null && proDialog.isShowing()) {
					proDialog.dismiss() ;
				}
				// Closes the form once a submission succeeds.
				finish();
				break;

			default:
				break;
			}
			
		};
	};
	
	
	/**保存拍照的图片地址*/
	public static String SDPATH = Environment.getExternalStorageDirectory()
            + "/Photo_zh/";
	@Override
	protected void onDestroy() {
		// Deletes each file listed by setPhoneList; if no submit happened, the lists are empty and
		// nothing is removed. Any exception is swallowed so that teardown continues.
		super.onDestroy();
		
		try {
			for (int i = 0; i < mAnchorList.size(); i++) {
				deleteTempFile(mAnchorList.get(i));
			}
			
			for (int i = 0; i < mLiveHomeList.size(); i++) {
				deleteTempFile(mLiveHomeList.get(i));
			}

			if (mAnchorList != null) {
				mAnchorList  = null;
			}
			if (mLiveHomeList != null) {
				mLiveHomeList = null;
			}
		} catch (Exception e) {
		}
	}
	/**
	 * The result of File.delete is ignored, and a path that no longer exists is skipped.
	 */
	public static void deleteTempFile(String path) {
		File temp = new File(path);
		if (temp.exists()) {
			temp.delete();
		}
	}

}
