/*
 * Shows full-screen images in a ViewPager, one page per URL passed in the intent's "url" array,
 * starting at the page given by "pos". Each URL is cut at its first "::", turned into a load
 * address by Constants.Extra.setImageUrl and loaded by BaseWisdomImgLoad into a new ImageView. A
 * URL whose load throws is skipped, so the page list can be shorter than the URL array. A shared
 * MulitPointTouchListener is attached to every image, and its click callback closes the activity.
 */
package com.melnenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.view.photosns.MulitPointTouchListener;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends Activity implements View.OnTouchListener,GestureDetector.OnGestureListener
{
	/**
	 * Pager index of the page shown after the starting position is applied.
	 */
	private int CurrentItem;

	private ViewPager viewPager;

	private LinearLayout mContainer = null ;

	private String[] urls;
	/**
	 * Holds only the images that loaded without throwing, in URL order; the adapter's positions
	 * index into this list.
	 */
	private List<ImageView> viewList;
	private int pos;
    private BaseWisdomImgLoad mBaseWisdomImgLoad;
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image);

		TextView textHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		textHeadTitle.setText("图片");


		Intent intent = getIntent();
		// A missing "url" extra leaves urls null, so no pages are built; a missing "pos" starts at
		// 0.
		urls = intent.getStringArrayExtra("url");
		pos = intent.getIntExtra("pos", 0);



        viewPager = (ViewPager)findViewById(R.id.image_viewPager);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getWinWidth(), getWinHeight());
        // If construction throws, mBaseWisdomImgLoad stays null, each load below then throws and
        // is caught, and viewList ends up empty.
        try {
            mBaseWisdomImgLoad = new BaseWisdomImgLoad(ImageActivity.this);
        }catch (Exception e){
           e.printStackTrace();
        }

        viewList = new ArrayList<ImageView>();

        mGestureDetector = new GestureDetector(this);

        DisplayMetrics d = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(d);
        // Every image is sized to the display's full width and height in pixels.
        LinearLayout.LayoutParams subLayoutParamsImage = new LinearLayout.LayoutParams(d.widthPixels, d.heightPixels);
        MulitPointTouchListener mMulitPointTouchListener = new MulitPointTouchListener();
        mMulitPointTouchListener.setmITouchListener(new MulitPointTouchListener.ITouchListener() {
            @Override
            public void onTouchClick() {
                ImageActivity.this.finish();
            }
        });
        if(urls!=null&&!"".equals(urls)){
            for (int i = 0; i < urls.length; i++) {
                ImageView img = new ImageView(this);

                img.setLayoutParams(subLayoutParamsImage);
                img.setScaleType(ImageView.ScaleType.CENTER);
                img.setOnTouchListener(mMulitPointTouchListener);
                // Keeps the text before the first "::"; "a.jpg::x" gives "a.jpg", and a URL
                // without "::" is used whole.
                String u = urls[i].split("::")[0];
                Uri mUri = Uri.parse(Constants.Extra.setImageUrl(u));

                // An image whose load throws is left out of viewList. Later pager positions then
                // shift down by one relative to the url indices, so pos is moved down to match.
                try {
                    mBaseWisdomImgLoad.setImgViewBitmap(Constants.Extra.setImageUrl(u), img);
                    viewList.add(img);

                }catch (Exception e){
                    e.printStackTrace();
                    if (i < pos) pos--;
                }
            }
        }


		// The Integer position returned by instantiateItem is the page key; isViewFromObject turns
		// it back into an index through toString and compares by reference with the view at that
		// index.
		PagerAdapter pagerAdapter = new PagerAdapter()
		{

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == viewList.get(Integer.parseInt(object.toString()));
			}

			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(viewList.get(position));

			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				((ImageView) viewList.get(position)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// Each page switches to CENTER_INSIDE when it is added, replacing the CENTER scale
				// type set when the view was made.
				container.addView(viewList.get(position));


				return position;
			}

		};


		viewPager.setAdapter(pagerAdapter);
		// Uses pos as already shifted down for any skipped images that came before it.
		viewPager.setCurrentItem(pos);

		CurrentItem = viewPager.getCurrentItem();
		// The isEmpty check is needed because viewList.get(CurrentItem) would throw if every load
		// failed.
		if (!viewList.isEmpty() && viewList.get(CurrentItem) != null && !"".equals(viewList.get(CurrentItem))) {
			viewList.get(CurrentItem).setLayoutParams(subLayoutParamsImage );
			viewList.get(CurrentItem).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

    private int getWinWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private int getWinHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
    private static final int FLING_MIN_DISTANCE = 20;
    private static final int FLING_MIN_VELOCITY = 0;
    GestureDetector mGestureDetector;

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}

	/**
	 * Like the other gesture callbacks here, this returns false or does nothing, so no event is
	 * consumed.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {



	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 返回
	 *
	 * @param view
	 */
	public void goBack(View view) {
		// The public method taking a View matches the signature a layout's android:onClick
		// attribute needs.
		finish();
	}
}
