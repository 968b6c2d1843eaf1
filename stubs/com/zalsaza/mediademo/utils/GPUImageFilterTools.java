// Stand-in for the media demo's GPUImage filter tools (GPUImage not served): a chooser dialog offering the plain and the beauty filter; the stand-in filters have nothing to adjust.
package com.zalsaza.mediademo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import yc.co.cyberagent.android.gpuimage.GPUImageBeautyFaceFilter;
import yc.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImageFilterTools {
    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(GPUImageFilter filter);
    }

    public static void showDialog(Context context, final OnGpuImageFilterChosenListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("Choose a filter")
                .setItems(new String[] {"Normal", "Beauty"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onGpuImageFilterChosenListener(
                                which == 0 ? new GPUImageFilter() : new GPUImageBeautyFaceFilter());
                    }
                })
                .show();
    }

    public static class FilterAdjuster {
        public FilterAdjuster(GPUImageFilter filter) {
        }

        public void adjust(int percentage) {
        }
    }
}
