/*
 * Robolectric tests cover losing the session to another login, IM token renewal and kick-out,
 * resetting a forgotten password with an SMS code, changing the password, and logout. Each test
 * checks both the screens and the server's stored user through server.user, server.kept and
 * server.smsCode. PHONE, PASSWORD and fill arrive through the static import. The private helpers
 * hold the shared steps. openChangePassword goes from settings to the change screen.
 * changePassword fills its three fields and saves. logIn signs in with a password and confirms the
 * main screen and the stored token.
 */
package sx.education;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import sx.education.activity.ForgetPwActivity;
import sx.education.activity.LoginActivity;
import sx.education.activity.MainActivity;
import sx.education.activity.ModifyPwActivity;
import sx.education.activity.SettingsActivity;
import sx.education.utils.PrefsUtils;

import static org.junit.Assert.*;
import static sx.education.StartUpJobsTest.*;

/** Session loss, forgotten and changed password, logout. */
public class LoginJobsTest extends JobTest {

    @Test
    public void requestAnswering501ClosesScreensAndOpensLogin() throws IOException {
        loggedIn();
        SettingsActivity settings = start(SettingsActivity.class);
        ForgetPwActivity change = openChangePassword(settings);
        // The same user logs in on another device, so this device's token no longer matches.
        new OkHttpClient().newCall(new Request.Builder().url(server.base() + "/index.php?s=public/login").post(new FormBody.Builder()
                .add("phone", PHONE).add("password", PASSWORD).build()).build()).execute().close();
        // The password change is the first request sent with the now stale token; both open
        // screens must finish, the login screen starts, and the server keeps the old password.
        changePassword(change, PASSWORD, "abc1234", "abc1234");
        waitFor(settings::isFinishing);
        assertTrue(change.isFinishing());
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The toast about the other device is only shown once the login screen is started from the
        // Intent the session loss produced.
        start(LoginActivity.class, next);
        assertEquals("账号在其他设备上登录!", toast());
        assertEquals(PASSWORD, server.user(PHONE, "password"));
    }

    @Test
    public void imRenewedTokenSignsInAgainAndSecondDeviceKicksOut() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        AuthService im = NIMClient.getService(AuthService.class);
        pref("imtoken", "old"); // the IM token this device holds, which the IM server now renews
        // Renewal makes the app toast and request a new IM token with the user id and session
        // token; the reply, im10001, replaces the old value in the preferences.
        im.renewToken("stu10001");
        idle();
        assertEquals("im正在重新登录请稍后...", toast());
        waitFor(() -> server.kept("user/getuserim").size() == 1);
        Map<String, String> sent = server.kept("user/getuserim").get(0);
        assertEquals("10001", sent.get("uid"));
        assertEquals(server.user(PHONE, "_token"), sent.get("token"));
        waitFor(() -> "im10001".equals(PrefsUtils.get(main, "imtoken", "")));
        // A login on another device finishes the main screen, clears the session token and starts
        // login with KICK_OUT set to true.
        im.loginElsewhere("stu10001");
        waitFor(main::isFinishing);
        assertEquals("", PrefsUtils.get(main, "token", ""));
        Intent next = nextStarted();
        assertTrue(next.getBooleanExtra("KICK_OUT", false));
        start(LoginActivity.class, next);
        Dialog kicked = null;
        // Any dialog holding the kick_out_ok button is taken; if several are shown, the last one
        // in the list is used.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            kicked = d.findViewById(R.id.kick_out_ok) != null ? d : kicked;
        }
        assertTrue(texts(kicked.getWindow().getDecorView()).contains("您的账号已在其他设备登录"));
        click(kicked.findViewById(R.id.kick_out_ok));
        assertFalse(kicked.isShowing());
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.login_forget_pw_tv));
        ModifyPwActivity reset = start(ModifyPwActivity.class, nextStarted());
        TextView codeBt = reset.findViewById(R.id.modify_pw_code_bt);
        ((EditText) reset.findViewById(R.id.modify_pw_phone_et)).setText(PHONE);
        click(codeBt);
        // The button shows the 60-second countdown only after a code was sent, so the SMS code can
        // then be read from the server.
        waitFor(() -> "正在获取(60s)".equals(codeBt.getText().toString()));
        ((EditText) reset.findViewById(R.id.modify_pw_code_et)).setText(server.smsCode(PHONE));
        ((EditText) reset.findViewById(R.id.modify_pw_et)).setText("newpw88");
        click(reset.findViewById(R.id.modify_pw_bt));
        waitFor(reset::isFinishing);
        assertEquals("newpw88", server.user(PHONE, "password"));
        // Signing in with the new password proves the server stored it.
        logIn(start(LoginActivity.class, nextStarted()), "newpw88");
    }

    @Test
    public void passwordResetChecksPhoneCodeAndPassword() {
        ModifyPwActivity reset = start(ModifyPwActivity.class);
        EditText phone = reset.findViewById(R.id.modify_pw_phone_et), code = reset.findViewById(R.id.modify_pw_code_et),
                pw = reset.findViewById(R.id.modify_pw_et);
        // Local checks run in order: empty phone, then a ten-digit phone, then a two-character
        // password, then a missing code. None of them reaches the server.
        click(reset.findViewById(R.id.modify_pw_code_bt));
        assertEquals("手机号必须要填写哦", toast());
        phone.setText("2380000000");
        click(reset.findViewById(R.id.modify_pw_code_bt));
        assertEquals("手机号不符", toast());
        pw.setText("ab");
        click(reset.findViewById(R.id.modify_pw_bt));
        assertEquals("密码不符合规范", toast());
        pw.setText("newpw88");
        click(reset.findViewById(R.id.modify_pw_bt));
        assertEquals("请输入验证码", toast());
        assertTrue(server.kept("public/sendcode").isEmpty() && server.kept("public/forgetpwd").isEmpty());
        phone.setText(PHONE);
        // A wrong code is rejected by the server and leaves the stored password unchanged.
        code.setText("000000");
        click(reset.findViewById(R.id.modify_pw_bt));
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals(PASSWORD, server.user(PHONE, "password"));
        TextView codeBt = reset.findViewById(R.id.modify_pw_code_bt);
        click(codeBt);
        waitFor(() -> "正在获取(60s)".equals(codeBt.getText().toString()));
        // A tap during the countdown sends nothing, so only one send-code request exists.
        click(codeBt);
        assertEquals(1, server.kept("public/sendcode").size());
        // After 61 s the 60-second countdown is over and the button shows the retry label.
        after(61000);
        assertEquals("重新获取(60s)", codeBt.getText().toString());
    }

    @Test
    public void changedPasswordIsTheOnlyOneLoginTakes() {
        loggedIn();
        ForgetPwActivity change = openChangePassword(start(SettingsActivity.class));
        changePassword(change, PASSWORD, "abc1234", "abc1234");
        // The screen finishes only after the success toast plus a 2000 ms delay.
        waitFor(() -> "修改成功".equals(toast()));
        after(2000);
        assertTrue(change.isFinishing());
        LoginActivity login = start(LoginActivity.class);
        // The old password must now be refused and the new one accepted.
        fill(login, PHONE, PASSWORD);
        click(login.findViewById(R.id.login_bt));
        waitFor(() -> "手机号或密码错误".equals(toast()));
        logIn(login, "abc1234");
    }

    @Test
    public void passwordChangeChecksItsThreeFields() {
        loggedIn();
        ForgetPwActivity change = start(ForgetPwActivity.class);
        // Checks in order: an empty field, a mismatched repeat, a new password equal to the old,
        // the five-character abc12 failing rule two, and abc_123 with its underscore failing rule
        // one. None sends member/changepwd.
        changePassword(change, PASSWORD, "", "abc1234");
        assertEquals("三个密码都必须填写", toast());
        changePassword(change, PASSWORD, "abc1234", "abc1235");
        assertEquals("新密码不一致", toast());
        changePassword(change, PASSWORD, PASSWORD, PASSWORD);
        assertEquals("新旧密码一致", toast());
        changePassword(change, PASSWORD, "abc12", "abc12");
        assertEquals("新密码不符合规则二哦!", toast());
        changePassword(change, PASSWORD, "abc_123", "abc_123");
        assertEquals("新密码不符合规则一哦!", toast());
        assertTrue(server.kept("member/changepwd").isEmpty());
        // A wrong old password passes the local checks, but the server rejects it, so the screen
        // stays open and the stored password is unchanged.
        changePassword(change, "wrong1", "abc1234", "abc1234");
        waitFor(() -> "原密码错误".equals(toast()));
        assertFalse(change.isFinishing());
        assertEquals(PASSWORD, server.user(PHONE, "password"));
    }

    @Test
    public void logoutClearsSessionSignsOutOfImAndShowsLogin() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        SettingsActivity settings = start(SettingsActivity.class);
        click(settings.findViewById(R.id.settings_logout_ll));
        // Confirming the dialog must finish both the main and settings screens, clear the token
        // and IM account id, and sign out of the IM kit.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        assertTrue(main.isFinishing() && settings.isFinishing());
        assertEquals("", PrefsUtils.get(settings, "token", ""));
        assertEquals("", PrefsUtils.get(settings, "imaccid", ""));
        assertNull(NimUIKit.getAccount());
        LoginActivity login = start(LoginActivity.class, nextStarted());
        // The login screen is pre-filled with the phone in grouped form and an empty password.
        assertEquals("138-0000-0001", ((EditText) login.findViewById(R.id.login_phone_et)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.login_pw_et)).getText().toString());
    }

    private static ForgetPwActivity openChangePassword(SettingsActivity settings) {
        click(settings.findViewById(R.id.settings_change_pw_ll));
        // The settings entry starts the change screen; it is started from that Intent so the
        // screen gets whatever extras settings passes.
        return start(ForgetPwActivity.class, nextStarted());
    }

    private static void changePassword(Activity screen, String old, String pw, String again) {
        ((EditText) screen.findViewById(R.id.forget_pw_old_et)).setText(old);
        ((EditText) screen.findViewById(R.id.forget_pw_new_et)).setText(pw);
        ((EditText) screen.findViewById(R.id.forget_pw_again_et)).setText(again);
        // All three fields are set before save, so each call replaces the previous call's values.
        click(screen.findViewById(R.id.forget_pw_save_pw_bt));
    }

    /** Logs in on the given login screen with the phone it shows, and checks the main screen opens. */
    private static void logIn(LoginActivity login, String pw) {
        ((EditText) login.findViewById(R.id.login_pw_et)).setText(pw);
        click(login.findViewById(R.id.login_bt));
        // Waiting for the login screen to finish orders the checks after the login reply.
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(server.user(PHONE, "_token"), PrefsUtils.get(RuntimeEnvironment.getApplication(), "token", ""));
    }
}
