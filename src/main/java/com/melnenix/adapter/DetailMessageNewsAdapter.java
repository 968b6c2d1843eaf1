/*
 * Binds notification messages to rows with the sender's avatar, nickname, message text, a two-line
 * timestamp and a badge shown for one VIP type. Rows are recycled through a ViewHolder tag. Every
 * bind therefore resets each view, including clearing the badge, so nothing is left from an
 * earlier message.
 */
package com.melnenix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.entity.DetailMessageNotify;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.StringUtils;
import com.melnenix.widget.CircularImage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DetailMessageNewsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; getCount and getView read it on every call.
     */
    private List<DetailMessageNotify.MessageEntity> mData;
    private BaseWisdomImgLoad imgLoad;

    public DetailMessageNewsAdapter(Context context, List<DetailMessageNotify.MessageEntity> data) {
        this.context = context;
        this.mData = data;
        try {
            imgLoad = new BaseWisdomImgLoad(context);
        } catch (Exception e) {
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_notification_detail_message_news, null);
            vh = new ViewHolder();
            vh.iv_head = (CircularImage) convertView.findViewById(R.id.iv_adapter_mynotify_detail_head);
            vh.iv_isDR = (ImageView) convertView.findViewById(R.id.iv_is_daren_detail);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_adapter_mynotify_detail_name);
            vh.tv_detail = (TextView) convertView.findViewById(R.id.tv_adapter_mynotify_detail_details);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_adapter_mynotify_detail_time);
            convertView.setTag(vh);
        }
        DetailMessageNotify.MessageEntity map = mData.get(position);
        vh = (ViewHolder) convertView.getTag();
        imgLoad.setImgNoCache(Constants.Extra.setImageUrl(map.getHeadPic()), vh.iv_head);
        vh.tv_name.setText(map.getUser_nickname());
        // Appending an empty string makes the content a String. When StringUtils.isNullCenter
        // judges that text empty, the title is shown instead.
        String detail = map.getNotice_content()+"";
        if(StringUtils.isNullCenter(detail)){
            vh.tv_detail.setText(""+map.getNotice_title());
        }else{
            vh.tv_detail.setText(detail);
        }
        // A new formatter per bind, using the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        long time = map.getNotice_time();
        // notice_time is in milliseconds since the epoch. The formatted text has one space, so
        // splitting there puts HH:mm:ss on the first line and yyyy-MM-dd below it.
        String[] date = sdf.format(new Date(time)).split(" ");
        String content_date = date[1] + "\n" + date[0];
        vh.tv_time.setText(content_date);
        String vipTypeS = map.getVipType();
        // Only a vipType that parses to 2 shows the vip_y badge. An empty value or any other
        // number clears it, so a recycled row drops an earlier badge.
        if (!TextUtils.isEmpty(vipTypeS)&&Integer.parseInt(vipTypeS) ==2) {
            vh.iv_isDR.setImageResource(R.drawable.vip_y);
        } else {
            vh.iv_isDR.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder {
        private CircularImage iv_head;
        private ImageView iv_isDR;
        private TextView tv_name;
        private TextView tv_detail;
        private TextView tv_time;
    }
}
