/*
 * Turns millisecond spans into short relative-time text. Each method splits the span into whole
 * days, hours and minutes by integer division and prints only the largest nonzero unit.
 */
package com.melnenix.util;

import android.content.Context;

import com.syvevio.hollyshow.R;

import java.text.DateFormat;

public class DateUtils {
	public static String dataDiff(long time, Context context){
		// Each unit is what remains after the larger ones; 90,061,000 ms gives day 1, hour 1, min
		// 1, s 1.
		long day = time/(24*60*60*1000);
		long hour = (time/(60*60*1000)-day*24);
		long min = ((time/(60*1000))-day*24*60-hour*60);
		long s = (time/1000-day*24*60*60-hour*60*60-min*60);
		StringBuilder mBuilder = new StringBuilder();
		if (day > 0) {
			mBuilder.append(day+context.getString(R.string.date_day));
		}else if (hour > 0) {
			mBuilder.append(hour+context.getString(R.string.date_hour));
		}else if (min > 0) {
			mBuilder.append(min+context.getString(R.string.date_min));
		}else if (s > 0) {
			mBuilder.append(s+context.getString(R.string.date_s));
		}else{
			// Zero or negative time lands here.
			mBuilder.append(context.getString(R.string.date_now));
		}
		return mBuilder.toString();
	}
	
	public static String dateDiff(long startTime,long endTime){
		// startTime is taken as the later moment; if it is earlier, diff is negative and the text
		// falls through to the last branch.
		long diff = startTime-endTime;
		StringBuilder mBuilder = new StringBuilder();
		long day = diff /(24*60*60*1000);
		long hour = diff/(60*60*1000)-day*24;
		long min = (diff/(60*1000))-day*24*60-hour*60;
		if(day > 365){
			long year = ((startTime - endTime)/1000)/(365*24*60*60);
			mBuilder.append(year+"年前");
		}else if(day > 3){
			String date = DateFormat.getDateInstance(DateFormat.FULL).format(endTime);
			mBuilder.append(date);
		}else if(day > 1 && day <= 3){
			mBuilder.append(day+"天前");
		}else if (day > 0 && day < 2) {
			mBuilder.append("昨天");
		}else if (hour > 0) {
			mBuilder.append(hour+"小时前");
		}else if (min > 0) {
			mBuilder.append(min+"分钟前");
		}else{
			mBuilder.append("刚刚");
		};
		return mBuilder.toString();
	}
}
