/*
 * Binds past live sessions to rows that show an image, nickname, watch count and comment count.
 * Tapping a row opens the replay-and-comment screen. getView reuses rows through a ViewHolder tag
 * and loads each image through BaseWisdomImgLoad. It sets a click listener that hands the row's
 * entity to intentHistory, which packs the entity's fields into Intent extras.
 */
package com.melnenix.activity.ycx.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.activity.ycx.activity.LookBackAndCommentActivity;
import com.melnenix.entity.HistoryLiveInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.StringUtils;

import java.util.List;

public class YCXHistoryWonderfulLiveFragmentAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor. getCount and getView read it on every call, so it
     * must still hold the bound position when a row is drawn.
     */
    private List<HistoryLiveInfo.HistoryLiveEntity> liveList;
    private Context context;
    private BaseWisdomImgLoad imgLoader;

    public YCXHistoryWonderfulLiveFragmentAdapter(Context context, List<HistoryLiveInfo.HistoryLiveEntity> liveList) {
        super();
        this.context = context;
        this.liveList = liveList;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and the four view lookups happen only for a new row; a recycled row brings its
        // holder back in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_start_live_fragment, null);
            ViewHolder vh = new ViewHolder();
            vh.ivHead = (ImageView) convertView.findViewById(R.id.iv_adapter_start_pic);
            vh.tvName = (TextView) convertView.findViewById(R.id.tv_adapter_start_name);
            vh.tvNum = (TextView) convertView.findViewById(R.id.tv_adapter_start_num);
            vh.tvCommentNum = (TextView) convertView.findViewById(R.id.tv_adapter_start_comment_num);
            convertView.setTag(vh);
        }
        ViewHolder vh = (ViewHolder) convertView.getTag();

        final HistoryLiveInfo.HistoryLiveEntity entity = liveList.get(position);
        vh.tvName.setText(entity.getLive_nickname());
        // Appending an empty string passes text, because setText with an int would be read as a
        // string resource id.
        vh.tvNum.setText(entity.getHistory_watchCount()+"");
        vh.tvCommentNum.setText(entity.getCommentCount()+"");

        imgLoader.setImgNoCache(Constants.Extra
                .setImageUrl(entity.getLive_image()), vh.ivHead);

        // The listener is replaced on every bind, so a recycled row opens the entity now at this
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intentHistory(entity);
            }
        });
        return convertView;
    }

    /**
     * live_extend becomes imitateId when it parses as an integer: "12" gives 12, while an empty or
     * non-numeric value such as "abc" gives 0. liveType is fixed at 2, and the other values are
     * appended to an empty string so they are stored as String extras.
     */
    public void intentHistory(HistoryLiveInfo.HistoryLiveEntity entityLive){
        String live_extend = entityLive.getLive_extend();
        int imitateId = 0;
        if(!StringUtils.isNullCenter(live_extend)){
            try{
                imitateId = Integer.parseInt(live_extend);
            }catch(NumberFormatException e){
                imitateId = 0;
            }
        }
        Intent intent = new Intent(context,
                LookBackAndCommentActivity.class);
        intent.putExtra("imitateId", imitateId);
        intent.putExtra("liveUserID", entityLive.getLive_user());
        intent.putExtra("liveType",2);
        intent.putExtra("liveUrl", entityLive.getLive_url()+"");
        intent.putExtra("name",entityLive.getLive_nickname()+"");
        intent.putExtra("liveId", entityLive.getLive_id()+"");
        intent.putExtra("uid", entityLive.getLive_user());

        intent.putExtra("imgUrl", entityLive.getLive_image()+"");
        context.startActivity(intent);

    }

    /**
     * Whole days from time to now, rounded up. A difference of 90,000,000 ms gives 90,000,000 /
     * 86,400,000 ≈ 1.04, which ceil turns into 2. A future time gives zero or a negative count.
     */
    private int daysSince(long time) {
        long start = time;
        long now = System.currentTimeMillis();
        // 取时间差
        long diff = now - start;
        // 根据时间差计算出天数
        double days = Math.ceil(diff / (24.0 * 60.0 * 60.0 * 1000.0));
        return (int) days;
    }

    class ViewHolder {
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvNum;
        private TextView tvCommentNum;
    }


}
