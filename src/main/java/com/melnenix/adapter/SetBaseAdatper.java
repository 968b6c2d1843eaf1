/*
 * Abstract BaseAdapter holding one public menu-item listener, set through
 * setDialogMenuItemListener, that subclasses report clicks to.
 */
package com.melnenix.adapter;

import android.widget.BaseAdapter;

import com.melnenix.util.IDialogMenuItemListener;

public abstract class SetBaseAdatper extends BaseAdapter {

	// 子项选择监听器
	public IDialogMenuItemListener dialogMenuItemListener;
	
	//设置子项选择事件监听器
	public void setDialogMenuItemListener(IDialogMenuItemListener dialogMenuItemListener){
		this.dialogMenuItemListener=dialogMenuItemListener;
		
	}

}
