/*
 * Activity where the user binds a secure email address and is sent a verification mail. onCreate
 * resolves every layout, view and string by name through MResource, reads the "type" extra and
 * caches the request token. Type "notsetemail" shows the input form at once. Any other type hides
 * the form, shows loading and starts MsdkCheckSecureEmail, whose listener objects receive this
 * activity. btnSaveMail validates the typed address and passes it to sendVerifyEmail, which reuses
 * the cached app and request tokens.
 */
package com.fendetia.facesdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.Utils;
import com.fendetia.facesdk.net.MsdkCheckSecureEmail;
import com.fendetia.facesdk.net.MsdkSendSecureEmailVerify;
import com.fendetia.facesdk.view.LoadingView;

/**
 * 安全邮箱设置
 * 	1、邮箱设置
 * 	2、检测邮箱是否可用
 */
public class Aty_SecureEmail extends Aty_BaseActivity {

	/**
	 * Fields without private are visible across the package, so the static showSecureEmailTips and
	 * the listener classes built with this activity can reach them.
	 */
	LinearLayout secureLayout; 	//安全邮箱view
	
	EditText emailEditText; //安全邮箱编辑框 
	Button emailClearButton; //安全邮箱清除按钮 
	
	TextView tipsText; 		//安全邮箱提示
	TextView secureEmailText; //设置安全邮箱
	TextView notReceiveMailText; //没收到邮件
	Button saveMailButton; //保存安全邮箱按钮
	
	private Button closeButton; // 右侧关闭按钮
	private String requestToken;
	private TextView mTvBarTitle; //标题
	
	/**
	 * Holds the "type" extra; only the value "notsetemail" selects the input form in onCreate.
	 */
	private String sourceType; 	//标记
	
	LoadingView mLoadingView;
	
	/**初始化提示 */
	final void showInitialTips() {
		// Hides the bound-email text and the not-received link and sets the first tip text,
		// leaving the email field's visibility as it is.
		secureEmailText.setVisibility(View.GONE);
		notReceiveMailText.setVisibility(View.GONE);
		tipsText.setText(MResource.getIdByName(getApplication(), "string", "superid_tips_secureemailtexta"));
	}

	/** 隐藏邮箱输入，显示安全邮箱提示 */
	static void showSecureEmailTips(Aty_SecureEmail email) {
		// Static helper that takes the activity: it hides the whole input row, including the save
		// button, and shows the bound-email text with the third tip text.
		email.emailEditText.setVisibility(View.GONE);
		email.emailClearButton.setVisibility(View.GONE);
		email.notReceiveMailText.setVisibility(View.GONE);
		email.saveMailButton.setVisibility(View.GONE);
		email.secureEmailText.setVisibility(View.VISIBLE);
		email.tipsText.setText(MResource.getIdByName(email.getApplication(), "string", "superid_tips_secureemailtextc"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resources are found by name at runtime, so the layout and every id, string and image
		// name used here must exist under exactly these names.
		setContentView(MResource.getIdByName(getApplication(), "layout", "superid_activity_secureemail"));
		
		
		mLoadingView = (LoadingView) findViewById(MResource.getIdByName(getApplication(), "id", "wiget_loading"));
		secureLayout = (LinearLayout)findViewById(MResource.getIdByName(getApplication(), "id","ll_sercure"));
		tipsText = (TextView) findViewById(MResource.getIdByName(getApplication(), "id","tips_sercure"));
		
		secureEmailText = (TextView)findViewById(MResource.getIdByName(getApplication(), "id","tv_secureemail"));
		notReceiveMailText = (TextView) findViewById(MResource.getIdByName(getApplication(), "id","tv_notreceivemail"));
		emailEditText = (EditText)findViewById(MResource.getIdByName(getApplication(), "id","ed_secureemail"));
		emailClearButton = (Button)findViewById(MResource.getIdByName(getApplication(), "id","edit_emailclear"));
		
		saveMailButton = (Button)findViewById(MResource.getIdByName(getApplication(), "id","btn_savemail"));
		closeButton = (Button) findViewById(MResource.getIdByName(getApplication(), "id","btn_save"));
		mTvBarTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "bar_title"));
		
		// 标题栏配置
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setText(MResource.getIdByName(getApplication(), "string", "superid_aciton_close"));
        mTvBarTitle.setText(MResource.getIdByName(getApplication(), "string", "superid_title_secureemail"));
        
        // The launching Intent must carry extras, because getExtras returns null when it has none;
        // a missing "type" key gives "", which takes the check path below.
        sourceType = getIntent().getExtras().getString("type", "");
        // Read once here and reused by sendVerifyEmail, so every request from this screen sends
        // the token cached at creation.
        requestToken = Cache.getCached(this, "request_token");
        
        if (sourceType.equals("notsetemail")) {
        	//安全邮箱未绑定
			showInitialTips();
		} else {  

			//跳转检测是否绑定邮箱
    		secureLayout.setVisibility(View.GONE);
    		mLoadingView.showLoading("");
    		new MsdkCheckSecureEmail(this,Cache.getCached(this, "app_token"),requestToken,new SecureEmailCheckSuccessListener(this),new SecureEmailCheckFailListener(this));
		}
	}
	
	/**
	 * 取消操作
	 */
	public void btnBack(View view) {
		//取消点击添加到统计中
		mEAnalytics.addEvent("000");
		finish();
	}
	
	/**
	 * 清除安全邮箱
	 */
	public void btnEmailEdClear(View view) {
		emailEditText.setText("");
	}
	
	/**
	 * 没收到邮件后页面
	 */
	public void btnNotReceivEmail(View view) {
		//没收到邮件添加到统计中
		mEAnalytics.addEvent("015");
		// Resets the tips and shows the email field again, then relabels the save button as
		// resubmit so btnSaveMail can tell a resubmission (016) from a first submit (013).
		showInitialTips();
		emailEditText.setVisibility(View.VISIBLE);
		saveMailButton.setText(MResource.getIdByName(getApplication(), "string", "superid_aciton_resubmit"));
	}
	
	/**
	 * 安全邮箱绑定跳转保存按钮
	 */
	public void btnSave(View view) {
		//保存按钮添加到统计中
		mEAnalytics.addEvent("014");
		finish();
	}
	
	/**
	 * 保存安全邮箱，发送验证邮件
	 */
	public void btnSaveMail(View view) {
		// The button is disabled before any checks so repeated taps cannot start a second request;
		// only the invalid-address branch below enables it again.
		saveMailButton.setEnabled(false);
		
		// While the not-received link is visible, the button records event 014 and closes the
		// screen instead of sending mail.
		if (notReceiveMailText.getVisibility() == View.VISIBLE) {
			//保存按钮添加到统计中
			mEAnalytics.addEvent("014");
			finish();
			return ;
		}
		
		//重新提交按钮事件添加到统计中
		if (saveMailButton.getText().equals(getText(MResource.getIdByName(getApplication(), "string", "superid_aciton_resubmit")))) {
			mEAnalytics.addEvent("016");
		} else {
			//提交按钮事件添加到统计中
			mEAnalytics.addEvent("013");
		}
		
		String email = emailEditText.getText().toString();
		boolean res = Utils.isEmail(email);
		// Only an address accepted by Utils.isEmail is sent; on that path the button stays
		// disabled.
		if (res) {
			mLoadingView.showLoading("");
			sendVerifyEmail(email);
			return ;
		}
		// An invalid address enables the button again so the user can correct it, and a short
		// toast shows the failure tip.
		saveMailButton.setEnabled(true);
		Toast.makeText(this, MResource.getIdByName(getApplication(), "string", "superid_tips_secureemailfail"), Toast.LENGTH_SHORT).show();
	}
	
	 
	/**
	 * 发送验证邮件
	 */
	final void sendVerifyEmail(String email) {
		//发验证邮件
		new MsdkSendSecureEmailVerify(this, Cache.getCached(this, "app_token"), requestToken, email, new SendVerifySuccessListener(this,email), new SendEmailVerifyFailCallback(this,email));
	}

}
