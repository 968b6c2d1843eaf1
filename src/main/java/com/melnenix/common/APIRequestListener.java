/*
 * Parses a JSON response envelope with errorState, description and result fields, converts result
 * to T with Gson, and dispatches to onAPIRequest for code 220000 or to onAPIErrorResponse for
 * other codes. Volley transport errors reach the same error hook through onErrorResponse. The
 * target type comes from the constructor: either an explicit Type or a List of the subclass's type
 * argument. Overriding the two hooks replaces the defaults, which start a LoginTask on success and
 * drop errors.
 */
package com.melnenix.common;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringTagRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnenix.login.LoginTask;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class APIRequestListener<T> implements StringTagRequest.StringTagResponseListener {
    /**
     * Target type given to Gson; when null and the code is 220000, success is reported with a null
     * result and the result field is never read.
     */
    Type cls = null;
    /**
     * 默认使用List<T>
     */
    public APIRequestListener(){
        // T is erased at runtime, so the element class is read from the subclass's type argument,
        // e.g. new APIRequestListener<LiveInfo>() {} parses the result as List<LiveInfo>.
        cls = getListType();
    }
    /**
     * Passing String.class delivers the raw result text, and passing null skips parsing on
     * success.
     */
    public APIRequestListener(Type type){
        cls = type;
    }
    @Override
    public void onResponse(String response, Object tag) {
        int eventCode = 0;
        String description = "";
        JSONObject json;
        try {
            // Malformed JSON or a missing errorState or description field lands in the catch,
            // which reports the status message for -1 and calls nothing else.
            json = new JSONObject(response);
            eventCode = json.getInt("errorState");
            description = json.getString("description");
            Log.i("APIRequestListener",
                    "errorStateCode:" + eventCode);
            Log.i("APIRequestListener",
                    "description:" + description);
        } catch (JSONException e) {
            onAPIErrorResponse(new VolleyError(APIMessageFactory.getSatusMessage(-1)), tag);
            return;
        }
        if( cls == null && eventCode == 220000){
            onAPIRequest(null, tag);
            return;
        }
        String result;
        try {
            // A missing result field is reported with eventCode and description packed into a
            // NetworkResponse, even when eventCode is 220000.
            result = json.getString("result");
        } catch (JSONException e) {
            onAPIErrorResponse(
                    new VolleyError(new NetworkResponse(eventCode, description
                            .getBytes(), (Map<String, String>) null, false)),
                    tag);
            return;
        }
        @SuppressWarnings("unchecked")
        T gson = null;
        if (String.class.equals(cls)) {
            gson = (T) result;
        } else if (result != null && response != null) {
            try {
                Gson gsonTemp = new Gson();
                // Parse failures with code 220000 are reported through onAPIErrorResponse.
                gson = gsonTemp.fromJson(result, cls);
            } catch (Exception e) {
                // For any other code a parse failure leaves gson null, and the switch below still
                // reports that code as an error.
                if (eventCode == 220000) {
                    onAPIErrorResponse(new VolleyError(e), tag);
                    return;
                }
            }
        }
        switch (eventCode) {
        case 220000:
            onAPIRequest(gson, tag);
            break;
        // this code is ignored without a callback
        case 221006:
            break;
        // The resulting NetworkResponse has eventCode as its status code and the description bytes
        // as its data.
        default:
            onAPIErrorResponse(
                    new VolleyError(new NetworkResponse(eventCode, description
                            .getBytes(), (Map<String, String>) null, false)),
                    tag);
            break;
        }
    }
    @Override
    public void onErrorResponse(VolleyError error, Object tag) {
        onAPIErrorResponse(error, tag);
    }
    /**
     * Each call of this default starts a new LoginTask and ignores requestInfo.
     */
    public void onAPIRequest(T requestInfo, Object tag) {
        new LoginTask().execute();
    }
    /**
     * Default is empty, so errors are dropped unless overridden.
     */
    public void onAPIErrorResponse(VolleyError error, Object tag) {
    }
    /**
     * The superclass must be parameterized, so the no-arg constructor needs a subclass with a
     * concrete type argument; a plain new APIRequestListener() fails the ParameterizedType cast.
     */
    public Type getListType() { return TypeToken.getParameterized(List.class, ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]).getType(); }
}
