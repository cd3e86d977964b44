/*
 * Registers one account on a fresh server before each test, then drives LoginActivity by the hints
 * and texts of its fields. The first test repeats one flow for the e-mail and for the phone
 * number. A wrong password must show a toast and keep the screen open. The right one must start
 * MainActivity, finish the login screen and leave a token the server accepts. The second test sets
 * a password first, then tries names that must not enable the login button.
 */
package cn.evrorio.allintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.view.activity.LoginActivity;
import cn.evrorio.allintest.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/**
 * Log in on the login screen, by e-mail or phone, against the server stand-in (#3), and the login button
 * enabled only for an e-mail or phone with a password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StandInServer server;

    @Before
    public void serve() throws Exception {
        server = Driver.serve();
        Driver.call("account", "register", "{\"email\":\"ann@example.com\",\"mobile\":\"13800138000\",\"pwd\":\"secret123\"}");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void logsInByEmailOrPhoneAndAWrongPasswordIsRefused() throws Exception {
        // The same fresh LoginActivity flow runs once per name, so both the e-mail and the phone
        // must log in to the one registered account.
        for (String name : new String[] {"ann@example.com", "13800138000"}) {
            Activity login = Driver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
            Driver.text(login, "邮箱/手机号").setText(name);
            Driver.text(login, "密码").setText("wrong-pwd");
            Driver.click(login, "登录");

            assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());

            // The password field is now found by the text it holds rather than by its hint.
            Driver.text(login, "wrong-pwd").setText("secret123");
            Driver.click(login, "登录");

            assertEquals(MainActivity.class.getName(),
                    shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            assertTrue(login.isFinishing());
            String token = AppConfig.getToken(login);
            // A code of 0 from get_property for the saved token shows that the session is live on
            // the server.
            assertEquals(0, Driver.call("account", "get_property", "{\"sid\":\"" + token + "\"}").get("code").getAsInt());
        }
    }

    @Test
    public void loginButtonWaitsForAnEmailOrElevenDigitPhoneAndAPassword() throws Exception {
        Activity login = Driver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The search for "登录" is limited to the fl_login view, so it finds the button and not some
        // other text on the screen.
        TextView button = Driver.text(login.findViewById(R.id.fl_login), "登录");
        TextView name = Driver.text(login, "邮箱/手机号");
        TextView pwd = Driver.text(login, "密码");
        assertFalse(button.isEnabled());

        pwd.setText("secret123");
        // Ten digits, an e-mail with no dot after the @, and twelve digits all fail, so the button
        // stays disabled. Only the eleven-digit phone number below enables it.
        for (String notYet : new String[] {"1380013800", "ann@example", "138001380001"}) {
            name.setText(notYet);
            // Idling the main looper after each setText lets whatever reacts to the text change
            // run before isEnabled is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(notYet, button.isEnabled());
        }
        name.setText("13800138000");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isEnabled());
        // Clearing the password disables the button again, even with a valid phone number.
        pwd.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isEnabled());
    }
}
