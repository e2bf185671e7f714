/*
 * Logs a user in with account and password, adding a picture captcha when the home config's
 * login-verify flag is set. The flag is read once in initSubViews. It decides whether the captcha
 * row shows, whether a captcha image is loaded, whether the code length is checked and whether the
 * code and key are sent. Each captcha load creates a new random key that goes into the image URL
 * and later into the login request, so the code typed belongs to the last picture shown. When the
 * reply holds a user, the info is stored app-wide and event 8001 is posted before the screen
 * closes.
 */
package cc.fenvatec.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cc.fenvatec.R;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseActivity;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.CmsUserInfo;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.util.GlideHelper;

import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录: account and password (plus the captcha when the config asks for it) go to appLogin; the
 * returned user becomes the login. Also the way to RegistAc.
 */
public class LoginAc extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_verify_code)
    EditText et_verify_code;
    @BindView(R.id.iv_get_verify_code)
    ImageView iv_get_verify_code;
    @BindView(R.id.ll_verify_code)
    LinearLayout ll_verify_code;

    /**
     * Fixed for the life of the screen, because the config is read only once during setup.
     */
    private boolean app_login_verify;
    /**
     * Stays null while the captcha is off and is sent only when it is on.
     */
    String uuid = null;

    @Override
    protected int intView() {
        return R.layout.ac_login;
    }

    @Override
    protected void initSubViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        app_login_verify = App.getHomeConfig().getApp_page_setting().getApp_login_verify();
        ll_verify_code.setVisibility(app_login_verify ? View.VISIBLE : View.GONE);
        if (app_login_verify) {
            loadVerifyCode();
        }
    }

    private void loadVerifyCode() {
        // A fresh key on every reload means the code from an older picture no longer matches the
        // key sent with the login.
        uuid = UUID.randomUUID().toString();
        GlideHelper.loadImageWithError(this, App.getHostUrl("api.php/getappapi.verify/create?key=") + uuid, iv_get_verify_code);
    }

    @Override
    protected void initData() {
        initImmersionBar();
    }

    @Override
    protected void initEvent() {
    }

    @OnClick({R.id.btn_login, R.id.tv_regist, R.id.iv_get_verify_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_get_verify_code:
                loadVerifyCode();
                break;
            case R.id.tv_regist:
                GoIntentNoFinish(this, RegistAc.class, null);
                break;
            case R.id.btn_login:
                // The checks run in order, and the first one that fails shows a toast and stops.
                // The length checks use the raw text, so spaces count.
                if (etAccount.length() == 0) {
                    toast("请输入账号");
                    return;
                }
                // Passes only with 6 or more characters; for example, a 5-character password is
                // rejected here.
                if (etPassword.length() <= 5) {
                    toast("请输入大于6位数的密码");
                    return;
                }
                // Only when the flag is on, the captcha must be exactly four characters; for
                // example, "123" or "12345" is rejected.
                if (app_login_verify && et_verify_code.length() != 4) {
                    toast("验证码格式不正确");
                    return;
                }
                apiLogin();
                break;
        }
    }

    public void apiLogin() {
        HashMap<String, Object> map = new HashMap<>();
        if (app_login_verify) {
            map.put("code", et_verify_code.getText().toString().trim());
            map.put("key", uuid);
        }
        // The password and account are sent untrimmed, while the captcha code is trimmed.
        map.put("password", etPassword.getText().toString());
        map.put("user_name", etAccount.getText().toString());
        progress("加载中...");
        QJHttpMethod.appLogin(map, new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> result) {
                hideProgress();
                // A successful status alone is not enough. A reply without data or without a user
                // is handled as a failure and shows the server message.
                if (result.isSuccessful() && result.data != null && result.data.user != null) {
                    App.setCmsUserInfo(result.data);
                    // 8001 signals that the login changed; SettingAc posts the same code on logout
                    // and after profile edits.
                    EventBus.getDefault().post(new MessageEvent(8001, null));
                    toast("登录成功");
                    finish();
                } else {
                    toast("登录失败:" + result.msg);
                }
            }
        }, () -> hideProgress(), (errorCode, message) -> hideProgress());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void getActivityMsgEvent(MessageEvent event) {
    }
}
