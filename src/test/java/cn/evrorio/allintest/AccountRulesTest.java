/*
 * Tests the register form's own checks and the request signature on their own. The first test
 * enters one wrong field at a time and reads each refusal from the latest toast. It also uses the
 * server to confirm that nothing was sent or created. The second test builds signed requests
 * through login and report and compares their signatures. The helpers set every field themselves,
 * so each comparison changes exactly one input.
 */
package cn.evrorio.allintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.evrorio.allintest.api.LoginRequestData;
import cn.evrorio.allintest.api.SubmitReportRequestData;
import cn.evrorio.allintest.util.CommonUtils;
import cn.evrorio.allintest.view.activity.LoginActivity;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/**
 * The rules the account jobs rest on: the register form's checks before anything is sent, and the
 * signature every request carries.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void registerFormRefusesABadEmailPhonePasswordOrCodeForAnotherPhone() throws Exception {
        // The server is started here and stopped in finally, since this class has no Before or
        // After methods.
        StandInServer server = Driver.serve();
        try {
            Activity login = Driver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
            Driver.click(login, "注册");
            // An email with no dot after the at sign is refused.
            Driver.text(login, "邮箱").setText("bob@example");
            Driver.text(login, "手机号").setText("13900139000");
            Driver.text(login, "密码（至少8位）").setText("secret123");
            Driver.click(login, "注册");
            assertEquals("邮箱格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());

            Driver.text(login, "bob@example").setText("bob@example.com");
            // A ten-digit phone blocks both the code request and registration, and the empty
            // outbox shows that no text was sent.
            Driver.text(login, "13900139000").setText("1390013900");
            Driver.click(login, "获取短信验证码");
            assertEquals("手机号格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
            assertTrue(server.outbox().isEmpty());
            Driver.click(login, "注册");
            assertEquals("手机号格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());

            Driver.text(login, "1390013900").setText("13900139000");
            // With a valid email and phone, the five-character password is the only fault left.
            Driver.text(login, "secret123").setText("short");
            Driver.click(login, "注册");
            assertEquals("密码格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());

            // A code texted to one phone no longer counts once the phone is changed.
            Driver.text(login, "short").setText("secret123");
            Driver.click(login, "获取短信验证码");
            // The outbox holds only this message because the earlier code request was refused, so
            // index 0 is the code sent to this phone.
            Driver.text(login, "短信验证码").setText(server.outbox().get(0).content);
            Driver.text(login, "13900139000").setText("13900139001");
            Driver.click(login, "注册");
            assertEquals("验证码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
            // No account was created for the email either; a login call by email answers -3.
            assertEquals(-3, Driver.call("account", "login", "{\"email\":\"bob@example.com\",\"pwd\":\"secret123\"}").get("code").getAsInt());
        } finally {
            server.stop();
        }
    }

    @Test
    public void signatureFollowsEverySignedFieldAndTheSecret() throws Exception {
        // The same fields and secret must always give the same 32 lowercase hex characters.
        String sig = login("ann@example.com", null, "secret123", 1000L, "S");
        assertTrue(sig, sig.matches("[0-9a-f]{32}"));
        assertEquals(sig, login("ann@example.com", null, "secret123", 1000L, "S"));

        // Changing any one of email, mobile, password, timestamp or secret changes the signature.
        // So does the chosen option inside a report's nested answers.
        assertNotEquals(sig, login("bob@example.com", null, "secret123", 1000L, "S"));
        assertNotEquals(sig, login("ann@example.com", "13800138000", "secret123", 1000L, "S"));
        assertNotEquals(sig, login("ann@example.com", null, "secret124", 1000L, "S"));
        assertNotEquals(sig, login("ann@example.com", null, "secret123", 1001L, "S"));
        assertNotEquals(sig, login("ann@example.com", null, "secret123", 1000L, "T"));
        assertNotEquals(report(1), report(2));

        // buildSignature must give the same result when the same keys and values are added in a
        // different order.
        assertEquals(CommonUtils.buildSignature(new JSONObject().put("a", 1).put("b", "x"), "S"),
                CommonUtils.buildSignature(new JSONObject().put("b", "x").put("a", 1), "S"));
    }

    /**
     * Builds a login request from the given fields and returns its signature; mobile may be null.
     */
    private static String login(String email, String mobile, String pwd, long time, String secret) {
        LoginRequestData request = new LoginRequestData();
        request.setApikey("YOUR_API_KEY");
        request.setEmail(email);
        request.setMobile(mobile);
        request.setPwd(pwd);
        request.setTimestamp(time);
        request.generateSig(secret);
        request.generateSig(secret);
        return request.getSig();
    }

    /** The signature of a report whose one answer chose option choice. */
    private static String report(int choice) {
        // Everything except the chosen option is fixed, so two reports differ only in that option.
        SubmitReportRequestData.ReportAnswer answer = new SubmitReportRequestData.ReportAnswer();
        answer.setId(7);
        answer.setContent("");
        answer.setChoices(Collections.singletonList(choice));
        SubmitReportRequestData request = new SubmitReportRequestData();
        request.setApikey("YOUR_API_KEY");
        request.setSid("sid");
        request.setTimestamp(1000L);
        request.setTid(201);
        request.setAnswers(Arrays.asList(answer));
        request.generateSig("S");
        return request.getSig();
    }
}
