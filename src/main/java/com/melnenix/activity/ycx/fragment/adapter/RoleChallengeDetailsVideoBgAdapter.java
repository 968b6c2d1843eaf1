/*
 * ViewPager adapter that shows one background image per URL in the given list, each page with its
 * own play button. Pages are inflated new each time and removed from the container when the pager
 * drops them. Tapping a page's play button broadcasts the action "video.bg.click.play.video" with
 * the page index under "position"; the playback itself is left to a receiver registered for that
 * action.
 */
package com.melnenix.activity.ycx.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvevio.hollyshow.R;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;

import java.util.ArrayList;
import java.util.List;

public class RoleChallengeDetailsVideoBgAdapter extends PagerAdapter {

	private Context context;
	/**
	 * The empty list is only an initial value; the constructor replaces it with the caller's list.
	 */
	private List<String> m_RoleImg=new ArrayList<String>();
	private BaseWisdomImgLoad imgLoad;
	
	public RoleChallengeDetailsVideoBgAdapter(Context mContext,List<String> m_RoleImg){
		this.context=mContext;
		this.m_RoleImg=m_RoleImg;
		try {
			imgLoad = new BaseWisdomImgLoad(context);
		} catch (Exception e) {
			Log.e("aaa", e.toString());
		} 
	}
	
	@Override
	public int getCount() {
		return m_RoleImg.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// A page is matched by identity with its root view, because instantiateItem returns the
		// same view it adds to the container.
		return arg0==arg1;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem added; the pager calls this for pages that leave
		// its off-screen range.
		container.removeView((View)object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view=LayoutInflater.from(context).inflate(R.layout.adapter_role_challenge_detail_video_bg, null);
		ImageView imageView=(ImageView)view.findViewById(R.id.iv_adapter_role_video_bg);
		ImageView ivPlay=(ImageView)view.findViewById(R.id.iv_adapter_role_video_bg_play);
		// The image URL for this page is passed through Constants.Extra.setImageUrl and loaded
		// without the cache.
		imgLoad.setImgNoCache(Constants.Extra.setImageUrl(m_RoleImg.get(position)),imageView);
		ivPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The final position captured here lets each page's button report its own index.
				context.sendBroadcast(new Intent("video.bg.click.play.video").putExtra("position", position));
			}
		});
		container.addView(view);
		return view;
	}

}
