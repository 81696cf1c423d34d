package com.tellerel.core.old.activity;

import android.widget.Toast;

import com.tellerel.core.utils.JsonUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * Handles the reply to the SMS code request and writes its results straight into the activity's
 * fields.
 */
class SendCodeCallback extends StringCallback {
    final RetrievePwActivity activity;

    SendCodeCallback(RetrievePwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response, int id) {

        Map map = JsonUtil.INSTANCE.parseJsonObject(response);

        // Success is the string "1". uid and the session id in "success" are kept for the reset
        // request, and the phone field is locked so the number cannot change once a code is sent.
        if ("1".equals(map.get("code"))) {//成功
            activity.codeSent = true;
            Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
            activity.time.start();
            activity.sessionId = (String) map.get("success");
            activity.uid = (String) map.get("uid");
            activity.rp2PhoneEt.setFocusable(false);
            activity.rp2PhoneEt.setFocusableInTouchMode(false);
        } else {
            Toast.makeText(activity, (CharSequence) map.get("message"), Toast.LENGTH_SHORT).show();
        }

    }
}
