/*
 * Edits the logged-in user's nickname, password and avatar, and handles logout. The three edit
 * calls share UserCallBack. On a successful reply that holds a user, it stores that user app-wide,
 * refreshes the fields and posts 8001. Logout clears the stored user and posts the same code. For
 * the avatar, an image is picked through the system content picker, copied into a fixed cache file
 * and then uploaded from that file.
 */
package cc.fenvatec.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置: nickname, password and avatar of the logged-in user, and logout.
 */
public class SettingAc extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_user_pic)
    ImageView iv_user_pic;
    @BindView(R.id.et_nick_name)
    EditText et_nick_name;
    @BindView(R.id.et_old_password)
    EditText et_old_password;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_password_2)
    EditText et_password_2;

    @Override
    protected int intView() {
        return R.layout.ac_setting;
    }

    @Override
    protected void initSubViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Fills the fields only when a user is stored; otherwise they stay as the layout leaves
        // them.
        initUserData();
    }

    private void initUserData() {
        if (App.getCmsUserInfo() != null) {
            CmsUserInfo.CmsUser cmsUser = App.getCmsUserInfo().user;
            et_nick_name.setText(cmsUser.getUser_nick_name());
            GlideHelper.loadQrCodeImage(this, cmsUser.getUser_avatar(), iv_user_pic);
        }
    }

    @Override
    protected void initData() {
        initImmersionBar();
    }

    @Override
    protected void initEvent() {
    }

    @OnClick({R.id.iv_user_pic, R.id.btn_nick_name, R.id.btn_password, R.id.btn_logout})
    public void onClick(View view) {
        // A new map is built on every click, but only the nickname and password branches fill and
        // send it.
        HashMap<String, Object> map = new HashMap<>();
        switch (view.getId()) {
            case R.id.iv_user_pic:
                // Request code 1 is the one onActivityResult checks; the picker is limited to
                // image types.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
                break;
            case R.id.btn_nick_name:
                if (et_nick_name.getText().toString().trim().length() == 0) {
                    toast("请输入昵称");
                    return;
                }
                // The nickname is trimmed both for the check and for sending, so both use the same
                // text.
                map.put("user_nick_name", et_nick_name.getText().toString().trim());
                progress("加载中...");
                QJHttpMethod.modifyUserNickName(map, new UserCallBack(), () -> hideProgress(), (code, msg) -> hideProgress());
                break;
            case R.id.btn_password:
                // Same minimum as the login screen: 6 or more characters. The confirm field must
                // then match exactly, including any spaces.
                if (et_password.length() <= 5) {
                    toast("请输入大于6位数的密码");
                    return;
                }
                if (!et_password.getText().toString().equals(et_password_2.getText().toString())) {
                    toast("两次密码不一样");
                    return;
                }
                // The old password goes to the server unchecked and untrimmed.
                map.put("old_password", et_old_password.getText().toString());
                map.put("new_password", et_password.getText().toString());
                progress("加载中...");
                QJHttpMethod.modifyPassword(map, new UserCallBack(), () -> hideProgress(), (code, msg) -> hideProgress());
                break;
            case R.id.btn_logout:
                // Logout is local: no request is sent; the stored user is cleared and other
                // screens are notified.
                App.setCmsUserInfo(null);
                EventBus.getDefault().post(new MessageEvent(8001, null));
                toast("已退出登录");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled pick or an empty result returns here without a
        // message.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Every pick overwrites the same cache file, so only the latest image is kept.
        File file = new File(getCacheDir(), "avatar.jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream. The try
            // block closes both streams before the upload starts.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            // Any error while opening or copying stops here, so no upload is started.
            toast("读取图片失败");
            return;
        }
        progress("上传中...");
        QJHttpMethod.appAvatarUpload(file, new UserCallBack(), () -> hideProgress(), (code, msg) -> hideProgress());
    }

    /** Each account call answers with the changed user, which replaces the stored login. */
    class UserCallBack extends IHttpCallBack<QJHttpResult<CmsUserInfo>> {
        @Override
        public void onSuccess(QJHttpResult<CmsUserInfo> result) {
            hideProgress();
            // A successful reply without a user still shows the success toast but leaves the
            // stored login unchanged.
            if (result.isSuccessful()) {
                if (result.data != null && result.data.user != null) {
                    App.setCmsUserInfo(result.data);
                    initUserData();
                    // Posted only after the new user is stored, so screens handling 8001 read the
                    // updated info.
                    EventBus.getDefault().post(new MessageEvent(8001, null));
                }
                toast("修改成功");
            } else {
                toast("修改失败:" + result.msg);
            }
        }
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
