/*
 * Watches the SMS inbox content provider. On each change it reads the newest unread message from
 * one fixed sender address and writes its digits into the given EditText. It also reports to
 * analytics how long ago setSMSBtnStarTime and setSMSNetStarTime were called. Those setters must
 * run before the message arrives; otherwise the start time is still 0 and the reported durations
 * are the full clock value in milliseconds.
 */
package com.fendetia.facesdk.viewmodel;

import android.app.Activity;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import com.fendetia.facesdk.activity.Aty_BaseFaceDetect;
import com.fendetia.facesdk.activity.Aty_FaceDetect;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsContent extends ContentObserver {

	public final static String SMS_URI_INBOX = "content://sms/inbox";

	private Activity activity = null;
	private String smsCode = "";
	private EditText codeEditText = null;

	private long smsBtnStartTime = 0;
	private long smsReceivedTime = 0;
	private long smsNetStartTime = 0; 

	/**
	 * The handler is passed to ContentObserver, which uses it to choose the thread that onChange
	 * runs on.
	 */
	public SmsContent(Activity activity, Handler handler, EditText codeEditText) {
		super(handler);
		this.activity = activity;
		this.codeEditText = codeEditText; 
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Only unread rows from the single sender address are selected, newest first, so the first
		// row is the most recent match.
		Cursor cur = activity.managedQuery(
				Uri.parse(SMS_URI_INBOX),
				new String[] { "_id", "address", "body", "read" },
				"address=? and read=?", new String[] { "10690000000000", "0" },
				"date desc");

		if (cur != null) {
			cur.moveToFirst();
			if (cur.moveToFirst()) {
				String body = cur.getString(cur.getColumnIndex("body"));

				// keep only the digits of the message as the code
				String regEx = "[^0-9]";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(body.toString());
				ContentValues cv = new ContentValues();
				cv.put("read", "1");
				// Every non-digit is removed and the remaining digits are joined. "Your code is
				// 4821" gives "4821", but "4821 valid 5 min" gives "48215".
				smsCode = m.replaceAll("").trim().toString();
				// The check uses Aty_FaceDetect.sInstance, not the activity passed to the
				// constructor. No field is updated or logged once that instance is finishing.
				if (!Aty_FaceDetect.sInstance.isFinishing()) {
					codeEditText.setText(smsCode);
					smsReceivedTime = System.currentTimeMillis();
					// Both durations end at the same receive time. One starts from
					// setSMSBtnStarTime and the other from setSMSNetStarTime.
					Aty_BaseFaceDetect.sInstance.mEAnalytics.addSMSBtnTime(smsReceivedTime - smsBtnStartTime);
					Aty_BaseFaceDetect.sInstance.mEAnalytics.addSMSNetTime(smsReceivedTime - smsNetStartTime);
				}
			}
		}
	}
	public void setSMSBtnStarTime() {
		smsBtnStartTime = System.currentTimeMillis();
	}
	
	public void setSMSNetStarTime() {
		smsNetStartTime = System.currentTimeMillis();
	}
}
