package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.ralrodor.viewandutil.GifeMessage;
import com.google.gson.Gson;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.LiveDialogUserMessage;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.MagicTextView;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.widget.CircularImage;
import com.zalsaza.live.video.YCCameraStatusListener;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.yanzi.ui.HorizontalListView;
import org.yanzi.ui.HorizontalListViewAdapter;

import pl.droidsonroids.gif.GifImageView;

public class LiveLookLandScapeActivity extends Activity implements
        YCCameraStatusListener{

	private Animation animChildShow;
	private List<GifeMessage> gifeData;
	private int id;
	private ImageView ivGife1;
	private ImageView ivGife2;
	private ImageView ivGifeLevel1;
	private ImageView ivGifeLevel2;
	private CircularImage ivHead1;
	private CircularImage ivHead2;
	private BaseWisdomImgLoad mBaseWisdomImgLoad;
	private Button mBtnDlogGuanzhu;
	private View mChildShow1;
	private View mChildShow2;
	private String mClickDialogType;
	private LinearLayout mGifViewPer;
	private LoadingGetMsgView mLoadingView;
	private TextView tvName1;
	private TextView tvName2;
	private MagicTextView tvNum1;
	private MagicTextView tvNum2;
	private TextView tvTitle1;
	private TextView tvTitle2;
	private boolean isImageViewAnim2 = false;
	private int onClickDialogPosition = 0;

	private GifImageView mMyGifView;
	private LiveDialogUserMessage dialogUserMessage = new LiveDialogUserMessage();

	private Timer mTimerAnim;
    private MyAnimTimerTask mTtaskAnim;
	private Animation animTextBig;
	
	// Counts down the display time of the gift banners and notifies the handler
	class MyAnimTimerTask extends TimerTask{
        @Override
        public void run() {
        	if(isAnimShow1){
        		mAnimNum1 -= 1;
        	}
        	if(isAnimShow2){
        		mAnimNum2 -= 1;
        	}
        	Message msg = Message.obtain();
        	msg.what = 16;
			mHandler.sendMessage(msg);
        }
    };
	/**
	 * Countdown ticks left for each banner slot; each tick is 100 ms.
	 */
	private int mAnimNum1 = 50;
	private int mAnimNum2 = 50;
	private boolean isAnimShow1 =false;
	private boolean isAnimShow2 =false;
	
	/**
	 * Shows one gift event in the first free banner slot, or extends a slot already showing the
	 * same sender and gift, then plays the gift's full-screen animation. Gifts whose number is not
	 * in gifeData only raise a toast.
	 */
	private void setGifeShowView(LiveGifeEntity mLiveGifeEntity){
		// A cancelled Timer or TimerTask cannot be scheduled again, so both are replaced on every
		// call. This keeps a single 100 ms ticker running.
		if(mTimerAnim!=null){
			if(mTtaskAnim!=null){
				mTtaskAnim.cancel();
			}
			mTimerAnim.cancel();
			mTimerAnim = null;
		}
		mTimerAnim = new Timer();
		mTtaskAnim = new MyAnimTimerTask();
		animChildShow = AnimationUtils.loadAnimation(LiveLookLandScapeActivity.this, R.anim.right_in_show);
		animTextBig = AnimationUtils.loadAnimation(LiveLookLandScapeActivity.this, R.anim.scale_big_smale_show);
		 int mGifeId = mLiveGifeEntity.getGift();
		 int itemNum = -1;
		 String animType = "aa";
		 // There is no break, so if gifeData holds the same number twice, the last entry's index
		 // and animation type win.
		 for (int i = 0; i < gifeData.size(); i++) {
			 if(mGifeId == gifeData.get(i).getmNumber()){
				 itemNum = i;
				 animType = gifeData.get(i).getIsAnim();
			 }
		}
		 if(itemNum ==-1){
			Toast.makeText(LiveLookLandScapeActivity.this, "新礼物", Toast.LENGTH_SHORT).show();
		 }else{
			 // A combo hit reuses a visible slot only if the user id ends with that slot's tag and
			 // the gift equals the gift tag. It then restarts the count pulse and the countdown
			 // without sliding the banner in again.
			 if("YES".equals(mLiveGifeEntity.getDoubleHit())){// 双击
				 if(mChildShow1.getVisibility() == View.VISIBLE
						 && mLiveGifeEntity.getUserId().endsWith(""+mChildShow1.getTag())
						 && (""+mLiveGifeEntity.getGift()).equals(""+ivGife1.getTag())){ //相同人相同礼物
				 			mChildShow1.setVisibility(View.VISIBLE);
				 			mChildShow1.setTag(mLiveGifeEntity.getUserId());
				 			mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(mLiveGifeEntity.getUserImage()), ivHead1);
				 			mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife1);
				 			tvName1.setText(mLiveGifeEntity.getGiftName());
				 			tvNum1.setText("X"+mLiveGifeEntity.getNumber());
				 			tvTitle1.setText("送出"+gifeData.get(itemNum).getmName());
				 			setGifeLv(mLiveGifeEntity.getmLevel(), ivGifeLevel1);
				 			tvNum1.startAnimation(animTextBig);
				 			isAnimShow1 =true;
				 			mAnimNum1 = 50;
				 }else if(mChildShow2.getVisibility() == View.VISIBLE
						 && mLiveGifeEntity.getUserId().endsWith(""+mChildShow2.getTag())
						 && (""+mLiveGifeEntity.getGift()).equals(""+ivGife2.getTag())){ //相同人相同礼物
						mChildShow2.setVisibility(View.VISIBLE);
						mChildShow2.setTag(mLiveGifeEntity.getUserId());
						mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(mLiveGifeEntity.getUserImage()), ivHead2);
						mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife2);
						tvName2.setText(mLiveGifeEntity.getGiftName());
						tvNum2.setText("X"+mLiveGifeEntity.getNumber());
						tvTitle2.setText("送出"+gifeData.get(itemNum).getmName());
						setGifeLv(mLiveGifeEntity.getmLevel(), ivGifeLevel2);
						tvNum2.startAnimation(animTextBig);
						isAnimShow2 =true;
						mAnimNum2 = 50;
				 }else{
					 if(mChildShow1.getVisibility() == View.GONE){ //显示第一条
						mChildShow1.setVisibility(View.VISIBLE);
						mChildShow1.setTag(mLiveGifeEntity.getUserId());
						// The slot tags set here are what a later combo hit is matched against.
						ivGife1.setTag(mLiveGifeEntity.getGift());
						mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(mLiveGifeEntity.getUserImage()), ivHead1);
						mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife1);
						tvName1.setText(mLiveGifeEntity.getGiftName());
						tvNum1.setText("X"+mLiveGifeEntity.getNumber());
						tvTitle1.setText("送出"+gifeData.get(itemNum).getmName());
						setGifeLv(mLiveGifeEntity.getmLevel(), ivGifeLevel1);
						mChildShow1.startAnimation(animChildShow);
						ivGife1.startAnimation(animChildShow);
			 			isAnimShow1 =true;
			 			mAnimNum1 = 50;
					 }else if(mChildShow2.getVisibility() == View.GONE){ //显示第二条
						 mChildShow2.setVisibility(View.VISIBLE);
						 mChildShow2.setTag(mLiveGifeEntity.getUserId());
						 ivGife2.setTag(mLiveGifeEntity.getGift());
						 mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(mLiveGifeEntity.getUserImage()), ivHead2);
						 mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife2);
						 tvName2.setText(mLiveGifeEntity.getGiftName());
						 tvNum2.setText("X"+mLiveGifeEntity.getNumber());
						 tvTitle2.setText("送出"+gifeData.get(itemNum).getmName());
						 setGifeLv(mLiveGifeEntity.getmLevel(), ivGifeLevel2);
						 mChildShow2.startAnimation(animChildShow);
						 ivGife2.startAnimation(animChildShow);
						 isAnimShow2 =true;
						 mAnimNum2 = 50;
					}
				}
			 }else{
				 if(mChildShow1.getVisibility() == View.GONE){ //显示第一条
					mChildShow1.setVisibility(View.VISIBLE);
					mChildShow1.setTag(mLiveGifeEntity.getUserId());
					ivGife1.setTag(mLiveGifeEntity.getGift());
					mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(mLiveGifeEntity.getUserImage()), ivHead1);
					mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife1);
					tvName1.setText(mLiveGifeEntity.getGiftName());
					tvNum1.setText("X"+mLiveGifeEntity.getNumber());
					tvTitle1.setText("送出"+gifeData.get(itemNum).getmName());
					setGifeLv(mLiveGifeEntity.getmLevel(), ivGifeLevel1);
					mChildShow1.startAnimation(animChildShow);
					ivGife1.startAnimation(animChildShow);
		 			isAnimShow1 =true;
		 			mAnimNum1 = 50;
				}else if(mChildShow2.getVisibility() == View.GONE){ //显示第二条
					 mChildShow2.setVisibility(View.VISIBLE);
					 mChildShow2.setTag(mLiveGifeEntity.getUserId());
					 ivGife2.setTag(mLiveGifeEntity.getGift());
					 mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(mLiveGifeEntity.getUserImage()), ivHead2);
					 mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife2);
					 tvName2.setText(mLiveGifeEntity.getGiftName());
					 tvNum2.setText("X"+mLiveGifeEntity.getNumber());
					 tvTitle2.setText("送出"+gifeData.get(itemNum).getmName());
					 setGifeLv(mLiveGifeEntity.getmLevel(), ivGifeLevel2);
					 mChildShow2.startAnimation(animChildShow);
					 ivGife2.startAnimation(animChildShow);
					 isAnimShow2 =true;
					 mAnimNum2 = 50;
				}
			 }
			 // This runs for every known gift, even one that found no free slot.
			 gifeAnimShow(animType);
			 // The first tick comes after 100 ms and then every 100 ms. From 50, a slot counts
			 // down for 50 ticks, about 5 seconds, unless a new hit resets it.
			 mTimerAnim.schedule(mTtaskAnim, 100, 100);
		 	}
	}
	
	private void gifeAnimShow(String isAnim){
		// setGifImageId sets this flag back to true. An unknown type leaves it false, so no
		// removal is scheduled and the overlay stays hidden.
		isImageViewAnim2 = false;
		if("aa".equals(isAnim)){  // 没有动画
			
		}else if(mGifViewPer.getVisibility() == View.GONE){
			if("zuanshi".equals(isAnim)){
				setGifImageId(R.drawable.zhuanshi);
			}else if("feiji".equals(isAnim)){
				setGifImageId(R.drawable.feeiji_img_anim_gif);
			}else if("qiche".equals(isAnim)){
				setGifImageId(R.drawable.car_gif_anim);
			}else if("jiezhi".equals(isAnim)){
				setGifImageId(R.drawable.jiezhi_img_anim);
			}else if("liwuhua".equals(isAnim)){
				setGifImageId(R.drawable.liwuhua_gif_anim);
			}else if("qinwen".equals(isAnim)){
				setGifImageId(R.drawable.qingwen_gif_anim);
			}else if("xinxinghua".equals(isAnim)){
				setGifImageId(R.drawable.xinxinghua_gif_anim);
			}else if("zixinche".equals(isAnim)){
				setGifImageId(R.drawable.zixingche_gif_anim);
			}else if("hongchun".equals(isAnim)){
				setGifImageId(R.drawable.hongchun_gif_anim);
			}
			if(isImageViewAnim2){
				// This clears the overlay 7 seconds after it was started, whatever the GIF's own
				// length.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isImageViewAnim2 = false;
						mMyGifView = null;
						mGifViewPer.removeAllViews();
						mGifViewPer.setVisibility(View.GONE);
					}
				}, 7000);
			}
		}
	}
	
	private void setGifImageId(int id){
		mGifViewPer.setVisibility(View.VISIBLE);
		mMyGifView = new GifImageView(this);
		mMyGifView.setImageResource(id);
		// Earlier children are cleared so the container never holds more than one GIF.
		mGifViewPer.removeAllViews();
		mGifViewPer.addView(mMyGifView);
		isImageViewAnim2 =true;
	}

	private HorizontalListView hListView;
	private HorizontalListViewAdapter hListViewAdapter;
	/**
	 * Rebinds the viewer strip to liveUserList and returns how many viewers it holds. Clicks index
	 * into this same list, so it must not shrink while the strip shows it.
	 */
	public int setUserLookThr(final List<Map<String, Object>> liveUserList){
			hListViewAdapter = new HorizontalListViewAdapter(this, liveUserList);
			hListView.setAdapter(hListViewAdapter);
			hListViewAdapter.notifyDataSetChanged();
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
				onClickDialogPosition = position;
				mClickDialogType = "HEAD";
				String id = ""+liveUserList.get(position).get("id");
				mBtnDlogGuanzhu.setText("+关注");
				// The follow button stays disabled while the clicked user's details are loading.
				mBtnDlogGuanzhu.setClickable(false);
				if (id != null) {
					// Only the part before the first dot is parsed, so a numeric id rendered as
					// "12345.0" becomes 12345. Text that is not a number throws
					// NumberFormatException.
					String key[] = id.split("\\.");
					long userLiveid = Long.parseLong(key[0]);
					getDialogUserMessage(userLiveid);
				}
				popWindow(v);
				mLoadingView.setVisibility(View.VISIBLE);
			}
		});
     	return liveUserList.size();
	}
	
	/**
	 * Fetches a viewer's profile into dialogUserMessage. The field is replaced even when the
	 * status is not 1.
	 */
	private void getDialogUserMessage(final long userId){
		String url = "user/watchUser"+"/"+userId;
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL+url, null, new APIRequestListener<String>(String.class) {
			@Override
			public void onResponse(String response, Object other) {
				Gson gson = new Gson();
				dialogUserMessage = gson. fromJson(response, LiveDialogUserMessage.class );
				if(dialogUserMessage.getStatus() == 1){
					Message message = mHandler.obtainMessage();
					// arg1 holds the id narrowed to int, so ids above Integer.MAX_VALUE arrive
					// wrapped.
					message.arg1 = (int) userId;
					// Only status 1 reaches the handler, as what 18.
					message.what = 18;
					mHandler.sendMessage(message);
				}else{
					Toast.makeText(LiveLookLandScapeActivity.this, dialogUserMessage.getDescription()+"!", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onErrorResponse(VolleyError error, Object other) {
				Toast.makeText(LiveLookLandScapeActivity.this, "请求错误"+error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}, null));
	}
}
