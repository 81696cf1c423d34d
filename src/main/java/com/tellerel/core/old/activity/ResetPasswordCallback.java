/*
 * Handles the reply to the password-reset request from RetrievePwActivity's last step: a network
 * failure or a refusal shows a toast, and a code of "1" confirms success and closes the activity.
 */
package com.tellerel.core.old.activity;

import android.widget.Toast;

import com.tellerel.core.utils.JsonUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

class ResetPasswordCallback extends StringCallback {
    final RetrievePwActivity activity;

    ResetPasswordCallback(RetrievePwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response, int id) {

        Map map = JsonUtil.INSTANCE.parseJsonObject(response);

        // The code is compared as the string "1", so any other value, including a missing code,
        // takes the else branch.
        if ("1".equals(map.get("code"))) {
            Toast.makeText(activity, "密码重置成功", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, (CharSequence) map.get("success"), Toast.LENGTH_SHORT).show();
        }

    }
}
