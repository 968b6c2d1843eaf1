package com.zalsaza.ycloudlivedemo;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvevio.hollyshow.R;
import com.melnenix.entity.UserInfo;
import com.melnenix.service.CoreService;
import com.melnenix.util.DialogUtils;
import com.melnenix.util.StringUtils;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.ycsignal.base.YYHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveLookLandScapeActivity extends Activity implements YCCameraStatusListener{
	/*视频播放 */
	private UniversalVideoView mVideoView;
	private UniversalMediaController mMediaController;
	private int mSeekPosition;
	private ImageView mIvMovieClose;
	
	private int live_likeCount=0;//主播头像下总共赞的个数
	private Chronometer live_chronometer ;//时间
	
	private int link_video_count=0;//视频连线成功只显示一次
	
	private int tc=0;//连线时间
	private TextView link_name;//闺蜜连线用户名  
	private LinearLayout link_info;//显示连线时间用户名
	private Chronometer link_chronometer;//连线时间
	private TextView live_count;//直播人数
	private int count;//倍数
	private LinearLayout llAddGifeView;//布局添加礼物
	private LiveGifeEntity mGifeEntity;
	private int lookCount=0;//观看人数
	private String look_count="0";//观看人数
	private static int linkMe=0;//连线状态
	/*只是播放 */
	private YCVideoView mViewLay2; 
	/*推流播放的控件 */
    private FrameLayout mCameraPreview;
    private boolean mIsVideoPublished=false;
	private boolean mIsCameraStarted=false;
	
	private Timer te;
	
	private List<Map<String,Object>>  lp=new ArrayList<Map<String,Object>>();
	private UserInfo mUserInfo;//当前用户的信息
	
	/**
	 * 房间聊天列表
	 */
	private List<ChatEntity> mChatList=new ArrayList<ChatEntity>();
	private ChatAdpter mChatAdpter;
	private int currentPosition=0;
	
	
	//视频连接,直播高级功能 start
	private LinearLayout vedio_link_show;//视频连接显示区域
	private LinearLayout live_vedio_link;//视频连接申请显示区域
	private TextView live_link_txt1;//视频连接主要用户类型
	private TextView live_link_txt3;//视频连接邀请进入
	private Button link_refuse;//视频连接拒绝
	private Button link_recessive;//视频连接按钮
	private Button live_chat;//聊天
	//高级功能 end
	private boolean isLink=false;
	private boolean isMiss=false;
	private int miss;
	private TextView tvHFNum;
	private String voteCount;
	private boolean isShutupMeNoVoice=false;//是否在本台我被禁言，禁言就不能聊天
	
	private boolean isSetMeToControll=false;//是否被设置当成场控
	
	
	private String VIDEO_URL = "http://vod.example/movie";
	
	//-----------------聊天自定义头信息---------------------------------------
	private JSONArray jsArrayShutup= new JSONArray();//将服务器给的禁言名单信息数组
	private int mNumShutup =0;//禁言名单人数
	
	//-----------------------------------------
	private List<Map<String,Object>>  mComeINList=new ArrayList<Map<String,Object>>();
	
	//---------------------------------------------

	private YYHandler mSignalHandler = new YYHandler() {

		@MessageHandler(message = 1)
		public void onEvent(byte[] data) {
			ProtoEvent.ProtoEventBase base = new ProtoEvent.ProtoEventBase();
			base.unmarshal(data);
			switch (base.eventType) {
			case 1:
				onLoginRes(data);
				break;
			case 502:
				onJoinRes(data);
				break;
			case 504:
				Toast.makeText(LiveLookLandScapeActivity.this,"您的账号已在别的手机端登录,请退出后再登陆，否则会影响操作", Toast.LENGTH_SHORT).show();
				break;
			case 505:
				Toast.makeText(LiveLookLandScapeActivity.this,"您的账号已在别的手机端登录,请确认是否本人操作", Toast.LENGTH_SHORT).show();
				break;
			case 512:
			{
				ProtoEvent.ProtoEvtSessTextChatBroadRes textChatBR = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
				textChatBR.unmarshal(data);
			    long fromId     = textChatBR.from;
			    String chatType = textChatBR.chat;
			    JSONArray jsArray    = textChatBR.extProps;
			   
		        JSONObject jsObject = jsArray.optJSONObject(0);
		        
		        String chatText   = (String)jsObject.opt("propVal");
		        if(CoreService.mUserInfo.getId()!=fromId){//忽略自己发出的消息
		        	 String mMeId=mUserInfo.getId()+"";
		        	 if("shutup".equals(chatType)){//禁言
			        	
			        	try {
			        		boolean isRemoveShutup=false;
							JSONObject jsObShutup=new JSONObject(chatText);
							JSONArray jsShutUp=jsObShutup.optJSONArray("shutup");
							for (int i = 0; i < jsShutUp.length(); i++) {
								if(mMeId.equals(jsShutUp.optString(i))){
									isRemoveShutup=true;
								}
							}
							isShutupMeNoVoice=isRemoveShutup;
							if(isShutupMeNoVoice){
								live_chat.setBackgroundResource(R.drawable.img_dont_chat);
							}else{
								live_chat.setBackgroundResource(R.drawable.live_user_chat);
							}
							if(isSetMeToControll){//如果被设置了场控
								for (int n = jsArrayShutup.length() - 1; n >= 0; n--) {
									jsArrayShutup.remove(n);
								}
								for (int j = 0; j < jsShutUp.length(); j++) {
									jsArrayShutup.put(j, jsShutUp.optString(j));
								}
								mNumShutup=jsArrayShutup.length();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
			        
			        }else if("shutupout".equals(chatType)){//取消禁言
			        	try {
			        		JSONObject jsObShutup=new JSONObject(chatText);
			        		String shutupoutId=jsObShutup.optString("shutupout");
			        		if(mMeId.equals(shutupoutId)){
			        			isShutupMeNoVoice=false;
			        			live_chat.setBackgroundResource(R.drawable.live_user_chat);
			        			DialogUtils.customToast(LiveLookLandScapeActivity.this,"您已被取消禁言");
			        		}
			        		if(isSetMeToControll){//如果被设置了场控
			        			for (int n = 0; n < jsArrayShutup.length(); n++) {
									if(shutupoutId.equals(jsArrayShutup.getString(n))){
										jsArrayShutup.remove(n);
									}
								}
								mNumShutup=jsArrayShutup.length();
			        		}
			        	} catch (Exception e) {
							e.printStackTrace();
						}
			        }else if("cancelfieldcontroll".equals(chatType)){//是否是场控
			        	 try {
			        		 JSONObject jsObShutup=new JSONObject(chatText);
			        		 String shutupoutId=jsObShutup.optString("myfieldcontroll");
			        		 if(mMeId.equals(shutupoutId)){
			        			 isSetMeToControll=false;
			        			 DialogUtils.customToast(LiveLookLandScapeActivity.this,"您已被主播取消场控");
			        		 }else{
			        			 isSetMeToControll=true;
			        		 }
			             } catch (Exception e) {  
		        			 e.printStackTrace();
		        		 }
			        }else if("setfieldcontroll".equals(chatType)){//是否是场控
			        	 try {
			        		 JSONObject jsObShutup=new JSONObject(chatText);
			        		 String shutupoutId=jsObShutup.optString("myfieldcontroll");
			        		 if(mMeId.equals(shutupoutId)){
			        			 if(!isSetMeToControll)
			        			  DialogUtils.customToast(LiveLookLandScapeActivity.this,"您已被主播设置成场控,可以禁言观众");
			        			 isSetMeToControll=true;
			        		 }else{
			        			 isSetMeToControll=false;
			        		 }
			             } catch (Exception e) {  
		        			 e.printStackTrace();
		        		 }
			        }else if("shutupoutcontroll".equals(chatType)){//取消禁言
			        	try {
			        		JSONObject jsObShutup=new JSONObject(chatText);
			        		String shutupoutId=jsObShutup.optString("shutupoutcontroll");
			        		if(mMeId.equals(shutupoutId)){
			        			isShutupMeNoVoice=false;
			        			live_chat.setBackgroundResource(R.drawable.live_user_chat);
			        			DialogUtils.customToast(LiveLookLandScapeActivity.this,"您已被取消禁言");
			        		}
			        	} catch (Exception e) {
							
						}
			        }else if("shutupcontroll".equals(chatType)){//被动态禁言
			        	try {
			        		JSONObject jsObShutup=new JSONObject(chatText);
			        		String shutupId=jsObShutup.optString("shutupcontroll");
			        		if(mMeId.equals(shutupId)){
			        			isShutupMeNoVoice=true;
			        			live_chat.setBackgroundResource(R.drawable.img_dont_chat);
			        			DialogUtils.customToast(LiveLookLandScapeActivity.this,"您已被禁言");
			        		}
			        	} catch (Exception e) {
							
						}
			        }else if(!"chatReport".equals(chatType)){//举报消息不处理
			        	if("danmu".equals(chatType)){//弹幕
			        		try {
			        			JSONObject  jsObjDammu=new JSONObject(chatText);
			        			String content=jsObjDammu.optString("content");//弹幕内容
			        			String nickName=jsObjDammu.optString("nickName");//弹幕发送人名字
			        			String headImg=jsObjDammu.optString("headImg");//头像
			        			int userID=jsObjDammu.optInt("userID");//用户ID
			        			int level=jsObjDammu.optInt("level");//等级
			        			showTanmu(headImg, nickName, content, level,userID);
			        		} catch (Exception e) {
			        			e.printStackTrace();
			        		}
			        	}else if("anchorMoviePosition".equals(chatType)) {
			        		try {
			        			JSONObject  jsObjMovie=new JSONObject(chatText);
			        			jsObjMovie.optString("nickName");
			        			if(jsObjMovie.optInt("userID")==CoreService.mUserInfo.getId()&&mVideoView!=null){
			        				mVideoView.setVisibility(View.VISIBLE);
			        				mMediaController.setVisibility(View.VISIBLE);
			        				mIvMovieClose.setVisibility(View.GONE);
			        				String movieUrl=jsObjMovie.optString("movieUrl");//播放的视频地址
			        				if(movieUrl!=null){
			        					VIDEO_URL=movieUrl;
			        				}
			        				setVideoAreaSize();
			        				currentPosition=jsObjMovie.optInt("currentPosition");
			        				currentPosition+=3000;  //误差增量
			        				mVideoView.start();
			        				mMediaController.setTitle("");
			        				mHandler.postDelayed(new Runnable() {
			        					@Override
			        					public void run() {
			        						mVideoView.getCurrentPosition();
			        						mVideoView.seekTo(currentPosition);
			        					}
			        				}, 1000);
			        			}
			        		} catch (JSONException e) {
			        		}
			        	}else if("anchorMovieUrl".equals(chatType)) {
			        		mVideoView.setVisibility(View.VISIBLE);
			        		mMediaController.setVisibility(View.VISIBLE);
			        		mIvMovieClose.setVisibility(View.GONE);
			        		try {
			        			JSONObject  jsObjMovie=new JSONObject(chatText);
			        			String movieUrl=jsObjMovie.optString("movieUrl");//播放的视频地址
			        			String moviePlay=jsObjMovie.optString("moviePlay");//状态
			        			if("true".equals(moviePlay)){
			        				if(movieUrl!=null){
			        					VIDEO_URL=movieUrl;
			        				}
			        				setVideoAreaSize();
			        				if(mSeekPosition>0){
			        					mVideoView.seekTo(0);
			        				}
			        				mVideoView.start();
			        				mMediaController.setTitle(" ");
			        			}else{
			        				mVideoView.setVisibility(View.INVISIBLE);
			        				mMediaController.setVisibility(View.GONE);
			        				mIvMovieClose.setVisibility(View.GONE);
			        			}
			        		} catch (JSONException e) {
			        			mVideoView.setVisibility(View.INVISIBLE);
			        			mMediaController.setVisibility(View.GONE);
			        			mIvMovieClose.setVisibility(View.GONE);
			        		}
			        	}else if("changeProgressPosition".equals(chatType)) {
			        		try {
			        			JSONObject  jsObjMovie=new JSONObject(chatText);
			        			currentPosition=jsObjMovie.optInt("newPosition");//新的播放进度
			        			if(mVideoView!=null){
			        				mVideoView.setVisibility(View.VISIBLE);
			        				mMediaController.setVisibility(View.VISIBLE);
			        				mIvMovieClose.setVisibility(View.GONE);
			        				setVideoAreaSize();
			        				currentPosition+=1300;  //误差增量
			        				mHandler.postDelayed(new Runnable() {
			        					@Override
			        					public void run() {
			        						mVideoView.seekTo(currentPosition);
			        					}
			        				}, 1000);
			        			}
			        		} catch (Exception e) {
			        			mVideoView.setVisibility(View.INVISIBLE);
			        			mMediaController.setVisibility(View.GONE);
			        			mIvMovieClose.setVisibility(View.GONE);
			        		}
			        	}else if("anchorMovieIsPause".equals(chatType)) {
			        		try {
			        			JSONObject  jsObjMovie=new JSONObject(chatText);
			        			String isPause=jsObjMovie.optString("anchorMoviePause");//是否暂停
			        			if(mVideoView!=null){
			        				if("true".equals(isPause)){
			        					mVideoView.pause();
			        				}else if("false".equals(isPause)){
			        					int position=jsObjMovie.optInt("progressPosition");//停止时记录的位置
			        					mVideoView.start();
			        					mVideoView.seekTo(position);
			        				}
			        			}
			        		} catch (Exception e) {
			        			mVideoView.setVisibility(View.INVISIBLE);
			        			mMediaController.setVisibility(View.GONE);
			        			mIvMovieClose.setVisibility(View.GONE);
			        		}
			        	}else{
			        		Gson gson = new Gson();
			        		Map<String,Object> m=new HashMap<String, Object>();
			        		try {
			        			m=gson.fromJson(chatText,new TypeToken<Object>() {}.getType());
			        		} catch (Exception e) {
			        			e.printStackTrace();
			        		}
			        		String obj=""+m.get("likecount");//socket通道头像下的点赞数

			        		List<Map<String,Object>> liveUser;
			        		try {
			        			liveUser=(List<Map<String, Object>>) m.get("liveUser");//socket通道用户观看列表
			        		} catch (Exception e) {
			        			e.printStackTrace();
			        			liveUser=null;
			        		}

			        		String pollenNum=""+m.get("pollenNum");//花粉数量
			        		String ios=""+m.get("ios");

			        		voteCount=""+m.get("voteCount");//socket通道用户经验
			        		String lookCount =""+m.get("lookCount");//socket通道观看人数
			        		String tuichu =""+m.get("tuichu");//socket退出通道
			        		String like =""+m.get("like");//socket点赞通道
			        		String s =""+m.get("payInfo");//socket充值人数
			        		String s1 =""+m.get("liveClose");//socket 直播关闭
			        		String fangjian =""+m.get("fangjian");//房间不存在
			        		String userId =""+m.get("userId");//用户ID
			        		String vedioLink =""+m.get("shipinglianjie");//视频连麦
			        		String openLink=""+m.get("openLink");//是否视频连麦
			        		String userImage=""+m.get("userImage");
			        		String isLinkVideo=""+m.get("isLinkVideo");//true为闺蜜视频
			        		String linkName=""+m.get("linkName");//连线视频用户
			        		String tk=""+m.get("time");//连线时间
			        		String broadcast=""+m.get("broadcast");//0点是木有断，非0是断了
			        		String closeSecondWindow=""+m.get("shipinglianjieHF");//连线状态

			        		if(!StringUtils.isNullLive(broadcast)){
			        			String[] mbroadcast= broadcast.split("\\.");
			        			mcast=Integer.parseInt(mbroadcast[0]);
			        		}

			        		long usid = 0;
			        		if(userId!=null && !"".equals(userId) &&!"null".equals(userId))
			        			usid=Long.parseLong(userId);

			        		if(!StringUtils.isNullCenter(pollenNum))
			        			tvHFNum.setText(pollenNum+"");

			        		String gift =""+m.get("gift");//礼物ID
			        		String gift1 =""+m.get("gift1");//礼物ID
			        		String s3 =""+m.get("giftName");//礼物名字

			        		String flower =""+m.get("flower");//鲜花

			        		String closeLink =""+m.get("shipinglianjieDK");//断开连接

			        		String ms =""+m.get("miss");//离开静默的时间	

			        		if( !StringUtils.isNullLive(fangjian)  ){//房间不存在
			        			//直播提前结束，跳转到结束页面
			        			liveOverActivity(); 
			        			if(mViewLay2.getVisibility()==View.VISIBLE){
			        				mViewLay2.setVisibility(View.GONE);
			        			}
			        			leave();
			        		}else if(!StringUtils.isNullLive(tuichu)){

			        		}else if(!StringUtils.isNullLive(closeSecondWindow)){
			        			link_info.setVisibility(View.GONE);
			        			vedio_link_show.setVisibility(View.GONE);
			        		}else if(StringUtils.isNullLive(openLink)){

			        			if(!StringUtils.isNullLive(ms)){
			        				if(!isMiss){
			        					if(!"null".equals(ms)){
			        						String[] mi= ms.split("\\.");
			        						miss=Integer.parseInt(mi[0]);
			        					}
			        					live_chronometer.start(); 
			        					live_chronometer.setVisibility(View.GONE);
			        					isMiss=true;
			        				}
			        			}
			        			if(!StringUtils.isNullLive(isLinkVideo)&& "true".equals(isLinkVideo)){
			        				if(linkName!=null){
			        					if(!StringUtils.isNullCenter(tk)){
			        						String[] t= tk.split("\\.");
			        						tc=Integer.parseInt(t[0]);
			        					}
			        					link_name.setText(linkName);
			        				}

			        				if(vedio_link_show.getVisibility()==View.GONE
			        						&&  linkMe==0){
			        					link_info.setVisibility(View.VISIBLE);
			        					if(link_video_count==0){
			        						link_chronometer.start();
			        						link_video_count++;
			        					}
			        				}
			        			}

			        			if(!StringUtils.isNullLive(obj)){//如果socket通道头像下的点赞数

			        				if(!StringUtils.isNullLive(broadcast)&& mcast==0){

			        					if(a==1){
			        						link_info.setVisibility(View.GONE);
			        						vedio_link_show.setVisibility(View.GONE);

			        						YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());//停止推视频的主流
			        						YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());//停止推视频的分流
			        						YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());//关闭摄像头
			        						YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());//关闭麦克风
			        						mCameraPreview.removeAllViews();
			        						mCameraPreview.setVisibility(View.GONE);

			        						mIsCameraStarted =false;
			        						mIsVideoPublished =false;
			        						a=0;

			        					}else{
			        						//十秒后才允许断开连线
			        						new Thread(new Runnable() {
			        							@Override
			        							public void run() {
			        								try {
			        									Thread.sleep(10000);
			        								} catch (InterruptedException e) {
			        									e.printStackTrace();
			        								}
			        								a=1;
			        							}
			        						}).start();
			        					}
			        				}

			        				if(liveUser!=null && !"".equals(liveUser) && !"null".equals(liveUser)){
			        					setUserLookThr_2(liveUser);
			        				}else if(ios!=null && !"".equals(ios)){

			        					Map<String,Object> map=gson.fromJson(chatText,new TypeToken<Map<String,Object>>() {}.getType());
			        					try {
			        						lp=(List<Map<String, Object>>) map.get("liveUserios");
			        					} catch (Exception e) {
			        						e.printStackTrace();
			        					}
			        					setUserLookThr_2(lp);
			        				}

			        				if( !StringUtils.isNullLive(lookCount)   ){
			        					live_count.setText("房间人数:"+lookCount+"");
			        					look_count=lookCount+"";
			        				}else {
			        					live_count.setText("房间人数:"+0+"");
			        				}
			        				String like4=m.get("content")+"";
			        				live_likeCount=Integer.parseInt(like4);
			        			}else if(!StringUtils.isNullLive(vedioLink)){

			        				if(CoreService.mUserInfo.getId()==usid){//主播邀请当前用户连线
			        					live_link_txt1.setText("主播");
			        					live_link_txt3.setText("邀请您进入");
			        					link_refuse.setText("拒绝");
			        					link_recessive.setText("接受");
			        					isLink=false;
			        					linkMe=1;
			        					live_vedio_link.setVisibility(View.VISIBLE);
			        				}else {
			        					linkMe=0;
			        				}
			        			}else if(!StringUtils.isNullLive(like)){
			        				te.schedule(new TimerTask(){
			        					@Override
			        					public void run() {
			        						mHandler.sendEmptyMessage(5);
			        					}
			        				}, 50);

			        				live_likeCount++;
			        			}else if(!StringUtils.isNullLive(flower)){//socket通道用户鲜花数量


			        			}else if(!StringUtils.isNullLive(gift)||!StringUtils.isNullLive(gift1)){//socket通道用户礼物数量
			        				llAddGifeView.setVisibility(View.VISIBLE);
			        				int count=0;
			        				if(!StringUtils.isNullLive(gift)){
			        					count=Integer.parseInt(gift);
			        				}else if(!StringUtils.isNullLive(gift1)){
			        					count=Integer.parseInt(gift1);
			        				}

			        				LiveGifeEntity mGifeEntity=new LiveGifeEntity();
			        				mGifeEntity.setDoubleHit(m.get("doubleHit")+"");
			        				mGifeEntity.setGift(count);
			        				mGifeEntity.setGiftName(m.get("giftName")+"");
			        				mGifeEntity.setNumber(m.get("number")+"");
			        				mGifeEntity.setUserId(m.get("userId")+"");
			        				mGifeEntity.setUserImage(m.get("userImage")+"");

			        				String mlevel=m.get("level")+"";
			        				int lv=1;
			        				try {
			        					if(!StringUtils.isNullLive(mlevel)){
			        						lv=Integer.parseInt(mlevel);
			        					}else{
			        						lv=1;
			        					}
			        				} catch (Exception e) {

			        				}
			        				mGifeEntity.setmLevel(lv);
			        				setGifeShowView(mGifeEntity);

			        			}else if(!StringUtils.isNullLive(closeLink)){//主播断开连线

			        				link_video_count=0;

			        				link_info.setVisibility(View.GONE);
			        				vedio_link_show.setVisibility(View.GONE);

			        				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());//停止推视频的主流
			        				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());//停止推视频的分流
			        				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());//关闭摄像头
			        				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());//关闭麦克风
			        				mCameraPreview.removeAllViews();
			        				mCameraPreview.setVisibility(View.GONE);
			        				mIsCameraStarted =false;
			        				mIsVideoPublished =false;
			        			}else{
			        				String chat =""+m.get("content");
			        				if(!StringUtils.isNullLive(chat)){

			        					ChatEntity chatEntity=new ChatEntity();
			        					chatEntity.setmNickName(m.get("nickName")+"");
			        					chatEntity.setmText(m.get("content")+"");
			        					chatEntity.setmColorType(m.get("type")+"");

			        					String mLv=m.get("level")+"";

			        					int lv=1;
			        					try {
			        						if(!StringUtils.isNullLive(mLv)){
			        							chatEntity.setmLevel(Integer.parseInt(mLv));
			        							lv=Integer.parseInt(mLv);
			        						}else{
			        							lv=1;
			        							chatEntity.setmLevel(1);
			        						}
			        						chatEntity.setmChatId(String.valueOf(m.get("userID")));
			        						String chatId=m.get("chatId")+"";
			        						if("3".equals(chatId)){
			        							if(isShowComeInAnim(lv)){//如果欢迎消息显示他进入
			        								Map<String,Object> map=new HashMap<String, Object>();
			        								map.put("id",Integer.parseInt((m.get("userID")+"")));
			        								map.put("name",m.get("nickName")+"");
			        								map.put("level",lv);
			        								mComeINList.add(map);
			        								mHandler.sendEmptyMessage(20);
			        							}
			        						}
			        					} catch (Exception e) {
			        						e.printStackTrace();
			        					}
			        					if(chatEntity.getmText()!=null){
			        						mChatList.add(chatEntity);
			        						clearListItem(mChatList);
			        						mChatAdpter.notifyDataSetChanged();
			        					}
			        				}else{
			        					String typeLike=m.get("chatId")+"";
			        					if("2".equals(typeLike)){
			        						mHandler.sendEmptyMessage(5);
			        						live_likeCount++;
			        					}
			        				}
			        			}
			        		}
			        	}
			        }
		        }
				break;
			}
			default:
				break;
			}
		}
		
	};

	/**
	 * 是否是第一次加入房间,释放原来的资源
	 */
	private boolean isFirstAV=true;
	private int a=0;//连线可断开标记
	private boolean isImageViewAnim2=false;
	private Boolean isVote=null;
	private int mcast;
}
