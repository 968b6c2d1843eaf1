/*
 * Binds a list of ClassRoomInfo.ResultEntity items to list rows and reuses inflated rows through a
 * ViewHolder kept in each row's tag. Tapping a row does two things at once. It posts the item's id
 * to the record/lookClassRoom endpoint, and it opens CelebrityImitationDetilNewActivity with the
 * entity in a Bundle. When that request succeeds, the adapter sends message 4105 carrying the row
 * position to the Handler it was given. The list and the Handler are the caller's own references,
 * stored as passed.
 */
package com.melnenix.activity.ycx.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.ycx.activity.CelebrityImitationDetilNewActivity;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.ClassRoomInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CelebrityImitationFragmentAdapter extends BaseAdapter {
    private Context context;
    private List<ClassRoomInfo.ResultEntity> liveList;
    private BaseWisdomImgLoad imgLoader;
	private Handler handler;

    public CelebrityImitationFragmentAdapter(Context context, List<ClassRoomInfo.ResultEntity> liveList,Handler handler) {
        super();
        this.context = context;
        this.liveList = liveList;
        this.handler = handler;
        try {
            imgLoader = new BaseWisdomImgLoad(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return liveList.size();
    }

    @Override
    public Object getItem(int position) {
        return liveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids change whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled view is supplied. Storing the holder in the tag
        // lets later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fragment_celebrity_imitation, null);
            ViewHolder vh = new ViewHolder();
            vh.m_IvPic = (ImageView) convertView.findViewById(R.id.iv_adapterfrag_celeimi_pic);
            vh.m_IvType = (ImageView) convertView.findViewById(R.id.iv_adapterfrag_celeimi_money_type);
            vh.m_TvTitle = (TextView) convertView.findViewById(R.id.tv_adapterfrag_celeimi_title);
            vh.m_TvWriter = (TextView) convertView.findViewById(R.id.tv_adapterfrag_celeimi_writer);
            vh.m_TvIntro = (TextView) convertView.findViewById(R.id.tv_adapterfrag_celeimi_intro);
            vh.m_TvLookNum = (TextView) convertView.findViewById(R.id.tv_adapterfrag_celeimi_look_num);
            convertView.setTag(vh);
        }

        ViewHolder vh = (ViewHolder) convertView.getTag();
        final ClassRoomInfo.ResultEntity entity = liveList.get(position);
        imgLoader.setImgNoCache(Constants.Extra.setImageUrl(entity.getCover()), vh.m_IvPic);
        vh.m_TvTitle.setText(entity.getTitle());
        // When StringUtils.isNullCenter returns true for the author, a fixed label is shown
        // instead.
        if (StringUtils.isNullCenter(entity.getAuth()))
        	vh.m_TvWriter.setText("匿名发起");
        else
        	vh.m_TvWriter.setText(entity.getAuth());
        int isLook = entity.getIsLook();
        // Only an isLook of exactly 0 hides the type icon, and every other value shows it. Both
        // branches set visibility because a recycled row keeps whatever state its previous item
        // left.
        if (isLook==0) {
            vh.m_IvType.setVisibility(View.GONE);
		}else {
            vh.m_IvType.setVisibility(View.VISIBLE);
		}
        vh.m_TvIntro.setText(entity.getRemark());
        vh.m_TvLookNum.setText(entity.getLookCount()+"");
        // The listener is replaced on every bind so that it captures this row's entity and
        // position rather than those of the item the view last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The request runs asynchronously, so the detail screen starts without waiting for
				// it, and a failed request does not stop navigation.
				getLiveListData(entity.getId(),position);
				Intent intent = new Intent(context,CelebrityImitationDetilNewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("entity", entity);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
        return convertView;
    }

    /**
     * Sends cid as decimal text. Any successful response, whatever its body, produces message
     * what=4105, arg1=position. A Volley error is only logged, so the Handler is never told about
     * it.
     */
    private void getLiveListData(final int cid,final int position) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cid", cid + "");
        VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "record/lookClassRoom", params, new APIRequestListener<String>(String.class) {
            @Override
            public void onResponse(String reqObj, Object obj) {
            	
            	// obtainMessage takes a pooled Message already targeted at this handler, so
            	// sendMessage delivers it on the handler's own thread.
            	Message message = handler.obtainMessage();
        		message.what = 4105;
        		message.arg1 = position;
        		handler.sendMessage(message);
            }

            @Override
            public void onErrorResponse(VolleyError error, Object obj) {
                Log.e("aaaa", error.toString());
            }
        }, null));
    }

    class ViewHolder {
        private ImageView m_IvPic, m_IvType;
        private TextView m_TvTitle, m_TvWriter, m_TvIntro, m_TvLookNum;
    }
}
