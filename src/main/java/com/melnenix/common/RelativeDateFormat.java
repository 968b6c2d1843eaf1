/*
 * Turns a past Date into a Chinese relative-time string by subtracting it from the current time
 * and picking a unit by threshold. The unit helpers chain integer divisions from milliseconds, so
 * every count is truncated, and each zero count is shown as 1.
 */
package com.melnenix.common;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
* 获得相对时间字符串.
*/
@SuppressLint("SimpleDateFormat")
public class RelativeDateFormat {

  private static final String ONE_SECOND_AGO = "秒前";
  private static final String ONE_MINUTE_AGO = "分钟前";
  private static final String ONE_HOUR_AGO = "小时前";
  private static final String ONE_DAY_AGO = "天前";
  private static final String ONE_MONTH_AGO = "月前";
  private static final String ONE_YEAR_AGO = "年前";

  /**
   * Millisecond constants; ONE_WEEK only serves the 48-week cutoff.
   */
  private static final long ONE_MINUTE = 60000L;
  private static final long ONE_HOUR = 3600000L;
  private static final long ONE_DAY = 86400000L;
  private static final long ONE_WEEK = 604800000L;

  public static void main(String[] args) throws ParseException {
      SimpleDateFormat sDateFormat  = new  SimpleDateFormat("yyyy-MM-dd HH:m:s");
      Date date = sDateFormat.parse("2013-11-11 18:35:35");
     System.out.println(format(date));
  }

  public static String format(Date date) {
     String relativeDate ;
     Date currentDate = new Date();
     // A future date gives a negative delta, which falls into the first branch and, after the
     // clamp, shows 1秒前.
     long delta = currentDate.getTime() - date.getTime();
     if(delta < 1L * ONE_MINUTE){
         long seconds = toSeconds(delta);
         relativeDate =   ((seconds<=0 ? 1 : seconds) + ONE_SECOND_AGO);
     } else if(delta < 45L * ONE_MINUTE){
         long minutes = toMinutes(delta);
         relativeDate = (minutes <=0 ? 1 : minutes) + ONE_MINUTE_AGO;
     } else if(delta < 24L * ONE_HOUR){
         long hours = toHours(delta);
         relativeDate = (hours<=0 ? 1 : hours) + ONE_HOUR_AGO;
     } else if(delta < 48L * ONE_HOUR){
         relativeDate = "昨天";
     } else if(delta < 30L * ONE_DAY){
         long days = toDays(delta);
         relativeDate = (days <=0 ? 1 : days) + ONE_DAY_AGO;
     } else if(delta < 12L * 4L * ONE_WEEK){
         long months = toMonths(delta);
         relativeDate =(months <=0 ? 1 : months) + ONE_MONTH_AGO;
     } else {
         long years = toYears(delta);
         relativeDate = (years <=0 ? 1 : years) + ONE_YEAR_AGO;
     }
     return relativeDate;
  }

  /**
   * Integer division truncates, so 59999 ms gives 59 seconds.
   */
  private static long toSeconds(long date){
     return date/1000L;
  }

  private static long toMinutes(long date){
     return toSeconds(date)/60L;
  }

  private static long toHours(long date){
     return toMinutes(date)/60L;
  }

  private static long toDays(long date){
     return toHours(date)/24L;
  }

  private static long toMonths(long date){
     return toDays(date)/30L;
  }

  private static long toYears(long date){
     return toDays(date)/365L;
  }
}
