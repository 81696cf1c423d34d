/*
 * Drives the login and password-retrieval screens against ApiServer and checks each step by the
 * toast it shows. The current screen is kept in a. The helpers fill fields and then go through
 * click, which clears old toasts first so that waiting for an expected toast cannot match one left
 * by an earlier step.
 */
package com.tellerel.core

import android.app.Activity
import android.widget.TextView
import com.tellerel.core.R.id.*
import com.tellerel.core.R.id.retrieve_pw_next as NEXT
import com.tellerel.core.activities.LoginActivity
import com.tellerel.core.dao.SpConsts
import com.tellerel.core.old.activity.RetrievePwActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class AccountTest : AppTest() {
    lateinit var a: Activity
    fun v(id: Int) = a.findViewById<TextView>(id)
    fun click(id: Int, toast: String? = null) {
        ShadowToast.reset()
        v(id).performClick()
        // Waits until the expected text is the latest toast, failing when waitFor gives up. With
        // no toast given, it returns right after the click.
        toast?.let { waitFor(it) { lastToast() == it } }
    }
    fun step2(phone: String, toast: String) {
        v(retrieve_pw_1_et).text = "tester"
        click(NEXT)
        v(retrieve_pw_2_phone_et).text = phone
        click(retrieve_pw_2_getcode, toast)
    }
    fun newPw(p: String, toast: String, q: String = p) {
        v(retrieve_pw_3_newpw_et).text = p
        v(retrieve_pw_3_vepw_et).text = q
        click(NEXT, toast)
    }
    fun focus(p: String, toast: String) {
        // Focusing the new-password field and then the confirm field runs the check made on
        // leaving it. The toast must appear at once, since nothing is awaited here.
        v(retrieve_pw_3_newpw_et).apply { text = p; requestFocus() }
        v(retrieve_pw_3_vepw_et).requestFocus()
        assertEquals(toast, lastToast())
    }
    fun signIn(pw: String) {
        a = launch(LoginActivity::class.java)
        v(name).text = "tester"
        v(password).text = pw
        click(login)
        // Ends on either outcome: success finishes the activity, and a refusal toasts. click
        // cleared the toasts first, so any toast seen here is new.
        waitFor("reply") { a.isFinishing || lastToast() != null }
    }

    @Test
    fun resetThenLogIn() {
        a = launch(LoginActivity::class.java)
        click(forget)
        // Robolectric records started activities without launching them, so RetrievePwActivity is
        // built from the intent the forget link fired.
        a = launch(RetrievePwActivity::class.java, nextStarted(a))
        step2("13800000001", "发送成功")
        idle()
        // One idled second into the resend countdown, the text must show 50 to 59 seconds, and the
        // phone field stays locked while it runs.
        assertTrue(v(retrieve_pw_2_getcode).text.matches(Regex("5\\d 秒后可重新发送")))
        assertFalse(v(retrieve_pw_2_phone_et).isFocusable)
        // Enters the code the server sent to that phone, so the password step can succeed.
        v(retrieve_pw_2_code_et).text = server.smsCode("13800000001")
        click(NEXT)
        newPw("654321", "密码重置成功")
        assertTrue(a.isFinishing)
        // Logging in with the new password shows the reset reached the server, and the uid it
        // hands back for tester is 1001.
        signIn("654321")
        assertEquals("1001", SpConsts.uid)
    }

    @Test
    fun logIn() {
        // A wrong password leaves the screen open with the server's refusal as the toast. The next
        // signIn launches a fresh LoginActivity.
        signIn("bad")
        assertEquals("用户名或密码错误", lastToast())
        assertFalse(a.isFinishing)
        signIn("123456")
        assertTrue(a.isFinishing)
        assertEquals("1001", SpConsts.uid)
    }

    @Test
    fun resetRefusals() {
        a = launch(RetrievePwActivity::class.java)
        // The refusals come in this order: empty username, a phone that does not match tester, an
        // empty code, and a code typed before any was sent.
        click(NEXT, "请输入用户名")
        step2("13800000002", "用户名与手机号不匹配")
        click(NEXT, "请输入验证码")
        v(retrieve_pw_2_code_et).text = "0"
        click(NEXT, "验证码未发送成功，请重新获取")
        v(retrieve_pw_2_phone_et).text = "13800000001"
        click(retrieve_pw_2_getcode, "发送成功")
        // Once a code has been sent, the wrong code 0 lets the flow reach the password step, and
        // it is only rejected when the new password is submitted on the last line.
        click(NEXT)
        // Leaving the field checks for emptiness first and then the six-character minimum, so 123
        // gets the length message.
        focus("", "密码不能为空")
        focus("123", "密码不能小于6位")
        newPw("", "密码不能为空")
        // Two well-formed but different passwords are refused before the code is checked.
        newPw("654321", "两次密码不一致", "654320")
        newPw("654321", "验证码错误")
    }
}
