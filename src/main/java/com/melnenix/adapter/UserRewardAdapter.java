/*
 * Renders wallet history entries in one of two row layouts picked by rewardType: 3 uses a compact
 * recharge row with amount, price and time, and every other value uses a row with the
 * counterpart's avatar, nickname, time and either a gift image or a coin count. Inside the richer
 * row, entity.getIsPicture() picks the wording: 3 shows the gift picture and name, 4 shows a coin
 * count with hand-over wording, and any other code shows a coin count with reward wording.
 * rewardType is set once in the constructor, so a recycled view always carries the layout and
 * ViewHolder fields its branch expects.
 */
package com.melnenix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.entity.IncomeAndExpensesInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.widget.CircularImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserRewardAdapter extends BaseWisdomAdapter {

	/**
	 * The empty list is replaced by the caller's list in the constructor; that list is kept by
	 * reference, so edits the caller makes show up after notifyDataSetChanged.
	 */
	private List<IncomeAndExpensesInfo.ResultEntity> mInfosList = new ArrayList<IncomeAndExpensesInfo.ResultEntity>();
	private Context context;
	private BaseWisdomImgLoad mBaseWisdomImgLoad;

	public UserRewardAdapter(Context context,
			List<IncomeAndExpensesInfo.ResultEntity> list, int rewardType) {
		super(context);
		this.context = context;
		this.mInfosList = list;
		// Field initializers, including rewardType = 1 declared below, run right after
		// super(context), so this assignment overrides that default.
		this.rewardType = rewardType;
		try {
			mBaseWisdomImgLoad = new BaseWisdomImgLoad(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 1 打赏 2 收益 3 影币的充值 **/
    private int rewardType = 1;
	
	@Override
	public int getCount() {
		return mInfosList.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfosList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Inflation picks the layout from rewardType. Because that value never changes after
		// construction, a recycled view always holds the ViewHolder fields that the later branch
		// reads.
		if (convertView == null) {

			vh = new ViewHolder();
			if (rewardType == 3) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_user_rewar_history_pay, null);
				vh.tvHpNum = (TextView) convertView
						.findViewById(R.id.tv_hp_one_num);
				vh.tvHpMoney = (TextView) convertView
						.findViewById(R.id.tv_hp_money_one);
				vh.tvHpTime = (TextView) convertView
						.findViewById(R.id.tv_hp_time);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_user_reward, null);
				vh.ivHead = (CircularImage) convertView
						.findViewById(R.id.iv_adapter_ureward_head);
				vh.ivImg = (ImageView) convertView
						.findViewById(R.id.iv_adapter_ureward_img);
				vh.tvName = (TextView) convertView
						.findViewById(R.id.tv_adapter_ureward_name);
				vh.tvDes = (TextView) convertView
						.findViewById(R.id.tv_adapter_ureward_details);
				vh.tvTime = (TextView) convertView
						.findViewById(R.id.tv_adapter_ureward_time);
				vh.ivImgMoney = (ImageView) convertView
						.findViewById(R.id.iv_adapter_ureward_img_money);
				vh.llGone = (LinearLayout) convertView
						.findViewById(R.id.ll_adapter_ureward_img_money);
				vh.tvNum = (TextView) convertView
						.findViewById(R.id.tv_adapter_ureward_img_money_num);
				vh.tvDesName = (TextView) convertView
						.findViewById(R.id.tv_adapter_ureward_des_name);
				vh.tvGone = (TextView) convertView
						.findViewById(R.id.tv_user_reward_gone);
			}

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// tradeTime is taken as epoch milliseconds by new Date(long) and formatted as 24-hour date
		// and time in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final IncomeAndExpensesInfo.ResultEntity entity = mInfosList.get(position);
		long tradeTime = entity.getTradeTime();

		if (rewardType == 3) {
			// The cast truncates toward zero: an amount of 12.9 would show as " + 12".
			int moneyTmp = (int)entity.getMoney();
			int mMoneyInt = moneyTmp / 10;
			
			vh.tvHpNum.setText(" + " +moneyTmp);
			// getMoneys() is shown unchanged after the yuan sign, separately from the truncated
			// amount above.
			vh.tvHpMoney.setText("￥"+entity.getMoneys());
			vh.tvHpTime.setText(sdf.format(new Date(tradeTime)) + "");
		} else {
			int picture = entity.getIsPicture();
			vh.tvTime.setText(sdf.format(new Date(tradeTime)) + "");
			// tvGone is hidden at the top of this branch and again for type 4, so no picture code
			// shows it for rewardType 1.
			if (rewardType == 1) {// 获取打赏
				vh.tvGone.setVisibility(View.GONE);
				mBaseWisdomImgLoad.setImgViewBitmap(
						Constants.Extra.setImageUrl(entity.getHeadPic()), vh.ivHead);
				vh.tvName.setText(entity.getNickName());
				// Each branch sets both ivImg and llGone, because a recycled row keeps whatever
				// visibility its previous entry left.
				if (3 == picture) {
					int gid = entity.getImgId();
					vh.ivImg.setVisibility(View.VISIBLE);
					vh.llGone.setVisibility(View.GONE);
					mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(entity.getGiftImg()), vh.ivImg);
					vh.tvDesName.setText("本大爷赐他一个");
					vh.tvDes.setText(entity.getGiftName() + "");
				} else if (4 == picture) {

					vh.ivImg.setVisibility(View.GONE);
					vh.llGone.setVisibility(View.VISIBLE);
					mBaseWisdomImgLoad.setDrawableBitmap(R.drawable.grade_money, vh.ivImgMoney);
					// Example: an amount of 25 gives tvNum "X25" and tvDes " 影咖币 25个  ".
					int moneyInt = (int)entity.getMoney();
					vh.tvNum.setText("X" + moneyInt);
					vh.tvDesName.setText("上缴 ");
					vh.tvDes.setText(" 影咖币 " + moneyInt + "个  ");
					vh.tvGone.setText("给会长");
					vh.tvGone.setVisibility(View.GONE);
				} else {
					vh.ivImg.setVisibility(View.GONE);
					vh.llGone.setVisibility(View.VISIBLE);
					mBaseWisdomImgLoad.setDrawableBitmap(R.drawable.grade_money, vh.ivImgMoney);
					int moneyInt = (int)entity.getMoney();
					vh.tvNum.setText("X" + moneyInt);
					vh.tvDesName.setText("本大爷赐他 ");
					vh.tvDes.setText(" 影咖币 " + moneyInt + "个  ");
				}

			} else {// 2 获取收益

				 // The type 4 branch keeps tvGone visible with "给会长", and the fallback hides it.
				 // Branch 3 hides it as well.
				 vh.tvGone.setVisibility(View.VISIBLE);
				// Any rewardType other than 1 and 3 renders here with the receiving-side wording.
				mBaseWisdomImgLoad.setImgViewBitmap(
						Constants.Extra.setImageUrl(entity.getHeadPic()), vh.ivHead);
				vh.tvName.setText(entity.getNickName());

				if (3 == picture) {
					vh.ivImg.setVisibility(View.VISIBLE);
					vh.llGone.setVisibility(View.GONE);

					int gid = entity.getImgId();
					mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(entity.getGiftImg()), vh.ivImg);
					vh.tvDesName.setText("送你一 个");
					vh.tvDes.setText(entity.getGiftName() + " ");
					vh.tvGone.setVisibility(View.GONE);
				} else if (4 == picture) {
					vh.ivImg.setVisibility(View.GONE);
					vh.llGone.setVisibility(View.VISIBLE);
					mBaseWisdomImgLoad.setDrawableBitmap(R.drawable.grade_money, vh.ivImgMoney);
					// Same truncating cast as above: 25.7 shows "X25" and "  影咖币 25个  ".
					int moneyInt = (int)entity.getMoney();
					vh.tvNum.setText("X" + moneyInt);
					vh.tvDesName.setText("上缴");
					vh.tvDes.setText("  影咖币 " + moneyInt + "个  ");
					vh.tvGone.setText("给会长");
				} else {
					vh.ivImg.setVisibility(View.GONE);
					vh.llGone.setVisibility(View.VISIBLE);
					mBaseWisdomImgLoad.setDrawableBitmap(R.drawable.grade_money, vh.ivImgMoney);
					int moneyInt = (int)entity.getMoney();
					vh.tvNum.setText("X" + moneyInt);
					vh.tvDesName.setText("赏赐你");
					vh.tvDes.setText("  影咖币 " + moneyInt + "个  ");
					vh.tvGone.setVisibility(View.GONE);
				}

			}
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Only delegates; because the list is shared with the caller, calling this after editing
		// that list redraws the rows from its current contents.
		super.notifyDataSetChanged();
	}

	/**
	 * Fields tvHpNum, tvHpMoney and tvHpTime are filled only for the rewardType 3 layout; all the
	 * others are filled only for the other layout, and the unused group stays null.
	 */
	class ViewHolder {
		private CircularImage ivHead;
		private ImageView ivImg;
		private TextView tvName;
		private TextView tvDes;
		private TextView tvTime;
		private ImageView ivImgMoney;
		private LinearLayout llGone;
		private TextView tvNum;
		private TextView tvDesName;
		private TextView tvGone;

		private TextView tvHpNum;
		private TextView tvHpMoney;
		private TextView tvHpTime;
	}

}
