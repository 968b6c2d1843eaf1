// Stand-in for Volley (the fork the app used is not served): called members only.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        return okQuestQueue(context, new OkHttpStack(new OkUrlFactory(new OkHttpClient())));
    }

    public static RequestQueue okQuestQueue(Context context, HttpStack stack) {
        return new RequestQueue(stack);
    }
}
