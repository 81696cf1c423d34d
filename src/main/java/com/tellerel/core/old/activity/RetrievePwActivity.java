/*
 * Runs a three-step password recovery screen: step one takes a user name, step two a phone number
 * and SMS code, and step three the new password. The current step is read from which of the panels
 * rp1, rp2 and rp3 is visible, and the single next button advances or submits to match. Requesting
 * a code posts the phone and stored user name through SendCodeCallback, which on success sets
 * codeSent, uid and sessionId and starts the TimeCount cooldown. The last step posts those values
 * with the code and new password through ResetPasswordCallback, which closes the activity on
 * success.
 */
package com.tellerel.core.old.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellerel.core.R;
import com.tellerel.core.activities.BaseActivity;
import com.tellerel.core.dao.GlobalVariables;
import com.zhy.http.okhttp.OkHttpUtils;

public class RetrievePwActivity extends BaseActivity {

    ImageView titleClose;
    TextView titleTv;
    ImageView rp1Iv;
    ImageView rp2Iv;
    ImageView rp3Iv;

    TextView rp2Tv;
    TextView rp3Tv;
    TextView rp1Tv;
    LinearLayout rp1;
    LinearLayout rp2;
    LinearLayout rp3;

    EditText rp1Et;

    TextView rp2GetCode;
    EditText rp2PhoneEt;
    EditText rp2CodeEt;
    EditText rp3NewEt;
    EditText rp3VeEt;
    /**
     * Sixty-second cooldown for the get-code button, counting in one-second ticks;
     * SendCodeCallback starts it once a code is sent.
     */
    TimeCount time;
    /**
     * uid and sessionId are filled in by SendCodeCallback from the code reply and stay null until
     * then; both go out with the reset request.
     */
    String uid;
    String sessionId;
    private String phone;
    private String codes;
    private String petname;
    Button next;
    /**
     * Set only by a successful code reply, and step two refuses to advance while it is false.
     */
    boolean codeSent = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_retrievepw);

        titleTv = findViewById(R.id.tvTitle);
        titleClose = findViewById(R.id.close);


        rp1Iv = findViewById(R.id.retrieve_pw_1_iv);
        rp2Iv = findViewById(R.id.retrieve_pw_2_iv);
        rp3Iv = findViewById(R.id.retrieve_pw_3_iv);


        rp2Tv = findViewById(R.id.retrieve_pw_2_tv);
        rp3Tv = findViewById(R.id.retrieve_pw_3_tv);
        rp1Tv = findViewById(R.id.retrieve_pw_1_tv);


        rp1 = findViewById(R.id.retrieve_pw_1);
        rp2 = findViewById(R.id.retrieve_pw_2);
        rp3 = findViewById(R.id.retrieve_pw_3);

        rp1Et = findViewById(R.id.retrieve_pw_1_et);
        rp2GetCode = findViewById(R.id.retrieve_pw_2_getcode);
        rp2PhoneEt = findViewById(R.id.retrieve_pw_2_phone_et);
        rp2CodeEt = findViewById(R.id.retrieve_pw_2_code_et);
        rp3NewEt = findViewById(R.id.retrieve_pw_3_newpw_et);
        rp3VeEt = findViewById(R.id.retrieve_pw_3_vepw_et);
        next = findViewById(R.id.retrieve_pw_next);

        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象

        // initUi has to run after the views are looked up, because its listeners use them.
        initUi();

    }

    private void initUi() {

        titleClose.setOnClickListener(view -> finish());
        titleTv.setText("重置密码");
        rp2GetCode.setOnClickListener(view -> {

            // The phone number is read at click time, while the user name sent with it is the one
            // stored when step one was passed, so it stays null until then.
            phone = rp2PhoneEt.getText().toString().trim();

            OkHttpUtils.post()
                    .url(new GlobalVariables().getApi() + "?ct=azlogin&ac=re_code")
                    .addParams("phone", phone)
                    .addParams("petname", petname)
                    .build()
                    .execute(new SendCodeCallback(this));

        });
        next.setOnClickListener(view -> {
            // Each click acts on whichever panel is visible, so panel visibility is the only
            // record of the current step.
            if (rp1.getVisibility() == View.VISIBLE) {//到第一步了
                petname = rp1Et.getText().toString().trim();

                if ("".equals(petname)) {
                    Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
                } else {
                    // Moving to step two swaps the panels, dims step one's indicator, highlights
                    // step two's, and then focuses the phone field.
                    rp1.setVisibility(View.GONE);
                    rp2.setVisibility(View.VISIBLE);
                    rp1Iv.setImageDrawable(getResources().getDrawable(R.drawable.retrieve_pw_1));
                    rp1Tv.setTextColor(getResources().getColor(R.color.colorPrimary_no));
                    rp2Iv.setImageDrawable(getResources().getDrawable(R.drawable.retrieve_pw_2_choose));
                    rp2Tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    rp2PhoneEt.setFocusableInTouchMode(true);
                    rp2PhoneEt.setFocusable(true);
                    rp2PhoneEt.requestFocus();
                }

            } else if (rp2.getVisibility() == View.VISIBLE) {//到第二步了
                // The code is only checked for being non-empty; it is kept in codes and reaches
                // the server only with the reset request in step three.
                codes = rp2CodeEt.getText().toString().trim();
                if ("".equals(codes)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // A typed code is not enough: the step waits until SendCodeCallback has
                    // reported a successful send.
                    if (!codeSent) {
                        Toast.makeText(this, "验证码未发送成功，请重新获取", Toast.LENGTH_SHORT).show();
                    } else {
                        rp2.setVisibility(View.GONE);
                        rp3.setVisibility(View.VISIBLE);
                        rp2Iv.setImageDrawable(getResources().getDrawable(R.drawable.retrieve_pw_2));
                        rp2Tv.setTextColor(getResources().getColor(R.color.colorPrimary_no));
                        rp3Iv.setImageDrawable(getResources().getDrawable(R.drawable.retireve_pw_3_choose));
                        rp3Tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                        // From here the button reads as finish, and later clicks run the
                        // step-three branch.
                        next.setText("完成");
                    }
                }
            } else if (rp3.getVisibility() == View.VISIBLE) {
                String newPasswd = rp3NewEt.getText().toString().trim();
                String vePasswd = rp3VeEt.getText().toString().trim();
                // The empty and length checks also run when the confirmation field gains focus, but
                // that field may never be focused, so they are repeated before submitting.
                if (newPasswd.length() < 6) {
                    // For example, an empty field shows the empty-password message and "abc12"
                    // shows the too-short one; nothing is sent in either case.
                    Toast.makeText(this, newPasswd.isEmpty() ? "密码不能为空" : "密码不能小于6位",
                            Toast.LENGTH_SHORT).show();
                } else if (vePasswd.equals(newPasswd)) {
                    // Sends the uid and sessionId from the code reply along with the step-two
                    // code; ResetPasswordCallback reports the outcome.
                    OkHttpUtils.post()
                            .url(new GlobalVariables().getApi() + "?ct=azlogin&ac=re_passwd")
                            .addParams("uid", uid)
                            .addParams("passwd", newPasswd)
                            .addParams("code", codes)
                            .addParams("sessionid", sessionId)
                            .build()
                            .execute(new ResetPasswordCallback(this));

                } else {
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Checks the new password as soon as the user moves into the confirmation field, and sends
        // focus back to it if it is empty or too short.
        rp3VeEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {   // 获得焦点时检查新密码
                if (rp3NewEt.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    focusAndShowKeyboard(rp3NewEt);
                } else if (rp3NewEt.length() < 6) {
                    Toast.makeText(this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
                    focusAndShowKeyboard(rp3NewEt);
                }
            }
        });
    }

    /**
     * Makes the field focusable first, because requestFocus does nothing on a view that can't take
     * focus, then asks the input method to show the keyboard for it.
     */
    public void focusAndShowKeyboard(EditText editText) {
        editText.setFocusable(true);//设置输入框可聚集
        editText.setFocusableInTouchMode(true);//设置触摸聚焦
        editText.requestFocus();//请求焦点
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);//显示键盘
    }

    /*
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            rp2GetCode.setText("重新获取验证码");
            rp2GetCode.setClickable(true);
            rp2GetCode.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            rp2GetCode.setClickable(false);
            rp2GetCode.setText(millisUntilFinished / 1000 + " 秒后可重新发送");
            rp2GetCode.setTextColor(getResources().getColor(R.color.colorPrimary_no));
        }
    }

}
