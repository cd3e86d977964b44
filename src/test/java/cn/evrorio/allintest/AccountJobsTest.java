/*
 * Drives the app's account screens under Robolectric against a local StandInServer. Each test then
 * checks both the screens' reactions and the server's state through direct API calls. Every test
 * gets a fresh server from Driver.serve in serve, and stop shuts it down, so accounts and sessions
 * never carry over between tests. Screens are filled and clicked through Driver by their visible
 * texts or hints. codeWithLetter reads the codes the server sent from its outbox.
 */
package cn.evrorio.allintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.evrorio.allintest.databinding.AccountBinding;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.view.activity.AccountActivity;
import cn.evrorio.allintest.view.activity.AgreementActivity;
import cn.evrorio.allintest.view.activity.LoginActivity;
import cn.evrorio.allintest.view.activity.MainActivity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/**
 * The account jobs against the server stand-in: register with the texted code (#4), reset the password with
 * its code (#5), log out (#6), edit nickname and gender (#7), and the agreement link of the register screen
 * (#10).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Set before each test and stopped after it; codeWithLetter reads its outbox.
     */
    private StandInServer server;

    @Before
    public void serve() throws Exception {
        server = Driver.serve();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registersWithTheTextedCodeAndAWrongCodeIsRefused() throws Exception {
        Activity login = Driver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Driver.click(login, "注册");
        Driver.text(login, "邮箱").setText("bob@example.com");
        Driver.text(login, "手机号").setText("13900139000");
        Driver.text(login, "密码（至少8位）").setText("secret123");
        // The send button is pressed until a code for this phone holds a lowercase letter; that
        // code is kept for the second try.
        String code = codeWithLetter(Driver.text(login, "获取短信验证码"), "13900139000");
        // A wrong code is tried first: the form shows the refusal toast, and a login call for the
        // same phone and password answers -3.
        Driver.text(login, "短信验证码").setText("0000");
        Driver.click(login, "注册");

        assertEquals("验证码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(-3, Driver.call("account", "login", "{\"mobile\":\"13900139000\",\"pwd\":\"secret123\"}").get("code").getAsInt());

        // The code field is found by the text it now holds, and the kept code replaces that text.
        Driver.text(login, "0000").setText(code);
        Driver.click(login, "注册");

        // On success the app starts MainActivity and finishes the login screen. The saved token
        // then opens an account with the email and mobile that were typed.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        JsonObject account = Driver.call("account", "get_account", "{\"sid\":\"" + AppConfig.getToken(login) + "\"}");
        assertEquals("bob@example.com", account.getAsJsonObject("data").get("email").getAsString());
        assertEquals("13900139000", account.getAsJsonObject("data").get("mobile").getAsString());
    }

    @Test
    public void resetsThePasswordWithTheTextedCodeAndMismatchedPasswordsAreRefused() throws Exception {
        // The account is made directly through the server API, so only the reset is done on
        // screen.
        Driver.call("account", "register", "{\"email\":\"ann@example.com\",\"mobile\":\"13800138000\",\"pwd\":\"secret123\"}");
        Activity login = Driver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Driver.click(login, "忘记密码？");
        Driver.text(login, "手机号").setText("13800138000");
        Driver.text(login, "短信验证码").setText(codeWithLetter(Driver.text(login, "获取短信验证码"), "13800138000"));
        Driver.text(login, "新密码（至少8位）").setText("newpass123");
        // The confirmation differs in its last digit, so the form shows the mismatch toast and a
        // login call with the new password answers -2.
        Driver.text(login, "确认新密码").setText("newpass124");
        Driver.click(login, "重置密码");

        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(-2, Driver.call("account", "login", "{\"mobile\":\"13800138000\",\"pwd\":\"newpass123\"}").get("code").getAsInt());

        // Once the confirmation matches, the reset is sent again, and logging in from the form
        // with the new password must reach MainActivity.
        Driver.text(login, "newpass124").setText("newpass123");
        Driver.click(login, "重置密码");
        Driver.text(login, "邮箱/手机号").setText("13800138000");
        Driver.text(login, "密码").setText("newpass123");
        Driver.click(login, "登录");

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logsOutAndTheServerForgetsTheSession() throws Exception {
        // The session id from Driver.signIn is kept so the server can be asked about it after
        // logout.
        String sid = Driver.signIn("ann@example.com", "13800138000", "secret123");
        Activity account = Driver.open(new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
        Driver.click(account, "退出登录");
        // Logout asks for confirmation in a dialog, and its confirm button is clicked in the
        // dialog's own view tree.
        Driver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");

        // After logout the stored token is empty, LoginActivity is started, this screen finishes,
        // and the server answers -1 for the old session.
        assertEquals("", AppConfig.getToken(account));
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertTrue(account.isFinishing());
        assertEquals(-1, Driver.call("account", "get_account", "{\"sid\":\"" + sid + "\"}").get("code").getAsInt());
    }

    @Test
    public void savesTheEditedNicknameAndTheChosenGender() throws Exception {
        String sid = Driver.signIn("ann@example.com", "13800138000", "secret123");
        Activity account = Driver.open(new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
        Driver.click(account, "编辑");
        Driver.text(account, "请输入昵称").setText("小安");
        // The gender row is the one holding the edit icon.
        View genderRow = (View) binding(account).editIconImage.getParent();
        assertTrue(genderRow.isClickable());
        Driver.click(genderRow);
        // The gender row starts another activity for a result. The test opens that activity itself
        // and feeds its result back with receiveResult.
        ShadowActivity.IntentForResult modifying = shadowOf(account).getNextStartedActivityForResult();
        Activity modify = Driver.open(modifying.intent);
        // Choosing the option must finish the modify screen with a result.
        Driver.click(modify, "女");
        assertTrue(modify.isFinishing());
        shadowOf(account).receiveResult(modifying.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        Driver.click(account, "保存");

        // The server must now hold the nickname and gender 2 for the chosen option, and a freshly
        // opened account screen must show both.
        assertEquals("信息已保存", ShadowToast.getTextOfLatestToast());
        JsonObject saved = Driver.call("account", "get_account", "{\"sid\":\"" + sid + "\"}").getAsJsonObject("data");
        assertEquals("小安", saved.get("nick").getAsString());
        assertEquals(2, saved.get("gender").getAsInt());
        List<String> again = AppLauncher.visibleTexts(Driver.open(new Intent(account, AccountActivity.class)));
        assertTrue(again.toString(), again.contains("小安") && again.contains("女"));
    }

    @Test
    public void registerScreenOpensTheAgreement() throws Exception {
        Activity login = Driver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Driver.click(login, "注册");
        Driver.click(login, "用户服务协议");
        // The agreement screen is the next activity the login screen starts, and the login screen
        // stays open beneath it.
        Activity agreement = Driver.next(login);

        assertEquals(AgreementActivity.class, agreement.getClass());
        assertTrue(AppLauncher.visibleTexts(agreement).contains("Acme用户服务协议"));
        // The WebView on the agreement screen must have loaded the fixed agreement URL.
        assertEquals("http://www.acme.example/agreement",
                shadowOf((WebView) agreement.findViewById(R.id.webview_agreenment)).getLastLoadedUrl());
        assertFalse(login.isFinishing());
    }

    /** Asks for codes until the gateway got one with a letter for phone, and returns it. */
    private String codeWithLetter(TextView send, String phone) throws Exception {
        // Up to 20 sends are made. Each message must go to the given phone, and only a code
        // holding a lowercase letter is returned.
        for (int i = 0; i < 20; i++) {
            Driver.click(send);
            List<StandInServer.Sms> sent = server.outbox();
            StandInServer.Sms last = sent.get(sent.size() - 1);
            assertEquals(phone, last.phone);
            if (last.content.matches(".*[a-z].*")) {
                return last.content;
            }
        }
        // fail throws, so the return after it never runs.
        fail("no code with a letter in 20 tries");
        return null;
    }

    private static AccountBinding binding(Activity account) {
        // Relies on the first child of the content view carrying the AccountBinding as its plain
        // tag.
        return (AccountBinding) ((ViewGroup) account.findViewById(android.R.id.content)).getChildAt(0).getTag();
    }
}
