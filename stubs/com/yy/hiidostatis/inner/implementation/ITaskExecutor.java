// Stand-in for the Hiido statistics SDK (not served): called members only.
package com.yy.hiidostatis.inner.implementation;

import android.content.Context;

public interface ITaskExecutor {
    interface OnTaskRejectedListener {
        void onRejectedTask(ExecutorTask task);
    }

    abstract class ExecutorTask implements Runnable {
        private final Context mContext;
        private final String mContent;

        public ExecutorTask(Context context, String content) {
            mContext = context;
            mContent = content;
        }

        public Context getContext() {
            return mContext;
        }

        public String getContent() {
            return mContent;
        }
    }
}
