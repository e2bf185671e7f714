/*
 * Exercises the app's HTTP layer against ReplacementServer, through the QJHttpMethod wrappers and
 * the ApiRequest class behind them. It covers the config call, each failure route, login, calls
 * that carry a token, a multipart upload, a file download and the logout on a stale token. Replies
 * arrive on other threads, so each request stores its result in an atomic or concurrent holder and
 * Await.until polls for it. login builds the form the server checks, and await turns one callback
 * request into a returned result.
 */
package cc.fenvatec.core;

import cc.fenvatec.Await;
import cc.fenvatec.app.App;
import cc.fenvatec.bean.cms.CmsUserInfo;
import cc.fenvatec.bean.qiji.http.config.AppHomeConfig;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.server.ReplacementServer;

import com.lordavo.robot.core.net.ApiRequest;
import com.lordavo.robot.core.net.callback.RequestListener;
import com.lordavo.robot.core.util.json.GsonHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Calls through QJHttpMethod / ApiClient as App.onCreate wires them, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Before
    public void setUp() {
        ReplacementServer.ensureStarted();
        // Cleared so no token from an earlier test is sent; the token test sets its own user.
        App.setCmsUserInfo(null);
    }

    @Test
    public void initV119DataIsDecryptedIntoResult() {
        AtomicReference<QJHttpResult<AppHomeConfig>> got = new AtomicReference<>();
        // Sends empty parameters and null for the last two arguments; only onSuccess is
        // overridden.
        QJHttpMethod.initV119(new HashMap<>(), new IHttpCallBack<QJHttpResult<AppHomeConfig>>() {
            @Override
            public void onSuccess(QJHttpResult<AppHomeConfig> result) {
                got.set(result);
            }
        }, null, null);
        Await.until(() -> got.get() != null);
        assertTrue(got.get().isSuccessful());
        assertEquals("欢迎使用", got.get().getData().getConfig().getWelcome_text());
    }

    @Test
    public void failuresReachTheirListeners() {
        AtomicInteger status = new AtomicInteger();
        AtomicBoolean failed = new AtomicBoolean();
        // A relative path goes to the server, which answers 404; the fourth argument is the error
        // listener and receives the HTTP status.
        QJHttpMethod.getApi("/no/such/path", null, null, (code, msg) -> status.set(code));
        // Nothing listens on port 1 of localhost, so the connection fails and the third argument,
        // the failure listener, runs instead of the error listener.
        QJHttpMethod.getApi("http://127.0.0.1:1/", null, () -> failed.set(true), null);
        // Both requests run at the same time; waiting for both results avoids depending on which
        // one returns first.
        Await.until(() -> status.get() != 0 && failed.get());
        assertEquals(404, status.get());
        // a refused login is a reply with code 0 and the reason, without data
        QJHttpResult<CmsUserInfo> refused = login("wrong-password");
        assertFalse(refused.isSuccessful());
        assertEquals("账号或密码错误", refused.msg);
        assertNull(refused.data);

        // a request listener completes once the reply has reached its listener
        List<String> order = new CopyOnWriteArrayList<>();
        RequestListener brackets = new RequestListener() {
            @Override
            public void onComplete(retrofit2.Call call) {
                order.add("complete");
            }

            @Override
            public void onRequestStart() {
                order.add("start");
            }
        };
        // The request listener is the third constructor argument and the error listener the sixth;
        // get() sends the request.
        new ApiRequest(new HashMap<>(), "/no/such/path", brackets, null, null, (code, msg) -> order.add("error " + code),
                null, null, null, null, null, null, null, false).get();
        Await.until(() -> order.size() == 3);
        // The error listener runs between start and complete, so complete comes after the reply
        // has been handed over.
        assertEquals(Arrays.asList("start", "error 404", "complete"), order);
        // a download the server has no file for reaches the error listener with its status
        ApiRequest.newBuilder().setUrl(ReplacementServer.HOST + "no/such/file.png")
                .setErrorListener((code, msg) -> order.add("download " + code)).build().download();
        // order already holds three entries, so the fourth one belongs to the download.
        Await.until(() -> order.size() == 4);
        assertEquals("download 404", order.get(3));
    }

    @Test
    public void tokenOfAppInterceptorsReachesTokenEndpoints() throws Exception {
        App.setCmsUserInfo(login("pass123").data);
        // AuthHeaderInterceptor, put in the config store by App, adds app-user-token to this required-login call
        assertEquals("tester01", await(cb -> QJHttpMethod.mineInfo(new HashMap<>(), cb, null, null)).data.user.getUser_name());

        // multipart upload, then the stored avatar comes back through ApiRequest.download()
        File png = File.createTempFile("avatar", ".png");
        // Arbitrary bytes written to a temp file; the round trip must return them byte for byte.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(png.toPath(), bytes);
        String avatar = await(cb -> QJHttpMethod.appAvatarUpload(png, cb, null, null)).data.user.getUser_avatar();
        AtomicReference<String> saved = new AtomicReference<>();
        // Fetches the avatar URL from the upload reply again. The success listener gets the saved
        // file's path, while the error listener stores an "error" string that then fails the byte
        // comparison.
        ApiRequest.newBuilder().setUrl(avatar).setSaveDir("core_test").setExtension("png")
                .setSuccessListener(saved::set).setErrorListener((code, msg) -> saved.set("error " + msg)).build().download();
        Await.until(() -> saved.get() != null);
        assertArrayEquals(bytes, Files.readAllBytes(new File(saved.get()).toPath()));

        // a stale token gets "请先登录": ProxyInterceptor logs the user out
        App.setCmsUserInfo(GsonHelper.getInstance().fromJson("{\"user\":{\"auth_token\":\"stale\"}}", CmsUserInfo.class));
        assertEquals("请先登录", await(cb -> QJHttpMethod.mineInfo(new HashMap<>(), cb, null, null)).msg);
        // The interceptor cleared the logged-in user as a side effect of that reply.
        assertNull(App.getCmsUserInfo());
    }

    private static QJHttpResult<CmsUserInfo> login(String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_name", "tester01");
        params.put("password", password);
        // Each password gets its own captcha key, so "pass123" uses "kpass123", and captchaCode
        // supplies the matching code for that key.
        params.put("key", "k" + password);
        params.put("code", ReplacementServer.captchaCode("k" + password));
        return await(cb -> QJHttpMethod.appLogin(params, cb, null, null));
    }

    private static QJHttpResult<CmsUserInfo> await(Consumer<IHttpCallBack<QJHttpResult<CmsUserInfo>>> request) {
        AtomicReference<QJHttpResult<CmsUserInfo>> got = new AtomicReference<>();
        // Only onSuccess is handled, so a request whose reply never reaches it keeps Await.until
        // waiting.
        request.accept(new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> result) {
                got.set(result);
            }
        });
        Await.until(() -> got.get() != null);
        return got.get();
    }
}
