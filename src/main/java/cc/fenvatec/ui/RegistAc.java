/*
 * Registers a new account from a form with account, password and its repeat, phone, an optional
 * invite code and, when the home config enables login verification, a captcha. Each captcha image
 * is requested under a fresh random UUID key, and that same key is sent back with the typed code.
 * On submit the fields are validated, then all parameters are serialized, encrypted with
 * CryptoUtil and sent as a single "data" field to appRegisterV133. A successful registration shows
 * a toast and closes the screen.
 */
package cc.fenvatec.ui;

import common.request.params.RequestParams;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cc.fenvatec.R;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseActivity;
import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.CmsUserInfo;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.util.CryptoUtil;
import cc.fenvatec.util.GlideHelper;

import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;

import java.util.HashMap;
import java.util.UUID;

public class RegistAc extends BaseActivity {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_2)
    EditText etPassword2;
    @BindView(R.id.btn_regist)
    TextView btnRegist;

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_invite_code)
    EditText et_invite_code;
    @BindView(R.id.et_verify_code)
    EditText et_verify_code;
    @BindView(R.id.iv_get_verify_code)
    ImageView iv_get_verify_code;
    @BindView(R.id.ll_verify_code)
    LinearLayout ll_verify_code;


    /**
     * This fixed value is sent as device_id with every registration.
     */
    String deviceId = "112233";

    /**
     * Read once in initSubViews, it decides both whether the captcha row is shown and whether code
     * and key are sent.
     */
    private boolean app_login_verify;
    /**
     * Key of the captcha image currently shown; each reload replaces it, so only the newest
     * image's code pairs with it.
     */
    String uuid=null;


    @Override
    protected int intView() {
        return R.layout.ac_regist;
    }

    @Override
    protected void initData() {
        initImmersionBar();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initSubViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Tapping the image loads a new captcha under a new key, which invalidates the code of the
        // previous image.
        iv_get_verify_code .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uuid = UUID.randomUUID().toString();
                String imgApi = App.getHostUrl("api.php/getappapi.verify/create?key=") + uuid;
                GlideHelper.loadImageWithError(RegistAc.this, imgApi, iv_get_verify_code);
            }
        });

        app_login_verify = App.getHomeConfig().getApp_page_setting().getApp_login_verify();
        if(app_login_verify){
            ll_verify_code .setVisibility(View.VISIBLE);
            uuid = UUID.randomUUID().toString();
            String imgApi = App.getHostUrl("api.php/getappapi.verify/create?key=") + uuid;
            GlideHelper.loadImageWithError(this, imgApi, iv_get_verify_code);

        }else{
            ll_verify_code .setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.btn_regist})
    public void OnClick(View view) {

        if (view.getId() == R.id.btn_regist) {
            // EditText.length() counts raw characters, so "abcdef" (6) passes and "abcde" (5) is
            // rejected.
            if (etAccount.length() <= 5) {
                toast("请输入大于6位数的账号");
                return;
            }
            if (etPassword.length() <= 5) {
                toast("请输入大于6位数的密码");
                return;
            }
            // The two password fields are compared untrimmed, so an extra trailing space counts as
            // a mismatch.
            if (!etPassword.getText().toString().equals(etPassword2.getText().toString())) {
                toast("两次密码不一样");
                return;
            }

            // Only the length is checked: exactly 11 characters of any kind.
            if(et_phone.getText().toString().length() != 11){
                toast("请输入正确的手机号码,用于找回密码");
                return;
            }

            if(app_login_verify){
                // The captcha must be exactly 4 characters, and only when verification is enabled.
                if(et_verify_code.length() !=4){
                    toast("验证码格式不正确");
                    return;
                }
            }

            // The invite code may be empty or exactly 6 characters, so 0 and 6 pass while 3 fails.
            if(et_invite_code.getText().toString().length() !=0
                    && et_invite_code.getText().toString().length() !=6){
                toast("请输入6位邀请码,没有可不填");
                return;
            }

            apiRegister();
        }

    }


    public void apiRegister() {

        progress("加载中...");
        RequestParams params = new RequestParams();
        // Code and key are included only when verification is on, and the key links the typed code
        // to the image it was read from.
        if(app_login_verify){
            params.put("code", et_verify_code .getText().toString().trim());
            params.put("key", uuid);
        }
        params.put("device_id", deviceId);
        params.put("invite_code",  et_invite_code .getText().toString().trim());
        params.put("is_emulator", 0);
        params.put("password", etPassword.getText().toString());
        params.put("user_name", etAccount.getText().toString());
        params.put("user_phone", et_phone .getText().toString());

        // 加密失败时终止注册
        String data = params.toString();
        // Serializes the parameters and replaces the string with its encrypted form. On an
        // exception the progress must be hidden here, because no network callback will run.
        try {
            data = CryptoUtil.encrypt(data, "REPLACE_WITH_KEY", "REPLACE_WITH_KEY");
        } catch (Exception e) {
            BaseApplication.showToast("注册失败：" + (e.getMessage()));
            e.printStackTrace();
            hideProgress();
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        // The server receives only this one encrypted field and never the plain parameters.
        map.put("data", data);


        QJHttpMethod.appRegisterV133(map, new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> result) {
                // Both outcomes hide the progress indicator, and only success finishes the
                // activity, returning to the previous screen.
                if (result.isSuccessful()) {
                    hideProgress();
                    toast("注册成功");
                    finish();
                } else {
                    toast("注册失败:" + result.msg);
                    hideProgress();
                }
            }
        }, new FailureListener() {
            @Override
            public void onFailure() {
                // A transport failure gives a generic message and leaves the form filled in for
                // another attempt.
                hideProgress();
                toast("注册失败");
            }
        }, new ErrorListener() {

            @Override
            public void onError(int errorCode, String message) {
                // An error shows the message passed to this callback and keeps the form as typed.
                hideProgress();
                toast("注册失败:" + message);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the activity before the item goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void getActivityMsgEvent(MessageEvent Event) {

    }
}
