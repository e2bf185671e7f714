/*
 * Checks the login and registration forms end to end against the replacement server, using the
 * shared Users helpers. Each test starts with home config loaded and no logged-in user. The test
 * instance itself subscribes to EventBus during a successful login to see event 8001. Screens
 * started through Users are destroyed after each test.
 */
package cc.fenvatec.ui;

import android.view.View;

import cc.fenvatec.Await;
import cc.fenvatec.R;
import cc.fenvatec.app.App;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.server.ReplacementServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginRegistTest {

    @After
    public void tearDown() {
        // Destroys the screens this test started, so their pending loads cannot reach the next
        // test.
        Users.closeAll();
    }
    /**
     * Message codes of every MessageEvent received while this instance is registered.
     */
    public final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.message);
    }

    @Before
    public void setUp() {
        Users.config();
        // Clears any user a previous test left behind, so each test begins logged out.
        App.setCmsUserInfo(null);
    }

    @Test
    public void loginStoresTheUserPosts8001AndLeadsToRegister() {
        LoginAc ac = Users.start(LoginAc.class);
        Users.click(ac, R.id.tv_regist);
        assertEquals(RegistAc.class.getName(), Users.started(ac));

        Users.type(ac, R.id.et_account, "tester01");
        Users.type(ac, R.id.et_password, "pass1");
        Users.click(ac, R.id.btn_login);
        // The 5-character "pass1" is refused by a toast; the 7-character "pass123" below gets past
        // this check.
        Users.awaitToast("请输入大于6位数的密码");

        // Registered only for the successful attempt, so events holds what that login posts.
        EventBus.getDefault().register(this);
        Users.type(ac, R.id.et_password, "pass123");
        // The server derives the captcha answer from the uuid the screen generated.
        Users.type(ac, R.id.et_verify_code, ReplacementServer.captchaCode(ac.uuid));
        Users.click(ac, R.id.btn_login);
        Await.until(ac::isFinishing);
        EventBus.getDefault().unregister(this);
        assertEquals("tester01", App.getCmsUserInfo().user.getUser_name());
        assertTrue(events.contains(8001));
    }

    @Test
    public void registerChecksTheFormThenSendsEncryptedData() {
        RegistAc ac = Users.start(RegistAc.class);
        assertEquals(View.VISIBLE, ac.findViewById(R.id.ll_verify_code).getVisibility());
        // The remainder of the clock varies the account name from run to run.
        Users.type(ac, R.id.et_account, "newuser" + System.currentTimeMillis() % 100000);
        Users.type(ac, R.id.et_password, "secret1");
        Users.type(ac, R.id.et_password_2, "secret2");
        Users.type(ac, R.id.et_phone, "13900000000");
        Users.click(ac, R.id.btn_regist);
        Users.awaitToast("两次密码不一样");

        Users.type(ac, R.id.et_password_2, "secret1");
        Users.type(ac, R.id.et_verify_code, ReplacementServer.captchaCode(ac.uuid));
        Users.click(ac, R.id.btn_regist);
        Await.until(ac::isFinishing);
        Users.awaitToast("注册成功");
    }
}
