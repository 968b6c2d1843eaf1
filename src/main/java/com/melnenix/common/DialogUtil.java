/*
 * Builds an AlertDialog with an icon, title, message, optional custom view, cancel listener and
 * positive and negative buttons, passing each argument straight to the builder; the dialog is
 * returned without being shown.
 */
package com.melnenix.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框工具
 */
public class DialogUtil {

    /**
     * 建一个带图标、标题、内容和确定/取消按钮的对话框，formView 不为空时放在内容下方；调用方负责 show()
     */
    public static Dialog createFormDialog(Context context, int iconId, String title, String message,
            View formView, DialogInterface.OnCancelListener cancelListener, String positiveBtnName,
            String negativeBtnName, DialogInterface.OnClickListener positiveBtnListener,
            DialogInterface.OnClickListener negativeBtnListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(iconId);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setView(formView);
        // Fires when the dialog is cancelled, e.g. with the back key, and not when one of the
        // buttons closes it.
        builder.setOnCancelListener(cancelListener);
        builder.setPositiveButton(positiveBtnName, positiveBtnListener);
        builder.setNegativeButton(negativeBtnName, negativeBtnListener);
        return builder.create();
    }
}
