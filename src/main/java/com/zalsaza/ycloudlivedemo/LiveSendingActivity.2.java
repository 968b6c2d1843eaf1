package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.util.Log;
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
import com.melnenix.util.MagicTextView;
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

public class LiveSendingActivity extends Activity implements YCCameraStatusListener {


	/**是否显示主播邀请用户视频连接*/
	private boolean isLink = false;
	/**主播邀请用户*/
	private LinearLayout live_vedio_link;
	private TextView live_link_txt1;
	private UserInfo mUserInfo;
	private TextView live_link_txt3;
	private Button link_refuse;
	private Button link_recessive;
	/**连接计时器*/
	private Chronometer link_chronometer;
	/**连接者信息*/
	private LinearLayout link_info;
	/**连接视频区域*/
	private LinearLayout vedio_link_show;
	private TextView link_name;
	private static int linkMe = 0;
	/**发生连接时只记录一次*/
	private int link_video_count = 0;
	/** 计时器*/
	private Chronometer live_chronometer;
	private Button live_chat;
	// 点赞数量
	private MagicTextView lik_count;
	// 点赞数量计数器
	private int live_likeCount = 0;
	private int id;
	// 礼物赠送
	private LinearLayout llAddGifeView;
	// 点赞定时器
	private Timer te;
	/**观众数量*/
	private TextView live_count;
	/**连接计时*/
	private int tc = 0;
	/**观众数量*/
	private int lookCount = 0;
	/**观众数量（文本）*/
	private String look_count = "0";
	/**投票数量*/
	private String voteCount;
	private FrameLayout mCameraPreview;
	private int count;
	private List<Map<String, Object>> lp = new ArrayList<Map<String,Object>>();
	/**花粉数量*/
	private TextView tvHFNum;
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
	private ChatAdpter mChatAdpter;
	private LiveGifeEntity mGifeEntity;
	private ImageView mIvMovieClose;
	private UniversalMediaController mMediaController;
	private int mSeekPosition;
	private UniversalVideoView mVideoView;
	private YCVideoView mViewLay2;
	private boolean mIsVideoPublished = false;
	private boolean mIsCameraStarted = false;
	private boolean isMiss = false;
	private int currentPosition = 0;
	/**自己是否被禁言*/
	private boolean isShutupMeNoVoice = false;
	/**自己是否被主播设置成了场控 */
	private boolean isSetMeToControll = false;
	private int a = 0;
	private int miss;
	private String VIDEO_URL="http://vod.example/demo-video";
	private JSONArray jsArrayShutup = new JSONArray();
	private int mNumShutup = 0;
	private int mcast;
	private List<Map<String,Object>> mComeINList = new ArrayList<Map<String,Object>>();

	private YYHandler mSignalHandler = new YYHandler() {
		
		@MessageHandler(message = 1)
		public void onEvent(byte[] data) {
			ProtoEvent.ProtoEventBase ebase = new ProtoEvent.ProtoEventBase();
			ebase.unmarshal(data);
			switch (ebase.eventType) {

			case 1:// 用户登陆
				onLoginRes(data);
				break;
			case 502:// 加入成功
				onJoinRes(data);
				break;
			case 504:// 通知用户被踢
				Toast.makeText(LiveSendingActivity.this, "您的账号已在别的手机端登录,请退出后再登陆，否则会影响操作", Toast.LENGTH_SHORT).show();
				break;
			case 505:// 账号在别处登录
				Toast.makeText(LiveSendingActivity.this, "您的账号已在别的手机端登录,请确认是否本人操作", Toast.LENGTH_SHORT).show();
				break;
			case 512:// 直播间消息广播
				ProtoEvent. ProtoEvtSessTextChatBroadRes textChatBR = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
				textChatBR.unmarshal(data);
				Log.e("hollyshow", "LiveSendingActivity----yyhandler--data=" + data);
				
				long fromId = textChatBR.from;
				String chatType = textChatBR.chat;
				JSONArray extProps =textChatBR.extProps;
				JSONObject js = extProps.optJSONObject(0);
				String chatText = (String) js.opt("propVal");
				
				if (CoreService.mUserInfo.getId() != fromId) {
					String mMeId = mUserInfo.getId() + "";
					if ("shutup".equals(chatType)) {
						try {
							boolean isRemoveShutup = false;
							JSONObject jsObShutup = new JSONObject(chatText);
							JSONArray jsShutUp = jsObShutup.optJSONArray("shutup");
							for (int i = 0; i < jsShutUp.length(); i++) {
								if (mMeId.equals(jsShutUp.optString(i)) ) {
									isRemoveShutup = true;
								}
							}
							isShutupMeNoVoice = isRemoveShutup ;
							if(isShutupMeNoVoice){
								live_chat.setBackgroundResource(R.drawable.img_dont_chat);
							}
							else{
								live_chat.setBackgroundResource(R.drawable.live_user_chat);
							}
							if(isSetMeToControll){
							    for(int n = jsArrayShutup.length() - 1;n >= 0;n--){
							    	jsArrayShutup.remove(n);
							    }
							    for(int j=0;j<jsShutUp.length();j++){
							    	jsArrayShutup.put(j, jsShutUp.optString(j));
							    }
							    mNumShutup = jsArrayShutup.length();
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if ("shutupout".equals(chatType)) {
						try {
							JSONObject jsObShutup = new JSONObject(chatText);
							String shutupoutId = jsObShutup.optString("shutupout");
						    if (mMeId.equals(shutupoutId)) {
						    	isShutupMeNoVoice = false ;
						    	live_chat.setBackgroundResource(R.drawable.live_user_chat);
						    	DialogUtils.customToast(LiveSendingActivity.this,"您已被取消禁言");
						    }
						    if(isSetMeToControll){
						    	for(int n =0;n<jsArrayShutup.length();n++){
								    if(shutupoutId.equals(jsArrayShutup.getString(n))){
								    	jsArrayShutup.remove(n);
								    }
							    }
								mNumShutup = jsArrayShutup.length();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if ("cancelfieldcontroll".equals(chatType)) {
						try {
							JSONObject jsObShutup = new JSONObject(chatText);
							String shutupoutId = jsObShutup.optString("myfieldcontroll");
						    if (mMeId.equals(shutupoutId)) {
						    	
						    	isSetMeToControll = false ;
						    	DialogUtils.customToast(LiveSendingActivity.this,"您已被主播取消场控");
						    }
						    else{
						    
								isSetMeToControll = true ;
						    }
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if ("setfieldcontroll".equals(chatType)) {
						try {
							JSONObject jsObShutup = new JSONObject(chatText);
							String shutupoutId = jsObShutup.optString("myfieldcontroll");
						    if (mMeId.equals(shutupoutId)) {
						    	if(!isSetMeToControll){
						    		DialogUtils.customToast(LiveSendingActivity.this,"您已被主播设置成场控,可以禁言观众");
						    	}
						    	isSetMeToControll = true ;
						    }
						    else{
								isSetMeToControll = false ;
						    }
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if ("shutupoutcontroll".equals(chatType)) {
						try {
							JSONObject jsObShutup = new JSONObject(chatText);
							String shutupoutId = jsObShutup.optString("shutupoutcontroll");
						    if (mMeId.equals(shutupoutId)) {
						    	isShutupMeNoVoice = false ;
						    	live_chat.setBackgroundResource(R.drawable.live_user_chat);
						    	DialogUtils.customToast(LiveSendingActivity.this,"您已被取消禁言");
						    }
						} catch (Exception e) {
						}
					}
					else if ("shutupcontroll".equals(chatType)) {
						try {
							JSONObject jsObShutup = new JSONObject(chatText);
							String shutupId = jsObShutup.optString("shutupcontroll");
						    if (mMeId.equals(shutupId)) {
						    	isShutupMeNoVoice = true ;
						    	live_chat.setBackgroundResource(R.drawable.img_dont_chat);
						    	DialogUtils.customToast(LiveSendingActivity.this,"您已被禁言");
						    }
						} catch (Exception e) {
						}
					}
					else if ("chatReport".equals(chatType)) {
					}
					else if("danmu".equals(chatType)){
						try {
							JSONObject jsObjDammu = new JSONObject(chatText);
							String content = jsObjDammu.optString("content");
							String nickName = jsObjDammu.optString("nickName");
							String headImg = jsObjDammu.optString("headImg");
							int userID = jsObjDammu.optInt("userID");
							int level = jsObjDammu.optInt("level");
							showTanmu(headImg, nickName, content, level, userID);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					else if ("anchorMoviePosition".equals(chatType)) {
						try {
							JSONObject jsObjMovie = new JSONObject(chatText);
							String focusNickName = jsObjMovie.optString("nickName");
							int focusUserId = jsObjMovie.optInt("userID");
							if(focusUserId == CoreService.mUserInfo.getId() && mVideoView != null){
								mVideoView.setVisibility(View.VISIBLE);
								mMediaController.setVisibility(View.VISIBLE);
								mIvMovieClose.setVisibility(View.GONE);
								String movieUrl = jsObjMovie.optString("movieUrl");
								if(movieUrl!=null){
									VIDEO_URL = movieUrl ;
								}
									
								setVideoAreaSize();
								currentPosition = jsObjMovie.optInt("currentPosition");
								currentPosition = currentPosition + 3000;
								mVideoView.start();
								mMediaController.setTitle("");
								mHandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										int s = mVideoView.getCurrentPosition();
										mVideoView.seekTo(currentPosition);
									}
								}, 1000);
							}
						}
						catch (JSONException e) {
						}
					}else if ("anchorMovieUrl".equals(chatType)) {
						mVideoView.setVisibility(View.VISIBLE);
						mMediaController.setVisibility(View.VISIBLE);
						mIvMovieClose.setVisibility(View.GONE);
						JSONObject jsObjMovie;
						try {
							jsObjMovie = new JSONObject(chatText);
							String movieUrl = jsObjMovie.optString("movieUrl");
							String moviePlay = jsObjMovie.optString("moviePlay");
							if("true".equals(moviePlay)){
								if(movieUrl!=null){
								VIDEO_URL = movieUrl ;
								}
								setVideoAreaSize();
								if(mSeekPosition > 0){
									mVideoView.seekTo(0);
								}
								mVideoView.start();
								mMediaController.setTitle(" ");
							}
        					else{
        						mVideoView.setVisibility(View.INVISIBLE);
        						mMediaController.setVisibility(View.GONE);
        						mIvMovieClose.setVisibility(View.GONE);
        					}
						} catch (JSONException e) {
							mVideoView.setVisibility(View.INVISIBLE);
							mMediaController.setVisibility(View.GONE);
							mIvMovieClose.setVisibility(View.GONE);
						}
					}
					else if ("changeProgressPosition".equals(chatType)) {
						try {
							JSONObject jsObjMovie = new JSONObject(chatText);
							currentPosition = jsObjMovie.optInt("newPosition");
							if(mVideoView != null){
								mVideoView.setVisibility(View.VISIBLE);
								mMediaController.setVisibility(View.VISIBLE);
								mIvMovieClose.setVisibility(View.GONE);
								setVideoAreaSize();
								currentPosition = currentPosition + 1300;
								mHandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										mVideoView.seekTo(currentPosition);
									}
								}, 1000);
							}
						}
						catch (Exception e) {
							mVideoView.setVisibility(View.INVISIBLE);
							mMediaController.setVisibility(View.GONE);
							mIvMovieClose.setVisibility(View.GONE);
						}
					}
					else if ("anchorMovieIsPause".equals(chatType)) {
						try {
							JSONObject jsObjMovie = new JSONObject(chatText);
							String isPause = jsObjMovie.optString("anchorMoviePause");
							if(mVideoView != null){
								if("true".equals(isPause)){
									mVideoView.pause();
								}else if ("false".equals(isPause)) {
									int position = jsObjMovie.optInt("progressPosition");
									mVideoView.start();
									mVideoView.seekTo(position);
								}
							}
							
						}
						catch (Exception e) {
							mVideoView.setVisibility(View.INVISIBLE);
							mMediaController.setVisibility(View.GONE);
							mIvMovieClose.setVisibility(View.GONE);
						}
					}
					else {
				        Gson gson = new Gson();    
				        Map<String, Object> m = new HashMap<String, Object>();  
				        try { 
				            m= gson.fromJson(chatText, new TypeToken<Object>() {}.getType());  
				        } catch (Exception e) {
				            e.printStackTrace();  
				        }  
				        String likecount = "" + m.get("likecount");
				        List<Map<String, Object>> liveUser = new ArrayList<Map<String, Object>>();
				        try {
				        	  liveUser = (List<Map<String, Object>>) m.get("liveUser");
						} catch (Exception e) {
				        	  e.printStackTrace();  
				        	  liveUser = null;
						}
				      
				      
				        // 花粉数
				        String pollenNum = "" + m.get("pollenNum");
				        //ios角标数据
				        String ios = "" + m.get("ios");
				        
				        //活动类型角标（投票数量）
				        voteCount = ""+m.get("voteCount");
				        
				        String lookCount = ""+m.get("lookCount");
				        // 退出
				        String tuichu = "" + m.get("tuichu");
				        // 点赞
				        String like = "" + m.get("like");
				        //账户变化
				        String s = ""+ m.get("payInfo");
				        //直播关闭时间
				        String s1 = "" + m.get("liveClose");
				        String fangjian = "" + m.get("fangjian");
				        //userId
				        String userId = "" + m.get("userId");
				        /****************视频连接*****************/
				        //主播邀请用户视频连接
				        String vedioLink = "" + m.get("shipinglianjie");
				        String openLink = ""+m.get("openLink");
				        String closeSecondWindow = "" + m.get("shipinglianjieHF");
				        //广播ID
				        String broadcast = ""+m.get("broadcast");
				        //主屏用户头像
				        String userImage = ""+m.get("userImage");
				        //是否已经连接上
				        String isLinkVideo = "" + m.get("isLinkVideo");
				        //主屏用户昵称
				        String linkName = ""+m.get("linkName");
				        /********************************************/
				        String tk = "" + m.get("time");
				        
				        if(!StringUtils.isNullLive(broadcast)){
				        	String[] mbroadcast = broadcast.split("\\.");
				        	mcast = Integer.parseInt(mbroadcast[0]);
				        }
				        

						long usid = 0;
						if (userId != null && !"".equals(userId)
								&& !"null".equals(userId)) {
							usid = Long.parseLong(userId);
						}

						/************************
						* 赠送
						* 
						*************************/
						if (!StringUtils.isNullCenter(pollenNum)) {
							tvHFNum.setText(pollenNum + "");
						}
						String gift = "" + m.get("gift");
						String gift1 = "" + m.get("gift1");
						String giftName = "" + m.get("giftName");
						// 鲜花
						String flower = "" + m.get("flower");
						// 视屏连关闭端口
						String closeLink = "" + m.get("shipinglianjieDK");
						String ms = "" + m.get("miss");
						if (!StringUtils.isNullLive(fangjian)) {
							findViewById(R.id.live_look_info).setVisibility(View.GONE);
							findViewById(R.id.live_guanzu_info).setVisibility(View.GONE);
							liveOverShow();
							if(mViewLay2.getVisibility()==View.VISIBLE){
								mViewLay2.setVisibility(View.GONE);
							}
							
							leave();
						}else{
							
							if (StringUtils.isNullLive(tuichu)) {
								
								if(!StringUtils.isNullLive(closeSecondWindow)){
									link_info.setVisibility(View.GONE);
									vedio_link_show.setVisibility(View.GONE);
								}else{
									if(StringUtils.isNullLive(openLink)){
										
										if (!StringUtils.isNullLive(ms) && !isMiss) {
											if (!"null".equals(ms)) {
												String[] mi = ms.split("\\.");
												miss = Integer.parseInt(mi[0]);
											}
											// 计时器开始计时
											live_chronometer.start();
											live_chronometer.setVisibility(View.GONE);
											isMiss = true;
										}
										
										if (!StringUtils.isNullLive(isLinkVideo) && "true".equals(isLinkVideo)) {
											/**用户聊天视频连接信息*/
											if(linkName!=null){
												//设置连麦倒计时
												if (!StringUtils.isNullCenter(tk)) {
													String[] t = tk.split("\\.");
													LiveSendingActivity.this.tc = Integer.parseInt(t[0]);
												}
												link_name.setText(linkName);
											}
											
											if(vedio_link_show.getVisibility()==View.GONE && linkMe==0){
												link_info.setVisibility(View.VISIBLE);
												if (link_video_count == 0) {
													link_chronometer.start();
													link_video_count ++;
												}
											}
										}
										
										
										
										if (!StringUtils.isNullLive(likecount)) {
											
										    if(!StringUtils.isNullLive(broadcast) && mcast == 0)
										    {
										    	if(LiveSendingActivity.this.a == 1){
										    		link_info.setVisibility(View.GONE);
										    		vedio_link_show.setVisibility(View.GONE);
												     YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
												     YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
												     YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
												     YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
												    
												     mCameraPreview.removeAllViews();
												     mCameraPreview.setVisibility(View.GONE);
													
												       
												     mIsCameraStarted = false;
												     mIsVideoPublished = false;
												     LiveSendingActivity.this.a = 0;
										    	}else{
										    		// 10秒后才允许关闭连接窗口
										    		new Thread(new Runnable() {
														
														@Override
														public void run() {
															try {
																Thread.sleep(10 * 1000);
															} catch (InterruptedException e) {
																e.printStackTrace();
															}
															LiveSendingActivity.this.a = 1;
														}
													}).start();
										    	}
												
											}
										    
										    List<Map<String, Object>> activityType2 = new ArrayList<Map<String, Object>>();
										   if("".equals(liveUser)|| liveUser==null || "null".equals(liveUser)){
											 	
											   if("".equals(ios) || ios==null){
										    	   
										    	   
									    	}else{
									    		Map<String, Object> map = gson.fromJson(chatText, new TypeToken<Map<String, Object>>() {}.getType());
									    		try {
									    			LiveSendingActivity.this.lp = (List<Map<String, Object>>) map.get("liveUserios");
												} catch (Exception e) {
										    	  e.printStackTrace();  
												}
									    		setUserLookThr_2(LiveSendingActivity.this.lp);
									    	}
										   }else{
											   setUserLookThr_2(liveUser);
										   }
											if(!StringUtils.isNullLive(lookCount)){
												live_count.setText(lookCount+"人");
												look_count = ""+lookCount;
											}else{
												live_count.setText("0人");
											}
										    
										    live_likeCount = Integer.parseInt(""+ m.get("content"));
											lik_count.setText(live_likeCount+"");
											
											
										} else {
											/**
											 * 视频连接
											 * 主播邀请连接信息现实界面
											 */
											if (!StringUtils.isNullLive(vedioLink)) {
												if (CoreService.mUserInfo.getId() == usid) {
													live_link_txt1.setText("主播");
													live_link_txt3.setText("邀请您进入");
													link_refuse.setText("拒绝");
													link_recessive.setText("接受");
													
													isLink = false;
													linkMe = 1;
													live_vedio_link.setVisibility(View.VISIBLE);
												}else{
													linkMe = 0;
												}
												
											} else if (!StringUtils.isNullLive(like)) {
												Log.e("hollyshow", "LiveSendingActivity----点赞812行");
												// 通知界面显示点赞
												LiveSendingActivity.this.te.schedule(new TimerTask() {
													@Override
													public void run() {
														mHandler.sendEmptyMessage(5);
													}
												}, 50);
												live_likeCount += 1;
												lik_count.setText(live_likeCount + "");
												
											} else {
												//礼物
												if (StringUtils.isNullLive(flower)) {
													if (StringUtils.isNullLive(gift)
															&& StringUtils.isNullLive(gift1)) {
														/************
														 * 关闭摄像端口
														 *************/
														if (!StringUtils.isNullLive(closeLink)) {
															link_video_count = 0;
															link_info.setVisibility(View.GONE);
															vedio_link_show.setVisibility(View.GONE);
															 YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
														     YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
														     YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
														     YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
														    
														     mCameraPreview.removeAllViews();
														     mCameraPreview.setVisibility(View.GONE);
															
														       
														     mIsCameraStarted = false;
														     mIsVideoPublished = false;
														} else {
															String content2 = "" + m.get("content");
															if (!StringUtils.isNullLive(content2)) {
																Log.e("hollyshow", "LiveSendingActivity----聊天消息872行");
																ChatEntity mChat = new ChatEntity();
																mChat.setmNickName(""+ m.get("nickName"));
																mChat.setmText("" + m.get("content"));
																mChat.setmColorType(""+ m.get("type"));
																String mLv = "" + m.get("level");
																int lv = 1;
																try {
																	if(!StringUtils.isNullLive(mLv)){
																		mChat.setmLevel(Integer.parseInt(mLv));
																		lv = Integer.parseInt(mLv);
																	}
																	else{
																		lv = 1;
																		mChat.setmLevel(1);
																	}
																	mChat.setmChatId(String.valueOf(m.get("userID")));
																	String chatId = ""+ m.get("chatId");
																	if("3".equals(chatId)){
																		if(isShowComeInAnim(lv)){
																			Map<String,Object> map = new HashMap<String,Object>();
																			map.put("id",Integer.parseInt("" + m.get("userID")));
																			map.put("name","" + m.get("nickName"));
																			map.put("level",lv);
																			mComeINList.add(map);
																			mHandler.sendEmptyMessage(20);
																		}
																	}
																} catch (Exception e) {
																	e.printStackTrace();
																}
																if (mChat.getmText() != null) {
																	mChatList.add(mChat);
																	clearListItem(mChatList);
																	mChatAdpter.notifyDataSetChanged();
																}
															} else{
																if("2".equals(""+ m.get("chatId"))){
																	Log.e("hollyshow", "LiveSendingActivity----点赞917行");
																	 mHandler.sendEmptyMessage(5);
																	 live_likeCount += 1;
																	 lik_count.setText(live_likeCount + "");
																}
															}
														}
													} else {
														llAddGifeView.setVisibility(View.VISIBLE);
														int count = 0;
														if(!StringUtils.isNullLive(gift)){
															count = Integer.parseInt(gift);
														}
														else if(!StringUtils.isNullLive(gift1)){
															count = Integer.parseInt(gift1);
														}
														LiveGifeEntity mGifeEntity = new LiveGifeEntity();
														mGifeEntity.setDoubleHit(""+ m.get("doubleHit"));
														mGifeEntity.setGift(count);
														mGifeEntity.setGiftName(""+ m.get("giftName"));
														mGifeEntity.setNumber(""+ m.get("number"));
														mGifeEntity.setUserId(""+ m.get("userId"));
														mGifeEntity.setUserImage(""+ m.get("userImage"));
														String mlevel = ""+ m.get("level");
														int lv = 1;
														try {
															if(!StringUtils.isNullLive(mlevel)){
																lv = Integer.parseInt(mlevel) ;
															}
															else{
																lv = 1 ;
															}
														} catch (Exception e) {
														}
														mGifeEntity.setmLevel(lv);
														setGifeShowView(mGifeEntity);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

}
