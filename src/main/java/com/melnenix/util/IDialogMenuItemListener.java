/*
 * Dialog menu click callback, giving the index with a resource id or a path.
 */
package com.melnenix.util;

public interface IDialogMenuItemListener {
	public void onItemClickListener(int index,int resId);
	public void onItemClickListener(int index,String path);
}
