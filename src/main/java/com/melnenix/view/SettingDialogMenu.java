/*
 * Dialog that shows a titled list menu, centred vertically at the fixed width DIALOG_WIDTH. Its
 * content view is inflated lazily by setListAdapter, so a title set before that call is silently
 * dropped. onStart applies the width and gravity to the window just before the dialog appears.
 */
package com.melnenix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.common.Util;
import com.melnenix.util.Constants;

public class SettingDialogMenu extends Dialog {

	/**
	 * Evaluated once when the class loads, so it uses Constants.PHONE_WIDTH at that moment minus a
	 * 60 dp margin.
	 */
	public static int DIALOG_WIDTH = Constants.PHONE_WIDTH - Util.dip2px(60);
	public static int DIALOG_HEIGHT = 0;

	private ListView lvSetDialogMenu = null;
	private TextView tvSetDialogTitle = null;

	public SettingDialogMenu(Context context) {
		super(context, R.style.PopupTheme);
	}

	private void initView() {

		View menuDialogView = LayoutInflater.from(getContext()).inflate(
				R.layout.set_dialog_menu_container, null);
		lvSetDialogMenu = (ListView) menuDialogView
				.findViewById(R.id.ls_set_dialog_menu);
		tvSetDialogTitle = (TextView) menuDialogView
				.findViewById(R.id.set_dialog_title);

		setContentView(menuDialogView);
	}

	@Override
	protected void onStart() {

		setWindowParams();
		super.onStart();
	}

	public void setTvSetDialogTitle(String msg) {
		if (tvSetDialogTitle != null)
			tvSetDialogTitle.setText(msg);
	}

	/**
	 * The first call inflates the layout and the later calls reuse the same list.
	 */
	public void setListAdapter(BaseAdapter adapter) {
		if (lvSetDialogMenu == null)
			initView();

		lvSetDialogMenu.setAdapter(adapter);
	}

	private void setWindowParams() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// 设置dialog显示的位置
		getWindow().setGravity(Gravity.CENTER_VERTICAL);
		// 设置dialog的宽
		params.width = DIALOG_WIDTH;
		getWindow().setAttributes(params);
	}

	/**
	 * The x and y values shift the window from its gravity position, and from then on a touch
	 * outside cancels the dialog.
	 */
	public void setLocation(int positionX, int positionY) {

		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.CENTER_VERTICAL);

		wl.x = positionX;
		wl.y = positionY;

		this.onWindowAttributesChanged(wl);
		this.setCanceledOnTouchOutside(true);
	}

}
