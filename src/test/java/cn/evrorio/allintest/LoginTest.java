package cn.evrorio.allintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

/** Log in on the login screen, by e-mail or phone, against the server stand-in. */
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
        for (String name : new String[] {"ann@example.com", "13800138000"}) {
            Activity login = Driver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
            Driver.text(login, "邮箱/手机号").setText(name);
            Driver.text(login, "密码").setText("wrong-pwd");
            Driver.click(login, "登录");

            assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());

            Driver.text(login, "wrong-pwd").setText("secret123");
            Driver.click(login, "登录");

            assertEquals(MainActivity.class.getName(),
                    shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            assertTrue(login.isFinishing());
            String token = AppConfig.getToken(login);
            assertEquals(0, Driver.call("account", "get_property", "{\"sid\":\"" + token + "\"}").get("code").getAsInt());
        }
    }
}
