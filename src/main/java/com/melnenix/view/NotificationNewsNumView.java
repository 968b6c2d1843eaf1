package com.melnenix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syvevio.hollyshow.R;

/**
 * 消息提醒的小红点
 * 
 */
public class NotificationNewsNumView extends View {
	private int num;
	private int img;
	private Bitmap bitmap;
	private Paint paint;
	private int width, height;
	private Paint.FontMetrics fontMetrics;
	private String numText;// 要显示的数字

	public NotificationNewsNumView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs, defStyle);
	}

	public NotificationNewsNumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0);
	}

	public NotificationNewsNumView(Context context) {
		super(context);
		initView(context, null, 0);
	}

	/**
	 * 初始化
	 */
	private void initView(Context context, AttributeSet attrs, int defStyle) {
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs,
					R.styleable.my_msg);
			num = array.getInt(0, 0);
			// Index 0 is the count and index 1 the image, in styleable order; missing values give
			// 0 and the launcher icon.
			img = array.getResourceId(1, cn.smssdk.R.drawable.ic_launcher);
			array.recycle();
		}
		paint = new Paint();
		// The metrics are taken at the paint's default text size and are not refreshed when onDraw
		// sets the size to 18.
		fontMetrics = paint.getFontMetrics();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The badge is always a 36-pixel circle at the top-left corner, whatever the view's size.
		float cx = 18f;
		float cy = 18f;
		float radius = 18f;
		
		// A count of 0 draws a transparent circle with no text; above 99 it shows "99+"; anything
		// else, negatives included, shows the number on red.
		if (num>99) {
			numText = "99+";
			paint.setColor(Color.RED);
			
		}else if (num==0) {
			numText = "";
			paint.setColor(Color.TRANSPARENT);
		}else{
			numText = num + "";
			paint.setColor(Color.RED);
		}
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.WHITE);
		// 设置文字的大小
		paint.setTextSize(radius);
		// 设置居中方式
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(numText, cx, cy + fontMetrics.descent, paint);

	}

	/**
	 * Stores the count and redraws the badge.
	 */
	public void setText(int num) {
		this.num = num;
		invalidate();
	}

}
