/*
 * Changes the account password from a form with three fields (current, new, repeat of new), a
 * checkbox that shows or hides the two new-password fields, and a save button. Save runs local
 * checks before posting the three values to "user/changePwd.do" through VolleyHelper. The request
 * callbacks do not touch the views; they post a message to the handler, which shows a toast and,
 * on success, stores the new password through Setting and closes the screen. Two text watchers
 * keep each new-password field at no more than 16 characters while the user types.
 */
package com.melnenix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.common.Setting;
import com.melnenix.common.Util;
import com.melnenix.service.CoreService;

import java.util.HashMap;
import java.util.Map;

public class SettingAccessUser extends Activity implements View.OnClickListener{

    /**
     * Message codes sent by the request callbacks in modifyPwd and switched on in the handler.
     */
    private final int UPDATE_PWD_SUCCESS = 1;
    private final int UPDATE_PWD_FIAIL = 2;
    /**
     * editPwdText holds the new password, editPwdOkText its repeat and editPwdOrigtintText the
     * current password; the view ids are paired with these fields in init.
     */
    private EditText editPwdText = null;
    private EditText editPwdOkText = null;
    private EditText editPwdOrigtintText = null;
    private CheckBox checkPwdShow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_access_user);

        // Must follow setContentView, because init looks up views in the inflated layout and would
        // get null from findViewById before it.
        init();
    }

    private void init() {
        Button btnSave = (Button) findViewById(R.id.save);
        btnSave.setVisibility(View.VISIBLE);
        btnSave.setText(getString(R.string.collage_preservation));
        btnSave.setOnClickListener(this);
        TextView action_name = (TextView)findViewById(R.id.tv_set_head_title);
        action_name.setText(getString(R.string.modify_password));

        editPwdText = (EditText) findViewById(R.id.edit_set_access_user_ok_pwd);
        editPwdOkText = (EditText) findViewById(R.id.edit_set_access_user_agin_pwd);
        editPwdOrigtintText = (EditText) findViewById(R.id.edit_set_access_user_pwd);
        checkPwdShow = (CheckBox) findViewById(R.id.check_pwd_show);
        // Only the two new-password fields get a live length cap; the current-password field is
        // checked only when save is pressed.
        editPwdText.addTextChangedListener(editPwdTextWatcher);
        editPwdOkText.addTextChangedListener(editPwdOkTextWatcher);
        checkPwdShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Only the two new-password fields switch input type; the current-password field
                // keeps the type set in the layout.
                if (isChecked) {  
                    editPwdText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    editPwdOkText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }else {  
                    editPwdText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);  
                    editPwdOkText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT); 
                }
                //将光标移动到最后面
                Editable etable = editPwdText.hasFocus() ? editPwdText.getText() : editPwdOkText.getText();
                // Whichever new-password field has focus gets its cursor moved; if neither has
                // focus, the repeat field is used.
                Selection.setSelection(etable, etable.length());
            }
        });
        findViewById(R.id.actionbar_menu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }) ;

    }

    /**
     * Checks run in order and the first failure shows one toast, clears the offending field and
     * focuses it. For example, a current password of "abc" (3 characters) stops at the first
     * check, so the new password is never examined. The repeat field gets no length check of its
     * own, because passing the equality check means it has the same length as the new password.
     */
    public void modifyPassword() {
        String origtintPwd = editPwdOrigtintText.getText().toString();
        String pwd = editPwdText.getText().toString();
        String newPwd = editPwdOkText.getText().toString();
        // Accepted lengths are 4 to 16 inclusive, so lengths 4 and 16 pass and lengths 3 and 17
        // fail.
        if ((origtintPwd.length() > 16) || (origtintPwd.length() < 4)) {
            Toast.makeText(this,getString( R.string.set_account_password_not_meet),
                    Toast.LENGTH_SHORT).show();
            editPwdOrigtintText.setText("");
            editPwdOrigtintText.requestFocus();
        } else if ((pwd.length() > 16) || (pwd.length() < 4)) {
            Toast.makeText(this, getString(R.string.set_account_confirm_password_not_meet),
                    Toast.LENGTH_SHORT).show();
            editPwdText.setText("");
            editPwdText.requestFocus();
        } else {
            // The comparison is exact and case-sensitive; on a mismatch only the new-password
            // field is cleared and the repeat keeps its text.
            if (pwd.equals(newPwd)) {
                // Passes the current password, the new password and its repeat, in that order,
                // which is the order of the pwd, newpwd and confirmPwd parameters.
                modifyPwd(origtintPwd, pwd, newPwd);
            } else {
                Toast.makeText(this, getResources().getString(R.string.two_password_donot_match),
                        Toast.LENGTH_SHORT).show();
                editPwdText.setText("");
                editPwdText.requestFocus();
            }
        }
    }

    private void showToast(int rid) {
        Toast.makeText(SettingAccessUser.this, getResources().getString(rid),
                Toast.LENGTH_SHORT).show();
    }

    private void showToast(String msg) {
        Toast.makeText(SettingAccessUser.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the new-password field again at success time, so the field must still hold the
     * submitted text; the trimmed text is saved under the unchanged login name and the current
     * user id.
     */
    private void modPwdSuccess() {
        Setting.saveLoginData(Setting.getLoginName(), editPwdText
                .getText().toString().trim(), CoreService.mUserInfo.getId());
        finish();
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it handles
     * messages on the main thread's looper, where the toasts and finish run.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PWD_SUCCESS: {
                    showToast(R.string.passwod_modify_success);
                    modPwdSuccess();
                }
                    break;
                case UPDATE_PWD_FIAIL: {
                    // For this code, obj is always a String, set in onAPIErrorResponse.
                    String tmsg = (String) msg.obj;
                    showToast(tmsg);
                }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * onTextChanged keeps the new text in temp and afterTextChanged checks its length. Past 16
     * characters, the character just before the cursor is removed. For example, with 16 characters
     * and the cursor at the end, typing one more gives length 17 and editStart 17, so delStart is
     * 16 and delete(16, 17) leaves 16 characters.
     */
    TextWatcher editPwdTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = editPwdText.getSelectionStart();
            editEnd = editPwdText.getSelectionEnd();
            if (temp.length() > 16) {
                Toast.makeText(SettingAccessUser.this, getString(R.string.set_account_limit_is_exceeded), Toast.LENGTH_SHORT).show();
                // With the cursor at 0 there is no character before it, so everything from index
                // 16 to the end is cut instead.
                int delStart = editStart > 0 ? editStart - 1 : 16;
                s.delete(delStart, editStart > 0 ? editEnd : s.length());
                int tempSelection = delStart;
                // Writing the trimmed text back with setText moves the cursor, so the next line
                // restores it to the cut point, clamped to the new length.
                editPwdText.setText(s);
                editPwdText.setSelection(Math.min(tempSelection, editPwdText.length()));
            }
        }
    };

    /**
     * Same 16-character cap and trimming as editPwdTextWatcher, applied to the repeat field.
     */
    TextWatcher editPwdOkTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = editPwdOkText.getSelectionStart();
            editEnd = editPwdOkText.getSelectionEnd();
            if (temp.length() > 16) {
                Toast.makeText(SettingAccessUser.this, getString(R.string.set_account_limit_is_exceeded), Toast.LENGTH_SHORT).show();
                int delStart = editStart > 0 ? editStart - 1 : 16;
                s.delete(delStart, editStart > 0 ? editEnd : s.length());
                int tempSelection = delStart;
                editPwdOkText.setText(s);
                editPwdOkText.setSelection(Math.min(tempSelection, editPwdOkText.length()));
            }
        }
    };


    /**
     * Sends the three values as form parameters under the keys pwd, newpwd and confirmPwd.
     */
    private void modifyPwd(String pwd, String newPwd, String confirmPwd) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pwd", pwd);
        params.put("newpwd", newPwd);
        params.put("confirmPwd", confirmPwd);

        VolleyHelper.getInstance().post(new APIRequest("user/changePwd.do",
                params, new APIRequestListener<Void>(null) {

            @Override
            public void onAPIRequest(Void reqObj, Object obj) {
                // Success carries no payload; the handler reads the new password from the field
                // itself.
                handler.obtainMessage(UPDATE_PWD_SUCCESS).sendToTarget();
            }

            @Override
            public void onAPIErrorResponse(VolleyError error, Object obj) {
                Message msg = new Message();
                msg.what = UPDATE_PWD_FIAIL;
                // When Util.isContainNum is true for the error's network code, the response body
                // converted by Util.byteArray2Str becomes the toast text; otherwise the generic
                // server_connect_error string is shown.
                if (Util.isContainNum(error.getNetWorkCode())) {
                    msg.obj = Util.byteArray2Str(error.networkResponse.data);
                } else {
                    msg.obj = getResources().getString(R.string.server_connect_error);
                }
                handler.sendMessage(msg);
            }
        }, null));
    }

    @Override
    public void onClick(View v) {
        // Only the save button reaches this listener; the back button has its own listener set in
        // init.
        switch (v.getId()) {
            case R.id.save:
                modifyPassword();
                break;
        }
    }
}
