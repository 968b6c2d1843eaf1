/*
 * Handles a rebind response. When message is success, it records analytics, deletes mFile and
 * caches the request token. It then merges server and app user info into the name and avatar and
 * opens Aty_Auth for result 101. Any other message leaves the screen unchanged.
 */
package com.fendetia.facesdk.activity;

import android.content.Intent;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.net.MsdkRebundle;

import org.json.JSONException;
import org.json.JSONObject;

final class RebundleSuccessCallback implements MsdkRebundle.SuccessCallback {
    private Aty_FaceDetect activity;
    private final String phone;

    RebundleSuccessCallback(Aty_FaceDetect activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public final void onSuccess(JSONObject json) throws JSONException {

        // Only an exact success message is handled. optString turns a missing message into an
        // empty string, so that case also does nothing.
        if (json.optString("message").equals("success")) {
            Aty_FaceDetect.setRebundling(activity, true);
            activity.mEAnalytics.addEvent("197");

            activity.mEAnalytics.addResourceid(json.optJSONObject("data").optString("resource_id"));

            activity.mLoadingView.showLoadingNext("", activity.mLoadingView.mResAlertSuccessImg);
            if (activity.mFile.exists()) {
                activity.mFile.delete();
            }

            Cache.saveCached(activity.mContext, "request_token", json.optJSONObject("data").optString("request_token"));
            JSONObject infoJson = json.optJSONObject("data").optJSONObject("info");
            activity.mName = infoJson.optString("name");
            // A non-empty server avatar gets the suffix appended, so an avatar of a.jpg becomes
            // a.jpg!avatar144.
            if (!infoJson.optString("avatar").equals(""))
                activity.mAvatar = infoJson.optString("avatar") + "!avatar144";
            // App-supplied user info only fills gaps: its name is used when the server name is
            // empty, and its avatar when mAvatar is still null.
            if (!activity.mUserInfo.equals("")) {
                JSONObject appUserInfo = new JSONObject(activity.mUserInfo);
                if (activity.mName.equals(""))
                    activity.mName = appUserInfo.optString("name");
                if (activity.mAvatar == null)
                    activity.mAvatar = appUserInfo.optString("avatar");
            }

            Aty_FaceDetect.setRebundling(activity, true);

            Intent countryIntent = new Intent(activity.mContext, Aty_Auth.class);

            // isjump2edit is true when the name is empty or the avatar is null or empty, so
            // Aty_Auth always gets both flags as explicit booleans.
            if (activity.mName.equals("") || activity.mAvatar == null || activity.mAvatar.equals(""))
                countryIntent.putExtra("isjump2edit", true);
            else
                countryIntent.putExtra("isjump2edit", false);

            if (json.optJSONObject("data").optBoolean("need_setemail"))
                countryIntent.putExtra("isjump2securemail", true);
            else
                countryIntent.putExtra("isjump2securemail", false);
            countryIntent.putExtra("name", activity.mName);
            countryIntent.putExtra("avatar", activity.mAvatar);
            countryIntent.putExtra("phone", phone);
            countryIntent.putExtra("intent_seruserinfo", json.optJSONObject("data").optString("info"));
            if (!activity.mUserInfo.equals(""))
                countryIntent.putExtra("intent_appuserinfo", activity.mUserInfo);
            if (activity.mAppUid != null)
                countryIntent.putExtra("intent_appuid", activity.mAppUid);
            countryIntent.putExtra("intent_phonenum", phone);
            // Request code 101 identifies this launch when its result comes back to the activity.
            activity.startActivityForResult(countryIntent, 101);
        }
    }
}
