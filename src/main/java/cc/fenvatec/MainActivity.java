/*
 * Runs the app's main screen: it swaps the bottom-tab fragments inside one container, and it sets
 * up a locked side drawer of shortcuts that can only be opened through an EventBus message. At
 * creation it reads the shared home config from App to decide which tabs are shown, whether to add
 * a red dot to the first tab, and whether to show the notice dialog, the update dialog and a
 * full-screen ad. It shows a most-recent-history card that slides in and then slides out after
 * five seconds. The TV shortcut fetches a plain-text channel list, parses it into groups and
 * offers the channels in a dialog. onCreate must assign fragmentManager before the first
 * showFragment call, and it must set the tab visibility before the red dot is attached.
 */
package cc.fenvatec;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cc.fenvatec.ads.AdServiceHolder;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.app.ProxyInterceptor;
import cc.fenvatec.base.BaseFragment;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.CmsVodInfo;
import cc.fenvatec.bean.qiji.http.config.Notice;
import cc.fenvatec.bean.response.SortBean;
import cc.fenvatec.dao.DaoManager;
import cc.fenvatec.fragement.CompetitionFgNew;
import cc.fenvatec.fragement.HomeFg;
import cc.fenvatec.fragement.MyFg;
import cc.fenvatec.fragement.TopicFg;
import cc.fenvatec.fragement.WeekFg;
import cc.fenvatec.ui.HuYaTypeInfoAc;
import cc.fenvatec.ui.HuyaTypeAc;
import cc.fenvatec.ui.LoginAc;
import cc.fenvatec.ui.UserInfoAc;
import cc.fenvatec.ui.dialog.ErrorDialog;
import cc.fenvatec.ui.dialog.NoticeDialog;
import cc.fenvatec.ui.dialog.UpdateDialog;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;
import cc.fenvatec.util.AdUtils;
import cc.fenvatec.util.BlurImageLoader;
import cc.fenvatec.util.CacheUtil;
import cc.fenvatec.util.GlideHelper;
import cc.fenvatec.util.ResourceUtil;
import cc.fenvatec.util.ShareUtil;
import cc.fenvatec.util.VersionUtils;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lordavo.robot.core.net.ApiRequest;
import com.lordavo.robot.core.net.ApiRequestBuilder;
import com.lordavo.robot.core.net.callback.FailureListener;
import com.lordavo.robot.core.net.callback.SuccessListener;
import com.lordavo.robot.core.ui.loader.AppLoader;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own drawer listener so the blurred background is reloaded on close, and as its own
 * click listener for the drawer's shortcut rows.
 */
public class MainActivity extends AppCompatActivity implements DrawerLayout.DrawerListener, View.OnClickListener {
    DrawerLayout drawer;
    private LinearLayout flWebView;
    private FragmentManager fragmentManager;
    /**
     * Fragment shown by the latest successful showFragment call; it is hidden when a different
     * fragment class is requested and stays null until the first call.
     */
    private BaseFragment currentFragment;
    BottomNavigationView navigation;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first back press is always more than 2000 ms after it.
     */
    private long mExitTime;
    private String dmSha1 = ProxyInterceptor.expectedSignature;
    private String dmPack = ProxyInterceptor.expectedPackage;
    ImageView iv_video_pic;
    LinearLayout ll_tv;
    LinearLayout ll_share;
    LinearLayout ll_yqk;
    LinearLayout ll_lol;
    LinearLayout ll_gd;
    LinearLayout ll_vip;
    TextView tv_history_name;
    TextView tv_history_play;
    TextView tv_history_diss;
    LinearLayout ll_video_change;
    LinearLayout ll_history_content;
    TextView tv_app_name;
    private CardView cvVideoContent;
    /**
     * Carries the delayed fade-out of the history card; tapping the card clears it so the fade-out
     * cannot run on a card that is already hidden.
     */
    private Handler handler = new Handler();
    TextView tv_version;
    private ImageView ivBg;
    TextView tv_video_title;
    TextView tv_video_info;
    TextView textView;
    private final Handler handlernew = new Handler();   // 创建一个Handler实例
    private final int interval = 5 * 60 * 1000; // 间隔时间为5分钟

    /**
     * Shows the update dialog whenever the server's version name differs from the installed one by
     * plain string equality, so a server value of "2.0.9" against an installed "2.1.0" still shows
     * it; only an exact match, or a config with no update block, shows nothing.
     */
    private void checkUpdata() {
        if (App.getHomeConfig().getUpdate() != null) {
            String version_code = App.getHomeConfig().getUpdate().getVersion_name();
            String thisVersion = VersionUtils.getVersionName(MainActivity.this);
            if (!thisVersion.equals(version_code)) {
                Log.d("MainActivity", "TAG version_code = " + version_code + " thisVersion = " + thisVersion);
                // A forced update is passed into the dialog's constructor; how it changes the
                // dialog's behaviour is up to UpdateDialog.
                boolean is_force = App.getHomeConfig().getUpdate().isIs_force();
                UpdateDialog updateDialog = new UpdateDialog(this, is_force);
                updateDialog.show();
                updateDialog.setDescription(App.getHomeConfig().getUpdate().getDescription());
                updateDialog.setOnUpGredeCLick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The upgrade button prefers download_url, which is handed to the dialog's
                        // own download; when that is empty it falls back to opening
                        // browser_download_url with ACTION_VIEW; when both are empty it shows a
                        // toast and stops.
                        String downloadUrl = App.getHomeConfig().getUpdate().getDownload_url();
                        if (downloadUrl == null || downloadUrl.length() == 0) {
                            downloadUrl = App.getHomeConfig().getUpdate().getBrowser_download_url();
                            if (downloadUrl == null || downloadUrl.length() == 0) {
                                BaseApplication.showToast("下载地址为null 请联系管理员！");
                                return;
                            }
                            Uri uri = Uri.parse(downloadUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            MainActivity.this.startActivity(intent);
                            return;
                        }
                        updateDialog.download(downloadUrl);
                    }
                });
                updateDialog.setOnBrowserDownloadCLick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The browser button uses only browser_download_url and never falls back
                        // to download_url.
                        String downloadUrl = App.getHomeConfig().getUpdate().getBrowser_download_url();
                        if (downloadUrl == null || downloadUrl.length() == 0) {
                            BaseApplication.showToast("下载地址为null 请联系管理员！");
                            return;
                        }
                        Uri uri = Uri.parse(downloadUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        MainActivity.this.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Maps each bottom-menu id to its fragment class; returning true lets the view mark the item
     * as selected, while an unknown id returns false and leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {


            switch (item.getItemId()) {
                case R.id.navigation_home:
                    MainActivity.this.showFragment(HomeFg.class);
                    return true;
                case R.id.navigation_dashboard:
                    MainActivity.this.showFragment(CompetitionFgNew.class);
                    return true;
                case R.id.navigation_topic:
                    MainActivity.this.showFragment(TopicFg.class);
                    return true;
                case R.id.navigation_week:
                    MainActivity.this.showFragment(WeekFg.class);
                    return true;
                case R.id.navigation_notifications:
                    MainActivity.this.showFragment(MyFg.class);
                    return true;
            }
            return false;
        }

    };

    /**
     * 给 底部导航栏 菜单增加红点
     *
     * @param navigationBar   BottomNavigationView控件本身
     * @param index           要加红点的菜单位置
     * @param showNum         要显示的数字
     */
    @SuppressLint("RestrictedApi")
    public static void displayItemNum(final BottomNavigationView navigationBar, int index, int showNum) {
        // Every failure, such as a menu or item view of an unexpected type or a missing badge text
        // view, is caught and printed, so a wrong layout leaves the bar unchanged instead of
        // crashing.
        try {
            if (index > navigationBar.getItemIconSize() || index < 0) {
                return;
            }
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationBar.getChildAt(0);
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(index);

            // The badge is looked up as the item view's fourth child (index 3); when nothing is
            // there, the badge layout is inflated against the menu view and appended to the item
            // view.
            View badge = itemView.getChildAt(3);
            if (badge == null) {
                badge = LayoutInflater.from(navigationBar.getContext()).inflate(R.layout.bottom_bar_item_badge, menuView, false);
                itemView.addView(badge);
            }

            TextView numTV = badge.findViewById(R.id.tv_msg_count);
            // A count of zero or less hides the number but still writes it, so a later positive
            // count only has to make it visible again.
            if (showNum <= 0) {
                numTV.setVisibility(View.GONE);
                numTV.setText(String.format("%s", showNum));

            } else {
                numTV.setVisibility(View.VISIBLE);
                // Counts above 99 are capped in the label: 150 shows "99+", while 42 shows "42".
                if (showNum > 99) {
                    numTV.setText(String.format("%s+", 99));
                } else {
                    numTV.setText(String.format("%s", showNum));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registration lets onAllEvent receive MessageEvents; onDestroy unregisters, so the bus
        // does not keep a destroyed activity.
        EventBus.getDefault().register(this);
        fragmentManager = getSupportFragmentManager();
        // Needs fragmentManager from the line above. On this first call currentFragment is null,
        // so nothing is hidden and HomeFg is added to fl_cont, tagged with its class name.
        showFragment(HomeFg.class);
        navigation = findViewById(R.id.nav_view);
        cvVideoContent = findViewById(R.id.cv_video_content);
        iv_video_pic = findViewById(R.id.iv_video_pic);
        tv_video_title = findViewById(R.id.tv_video_title);
        tv_video_info = findViewById(R.id.tv_video_info);
        drawer = findViewById(R.id.drawer);
        ll_tv = findViewById(R.id.ll_tv);
        ll_share = findViewById(R.id.ll_share);
        ll_vip = findViewById(R.id.ll_vip);
        ll_yqk = findViewById(R.id.ll_yqk);
        ll_lol = findViewById(R.id.ll_lol);
        ll_gd = findViewById(R.id.ll_gd);
        ll_history_content = findViewById(R.id.ll_history_content);
        tv_history_diss = findViewById(R.id.tv_history_diss);
        tv_history_name = findViewById(R.id.tv_history_name);
        tv_history_play = findViewById(R.id.tv_history_play);
        tv_history_diss.setOnClickListener(this);
        tv_history_name.setOnClickListener(this);
        tv_history_play.setOnClickListener(this);

        ll_vip.setOnClickListener(this);
        ll_gd = findViewById(R.id.ll_gd);
        tv_app_name = findViewById(R.id.tv_app_name);
        ll_video_change = findViewById(R.id.ll_video_change);
        ll_video_change.setOnClickListener(this);
        ll_tv.setOnClickListener(this);
        ll_yqk.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_lol.setOnClickListener(this);
        ll_gd.setOnClickListener(this);
        // Locked closed, the drawer cannot be opened by a swipe; it is opened only by openDrawer
        // when event 1000 arrives, because DrawerLayout still allows programmatic opening while
        // locked.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer.addDrawerListener(this);
        ivBg = findViewById(R.id.iv_bg);
        flWebView = findViewById(R.id.fl_web_view);

        tv_version = findViewById(R.id.tv_version);
        tv_version.setText("当前版本：" + VersionUtils.getVersionName(MainActivity.this));
        tv_app_name.setText(AdUtils.getAppName());
        tv_version.setOnClickListener(this);
        // 获取菜单对象
        Menu menu = navigation.getMenu();

        // 获取菜单中的特定菜单项
        MenuItem navigationTopic = menu.findItem(R.id.navigation_topic);
        MenuItem navigationWeek = menu.findItem(R.id.navigation_week);
        MenuItem navigationRank = menu.findItem(R.id.navigation_dashboard);
        // A tab is shown only when its config flag is exactly the string "1", and it then takes
        // its title from the config; any other value, null included, hides it.
        if ("1".equals(App.getHomeConfig().getApp_page_setting().getApp_tab_rank())) {
            navigationRank.setVisible(true);
            navigationRank.setTitle(App.getHomeConfig().getApp_page_setting().getApp_tab_rank_name());
        } else {
            navigationRank.setVisible(false);
        }
        if ("1".equals(App.getHomeConfig().getApp_page_setting().getApp_tab_topic())) {
            navigationTopic.setVisible(true);
            navigationTopic.setTitle(App.getHomeConfig().getApp_page_setting().getApp_tab_topic_name());
        } else {
            navigationTopic.setVisible(false);
        }
        if ("1".equals(App.getHomeConfig().getApp_page_setting().getApp_tab_week())) {
            navigationWeek.setVisible(true);
            navigationWeek.setTitle(App.getHomeConfig().getApp_page_setting().getApp_tab_week_name());
        } else {
            navigationWeek.setVisible(false);
        }
        // After the tabs are shown or hidden: hiding one rebuilds the item views.
        if (App.getHomeConfig().getNotice_count() > 0) {
            // The dot is attached to the first item view, which is the home tab.
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(0);
            ImageView redDot = new ImageView(this);
            redDot.setImageResource(R.drawable.ic_red_dot);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.END;
            // The margins are converted from dp to pixels with the screen density: at a density of
            // 3.0 the 4 dp top margin becomes 12 px and the 25 dp end margin becomes 75 px, which
            // puts the dot near the top-right of the icon.
            params.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()), 0);
            itemView.addView(redDot, params);
        }
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Notice notice = App.getHomeConfig().getNotice();
        // The notice is considered only when its status is 1 (see isShow).
        if (notice != null) {
            if (isShow(notice.getStatus())) {
                NoticeDialog noticeDialog = new NoticeDialog(this);

                // The cached flag and the last shown content decide what happens: when the flag is
                // false the notice is shown and its content stored; when the flag is true but the
                // content differs from the stored text, the flag is reset and the notice is shown
                // again; otherwise no dialog is shown.
                boolean isNoticeChecked = CacheUtil.getBoolean("isNoticeChecked");
                String msg = CacheUtil.getString("msg", "");
                Log.e("NoticeDialog", "TAG 1----" + msg.length());
                String msg2 = notice.getContent();
                if (!isNoticeChecked) {
                    noticeDialog.show();
                    noticeDialog.setOnUpGredeCLick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noticeDialog.dismiss();
                        }
                    });

                    noticeDialog.setNoticeTitle(notice.getTitle());
                    // Storing the content is what lets a later launch tell whether the notice text
                    // has changed.
                    CacheUtil.putString("msg", msg2);
                    noticeDialog.setContent(msg2);
                } else if (!msg.equals(msg2)) {
                    // New content invalidates the earlier acknowledgement, so the flag is cleared
                    // before the new notice is shown.
                    CacheUtil.putBoolean("isNoticeChecked", false);
                    noticeDialog.show();
                    Log.e("NoticeDialog", "TAG msg ----" + msg.length());

                    CacheUtil.putString("msg", msg2);

                    Log.e("NoticeDialog", "TAG msg2 ----" + CacheUtil.getString("msg", "").length());
                    noticeDialog.setOnUpGredeCLick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noticeDialog.dismiss();

                        }
                    });

                    noticeDialog.setNoticeTitle(notice.getTitle());
                    noticeDialog.setContent(msg2);

                } else {
                    // Reached when the same content was already acknowledged; the dialog was never
                    // shown, so this only releases it.
                    noticeDialog.dismiss();
                }
            }
        }
        checkUpdata();
        // The banner shows the name and niId of App's main history entry; when there is none, the
        // whole row is hidden.
        if (App.getMainHistory() != null) {
            ll_history_content.setVisibility(View.VISIBLE);
            tv_history_name.setText("上次观看 " + App.getMainHistory().getName() + "  " + App.getMainHistory().getNiId());
            historyDissTime();
        } else {
            ll_history_content.setVisibility(View.GONE);
        }
        // Only the first returned record is used for the resume card; when there is none, the card
        // stays hidden.
        final List<CmsVodInfo> list = DaoManager.HistoryDao.getRecentHistory(1, 1);
        if (list != null && list.size() > 0) {
            final CmsVodInfo vod = list.get(0);
            cvVideoContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the pending fade-out before hiding the card and starting the player
                    // with the saved video's id and name.
                    handler.removeCallbacksAndMessages(null);
                    cvVideoContent.setVisibility(View.GONE);
                    PlayerActivityJavaPip.start(MainActivity.this, vod.getVodId(), vod.getVodName(), false);
                }
            });
            GlideHelper.loadHomeImage(MainActivity.this, vod.getVodPic(), iv_video_pic);
            tv_video_title.setText(vod.getVodName());
            tv_video_info.setText("观看至【" + vod.getRemark() + "】");
            // The slide-in lasts 1000 ms and the fade-out is posted 5000 ms from now, so the card
            // stays fully visible for about four seconds.
            fadeInAnimation();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fadeOutAnimation();
                }
            }, 5000);
        } else {
            cvVideoContent.setVisibility(View.GONE);
        }
        // The full-screen ad is shown only when the home-page insert status in the ad config is
        // true.
        if (App.getHomeConfig().getSystem_ad_config().getAd_home_page_insert_status())
            AdServiceHolder.getInstance().showFullScreenVideo(this, null, null);
        if (this.getPackageName().equals(dmPack)) {
            // 签名比对结果未被使用
            sHA1().equals(dmSha1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Slides the resume card in from its own width off the left edge while fading it in. The
     * custom Animation ignores the Transformation and sets alpha and translationX directly on the
     * view, so the values stay after it ends: with a width of 600 at interpolatedTime 0.5, alpha
     * is 0.5 and translationX is -300, and at the end they are 1 and 0.
     */
    public void fadeInAnimation() {
        cvVideoContent.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                cvVideoContent.setAlpha(interpolatedTime);
                float startX = -cvVideoContent.getWidth();
                float endX = 0;
                float deltaX = startX + (endX - startX) * interpolatedTime;
                cvVideoContent.setTranslationX(deltaX);
            }
        };
        animation.setDuration(1000);
        cvVideoContent.startAnimation(animation);
    }

    /**
     * Mirrors fadeInAnimation over 500 ms: translationX goes from 0 to -width and alpha from 1 to
     * 0, so with a width of 600 at 0.25 alpha is 0.75 and translationX is -150.
     */
    public void fadeOutAnimation() {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                cvVideoContent.setAlpha(1 - interpolatedTime);
                float deltaX = -cvVideoContent.getWidth() * interpolatedTime;
                cvVideoContent.setTranslationX(deltaX);
            }
        };
        animation.setDuration(500L); // 设置动画的持续时间为500毫秒
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view keeps alpha 0 and its off-screen offset after this; fadeInAnimation
                // resets both from its first frame.
                cvVideoContent.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        cvVideoContent.startAnimation(animation);
    }

    public void historyDissTime() {
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the drawer call needs; message
     * codes other than those handled below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllEvent(MessageEvent messageEvent) {

        switch (messageEvent.message) {
            case 1000:
                // The only way the locked drawer is opened.
                drawer.openDrawer(Gravity.START);
                break;
            case 7000:
                handlernew.postDelayed(handlernewss, interval);
                Log.e("error", "sadsadsa");

                break;
        }
    }

    private Runnable handlernewss = new Runnable() {
        @Override
        public void run() {
            performTask();

            // 重新安排下一次执行
            handlernew.postDelayed(this, interval);
        }
    };

    private void performTask() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50000000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the SHA-1 fingerprint of the app's first signing certificate as uppercase hex pairs
     * joined by colons. A 20-byte digest gives 20 pairs and 19 colons, 59 characters, because the
     * trailing colon is cut off at the end. Returns null when the package lookup or the digest
     * algorithm fails.
     */
    public static String sHA1() {
        try {
            Context ensureContext = App.getInstance().getApplicationContext();
            PackageInfo info = ensureContext.getPackageManager().getPackageInfo(ensureContext.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = null;
            md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF treats the byte as unsigned: the byte -1 becomes "FF" rather
                // than "FFFFFFFF", and a byte of 10 becomes "A", which the next line pads to "0A".
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Only status 1 means the notice is displayed; every other value hides it.
     */
    private boolean isShow(int status) {
        if (status == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        // Each time the drawer closes, the background image is reloaded and blurred from the
        // resource ResourceUtil currently picks.
        BlurImageLoader.loadBlurred(ivBg, ResourceUtil.getBackgroundResource());
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Left empty so the back key never finishes the activity by the default path; onKeyDown
     * handles back itself.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the drawer is open, any key, back included, only closes it and then goes on to
        // super.onKeyDown.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Exit needs two back presses within 2000 ms: presses at 10000 and 11500 exit,
                // while presses at 10000 and 12500 only show the toast again and restart the
                // window.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    BaseApplication.showToast("再按一次退出程序");
                    mExitTime = System.currentTimeMillis();
                } else {
                    System.exit(0);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The button opens the share URL from AdUtils in a viewer through ACTION_VIEW; when no URL is
     * set, it only shows a toast.
     */
    public void showError() {
        ErrorDialog errorDialog = new ErrorDialog(this);
        errorDialog.show();
        errorDialog.setOnUpGredeCLick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdUtils.getShareUrl() != null) {
                    String downloadUrl = AdUtils.getShareUrl();
                    if (downloadUrl == null) {
                        BaseApplication.showToast("下载地址为null 请联系管理员！");
                        return;
                    }
                    Uri uri = Uri.parse(downloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    MainActivity.this.startActivity(intent);
                } else {
                    BaseApplication.showToast("is null ");
                }
            }
        });
    }

    /**
     * Reuses fragments by tag, the class's full name, so each tab keeps one instance that is
     * hidden and shown rather than replaced. Returns true only when the requested fragment was
     * already current: at HomeFg, asking for HomeFg hides nothing and returns true, while asking
     * for TopicFg the first time hides HomeFg, creates and adds TopicFg, and returns false.
     */
    public boolean showFragment(Class<? extends BaseFragment> fClass) {
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                if (currentFragment.getClass() != fClass) {
                    fragmentTransaction.hide(currentFragment);
                }
            }
            BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(fClass.getName());
            if (fragment == null) {
                // newInstance needs a public no-argument constructor; if it throws, the catch
                // below returns false and currentFragment is left as it was.
                fragment = fClass.newInstance();
            }
            if (!fragment.isAdded()) {
                fragmentTransaction.add(R.id.fl_cont, fragment, fragment.getClass().getName());
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.show(fragment);
            }
            // The comparison must come before currentFragment is overwritten on the next line.
            boolean b = currentFragment == fragment;

            currentFragment = fragment;

            // commit() schedules the transaction, so the fragment changes are applied a little
            // later on the main thread, not before this method returns.
            fragmentTransaction.commit();
            return b;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_version:
                checkUpdata();
                break;
            case R.id.tv_history_diss:
                ll_history_content.setVisibility(View.GONE);
                break;
            case R.id.ll_gd:
                startActivity(new Intent(this, HuyaTypeAc.class));
                break;
            case R.id.ll_lol:
                // Both game shortcuts open the same category screen and differ only in the id and
                // title extras they pass.
                Intent intent2 = new Intent(this, HuYaTypeInfoAc.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("id", "1");
                bundle2.putString("title", "英雄联盟");
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.ll_yqk:
                Intent intent = new Intent(this, HuYaTypeInfoAc.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", "2135");
                bundle.putString("title", "一起看");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_share:
                ShareUtil.share(null, this);
                break;
            case R.id.ll_tv:
                getTvList();
                break;
            case R.id.ll_vip:
                // The member entry needs a logged-in CMS user; otherwise it sends the user to the
                // login screen.
                if (App.getCmsUserInfo() != null) {
                    startActivity(new Intent(this, UserInfoAc.class));
                } else {
                    BaseApplication.showToast("请先登录");
                    startActivity(new Intent(this, LoginAc.class));
                }
                break;
        }
    }

    /**
     * Shows a loader and requests the host's txt/live.txt with empty params; both the success path
     * and the failure path stop the loader, and a null body is reported like a failure.
     */
    private void getTvList() {
        AppLoader.showLoading(this);
        HashMap<String, Object> map = new HashMap<>();
        ApiRequestBuilder builderRef = ApiRequest.newBuilder();
        builderRef.setUrl(App.getHostUrl("txt/live.txt"));
        builderRef.setParams(map);
        builderRef.setSuccessListener(new SuccessListener() {
            @Override
            public void onSuccess(String data) {
                AppLoader.stopLoading();
                if (data == null) {
                    BaseApplication.showToast("加载失败");
                } else {
                    showTvList(data);
                }
            }
        });
        builderRef.setFailureListener(new FailureListener() {
            @Override
            public void onFailure() {
                BaseApplication.showToast("加载失败");
                AppLoader.stopLoading();
            }
        });
        builderRef.build().get();
    }

    /**
     * Lists the channels of live.txt under their group names; a tap hands the channel's url on to a
     * video player. A body that cannot be parsed shows 加载失败.
     */
    private void showTvList(String data) {
        List<SortBean> sortBeans;
        try {
            // Malformed text makes getTvData throw, for example an index error when a block lacks
            // the genre marker or a line has no comma, and that is caught here.
            sortBeans = getTvData(data);
        } catch (RuntimeException e) {
            BaseApplication.showToast("加载失败");
            return;
        }
        List<String> names = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        // Flattens the groups into two parallel lists, so the dialog's row index "which" picks the
        // matching url; a channel "A" in group "News" is shown as "News · A".
        for (SortBean sortBean : sortBeans) {
            for (SortBean.ListBean channel : sortBean.list) {
                names.add(sortBean.bigSortName + " · " + channel.smallSortName);
                urls.add(channel.url);
            }
        }
        new AlertDialog.Builder(this).setTitle("电视直播").setItems(names.toArray(new String[0]), (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(urls.get(which)), "video/*");
            startActivity(intent);
        }).show();
    }

    /**
     * Expects blocks separated by "&&", each of the form group name, "DSJ,#genre#", then one
     * "name,url" line per channel. Tracing "News DSJ,#genre#\nA,u1\nB,u2": the name is "News"
     * after trimming, the remaining text splits into "", "A,u1" and "B,u2", the empty line is
     * skipped, and A and B get ids 1 and 2 in group 1.
     */
    private List<SortBean> getTvData(String content) {
        List<SortBean> sortBeans = new ArrayList<>();
        String[] array;
        array = content.split("&&");
        int bigId = 1;
        for (String bigList : array) {
            SortBean sortBean = new SortBean();
            String[] bigArr;
            bigArr = bigList.split("DSJ,#genre#");
            sortBean.bigSortName = bigArr[0].trim();
            sortBean.bigSortId = bigId;
            String[] smallList;
            // A block without the marker has no second part, so this index throws; showTvList
            // catches that.
            smallList = bigArr[1].split("\n");
            List<SortBean.ListBean> listBeans = new ArrayList<>();
            int smallId = 1;
            for (String s : smallList) {

                // Lines of two characters or fewer, such as the empty line left after the marker,
                // are skipped and do not use up an id.
                if (s.length() > 2) {
                    SortBean.ListBean smallSortBean = new SortBean.ListBean();
                    String[] split = s.split(",");
                    smallSortBean.smallSortName = split[0];
                    smallSortBean.smallSortId = smallId;
                    // The url is only the text between the first and second comma, so any part
                    // after a further comma is dropped.
                    smallSortBean.url = split[1];
                    listBeans.add(smallSortBean);
                    smallId++;
                }
            }
            sortBean.list = listBeans;
            bigId++;
            sortBeans.add(sortBean);
        }
        return sortBeans;
    }

    private String getTitle(String text) {
        String[] titleArr = text.split("&");
        if (titleArr != null && titleArr.length == 2) {
            return titleArr[0];
        }
        return "";
    }
}
