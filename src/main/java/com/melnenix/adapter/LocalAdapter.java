/*
 * A list adapter that shows an array of text labels, each with a checkbox, and keeps a parallel
 * boolean array with each row's checked state. The constructor sizes that array to the labels and
 * pre-checks one index. toggle flips a row and redraws the list, and getSelectedItemIndexes
 * returns the checked positions in ascending order. Tapping a row or its checkbox sends the
 * position, then the label, to the listener held by the base class, tagged with the constructor's
 * type. Clicks never change itemStatus here; it changes only through toggle and toggleSel.
 */
package com.melnenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.util.IDialogMenuItemListener;

/**
 * 本类用作适配器,提供本地数据到指定视图上
 * 
 */
public class LocalAdapter extends SetBaseAdatper {

	/**
	 * 本地数据显示的描述
	 */
	private String[] effectDescArray = null;
	private Context context;// 上下文
	private int type;
	private ViewHolder vHolder = null;

	/**
	 * Checked state per row, indexed like effectDescArray and always the same length.
	 */
	boolean[] itemStatus = null;

	// 构造函数
	public LocalAdapter(Context context, int type, String[] describeArray, IDialogMenuItemListener listener,
			int selectedIndex) {
		this.context = context;
		this.type = type;
		this.effectDescArray = describeArray;

		// 变量初始化
		setDialogMenuItemListener(listener);
		// The array length comes from describeArray, so a null array throws here; every entry
		// starts false.
		itemStatus = new boolean[effectDescArray.length];
		// A negative selectedIndex such as -1 leaves every row unchecked; an index at or past the
		// array length throws.
		toggleSel(selectedIndex);
	}

	// 获取数量
	@Override
	public int getCount() {
		return effectDescArray.length;
	}

	// 获取某一位置上的数据
	@Override
	public Object getItem(int position) {
		return effectDescArray[position];
	}

	// 获取唯一标识
	@Override
	public long getItemId(int id) {
		// Every row reports id 0.
		return 0;
	}

	// 获取视图
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 判断是否需要初始化视图资源
		if (convertView == null) {
			// 初始化视图资源
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.set_dialog_menu_item, null);
			// 获取视图资源
			vHolder = new ViewHolder();
			vHolder.lyDialog = (LinearLayout) convertView
					.findViewById(R.id.ly_set_dialog_menu_parent);
			vHolder.tvDialogCenter = (TextView) convertView
					.findViewById(R.id.tv_set_dialog_menu_rigth_text);
			vHolder.cbSelect=(CheckBox)convertView.findViewById(R.id.cb_set_dialog_choose);
			// 保存视图资源
			convertView.setTag(vHolder);
		} else {
			// 获取保存的视图资源
			vHolder = (ViewHolder) convertView.getTag();
		}

		// 控制CheckBox的显示状态
		vHolder.cbSelect.setVisibility(View.VISIBLE);
		// The listener is attached again on each bind because a reused view would otherwise keep
		// the callback for the position it showed before.
		vHolder.cbSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				itemClickListener(position);
			}
		});
		
		// Both branches set the box so that a reused view does not keep the previous row's checked
		// state.
		if (itemStatus != null) {
			if (itemStatus[position]) {
				vHolder.cbSelect.setChecked(true);
			} else {
				vHolder.cbSelect.setChecked(false);
			}
		}
		// 设置视图内容
		vHolder.tvDialogCenter.setText(effectDescArray[position]);
		vHolder.lyDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClickListener(position);
			}
		});
		return convertView;
	}

	// 回传点击结果
	public void itemClickListener(int position) {
		// Two overloads are called in this order: first with the int position, then with the row's
		// label.
		this.dialogMenuItemListener.onItemClickListener(this.type,
				position);
		this.dialogMenuItemListener.onItemClickListener(this.type,
				effectDescArray[position]);
	}

	// 用于存储视图资源
	private class ViewHolder {
		private LinearLayout lyDialog;
		private TextView tvDialogCenter;
		private CheckBox cbSelect;
	}

	// 点击toggle
	// 选中和未选中的转换
	public void toggle(int position) {
		// Negative positions are ignored; notifyDataSetChanged makes getView redraw the checkboxes
		// from the new state.
		if (position >= 0) {
			if (itemStatus[position]) {
				itemStatus[position] = false;
			} else {
				itemStatus[position] = true;
			}
			notifyDataSetChanged();
		}
	}
	
	// 默认选择
	public void toggleSel(int position) {
		// Same flip as toggle but without notifyDataSetChanged, so the constructor can use it
		// before the adapter is shown.
		if (position >= 0) {
			if (itemStatus[position]) {
				itemStatus[position] = false;
			} else {
				itemStatus[position] = true;
			}
		}
	}

	public int[] getSelectedItemIndexes() {
		if (itemStatus == null || itemStatus.length == 0)
			return new int[0];
		// Two passes: count the checked rows to size the result, then fill it. Example: {false,
		// true, true} gives counter 2 and result {1, 2}.
		int counter = 0;
		int itemSize = itemStatus.length;

		for (int i = 0; i < itemSize; i++) {
			if (itemStatus[i]) {
				++counter;
			}
		}
		int[] result = new int[counter];
		int index = 0;
		for (int i = 0; i < itemSize; i++) {
			if (itemStatus[i]) {
				result[index++] = i;
			}
		}
		return result;
	}

}
