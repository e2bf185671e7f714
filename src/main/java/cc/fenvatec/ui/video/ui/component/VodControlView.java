/*
 * Draws the on-demand video player's control overlay and keeps it in step with the player through
 * a ControlWrapper that is handed in by attach(). The player drives the overlay through callbacks.
 * Play-state changes show or hide the overlay and start or stop progress updates, player-mode
 * changes switch between the normal and fullscreen bottom bars, and setProgress fills both seek
 * bars. User clicks either call the wrapper directly or post MessageEvent codes on the EventBus.
 * Events that come back through onAllEvent set speed, scale, rotation and mute on the wrapper. Two
 * sliding panels, a settings drawer holding fragments and a danmu composer, are closed whenever
 * the controls show, hide or change mode.
 */
package cc.fenvatec.ui.video.ui.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cc.fenvatec.R;
import cc.fenvatec.adapter.StickyTitleAdapter;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.base.BaseFragment;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.CmsDanmuInfo;
import cc.fenvatec.bean.danmu.DanmuinfoNew;
import cc.fenvatec.fragement.VideoSettingFg;
import cc.fenvatec.toupin.dlan.DlanListPopBack;
import cc.fenvatec.ui.dialog.ShareBottomPopup;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;
import cc.fenvatec.util.AdUtils;
import cc.fenvatec.util.CmsUtils;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 点播播放控制层
 */
public class VodControlView extends FrameLayout implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Set by attach(). Almost every callback and click handler dereferences it, so the player must
     * attach this component before it sends play-state, layout or progress calls.
     */
    protected ControlWrapper controlWrapper;

    //控制界面总开关
    private boolean controlsEnabled = true;

    private ImageView pipButton;

    private LinearLayout titleContainer;
    private TextView titleView;
    private TextView sysTimeView;
    private ImageView batteryIcon;
    /**
     * Built in the constructor around the battery icon. It is registered only while the view is
     * attached to a window (see onAttachedToWindow and onDetachedFromWindow).
     */
    private VodControlView.BatteryReceiver batteryReceiver;
    private ImageView shareButton;
    private ImageView settingButton;
    private ImageView dlanButton;
    private LinearLayout vipTimeContainer;
    private LinearLayout vipOpenAdvContainer;
    private LinearLayout vipFreeContainer;
    private TextView containerTimeText;
    /**
     * Obtained by casting the view's context to FragmentActivity, so construction throws
     * ClassCastException inside any other kind of context.
     */
    private FragmentManager fragmentManager;
    /**
     * Fragment most recently shown by showFragment. It is hidden when a different fragment class
     * is shown, and it is compared against the new target to produce showFragment's return value.
     */
    private BaseFragment currentFragment;
    /**
     * Set through setPlayerInfo and passed to every fragment shown by showFragment under the
     * argument key "playUrlInfo".
     */
    private StickyTitleAdapter.VodDetail.PlaySource playUrlInfo;
    /**
     * Both share fields are filled by setTitle and read only when the share popup opens. Until
     * setTitle runs, they stay null.
     */
    private String shareUrl;
    private String shareTitle;

    /**
     * The three danmu position rows. selectDanmuPosition casts child 0 of each row to ImageView
     * and child 1 to TextView, so the layout must keep that child order.
     */
    private LinearLayout danmuPositionContainer1;
    private LinearLayout danmuPositionContainer2;
    private LinearLayout danmuPositionContainer3;

    private LinearLayout danmuColorContainer1;
    private LinearLayout danmuColorContainer2;
    private LinearLayout danmuColorContainer3;
    private LinearLayout danmuColorContainer4;
    private LinearLayout danmuColorContainer5;
    private LinearLayout danmuColorContainer6;
    private LinearLayout danmuColorContainer7;
    private LinearLayout danmuColorContainer8;

    /**
     * Selection markers for the eight colour swatches. selectDanmuColor leaves exactly one of them
     * visible.
     */
    private TextView danmuColorText1;
    private TextView danmuColorText2;
    private TextView danmuColorText3;
    private TextView danmuColorText4;
    private TextView danmuColorText5;
    private TextView danmuColorText6;
    private TextView danmuColorText7;
    private TextView danmuColorText8;

    private LinearLayout danmuContainer;
    private EditText danmuInput;
    private TextView sendDanmuButton;
    private LinearLayout danmuSwitchContainer;

    private ImageView fullscreenButton;
    /**
     * bottomContainer is the bar used in normal mode and bottomContainer2 is the fullscreen bar.
     * Every layout path that shows one of them sets the other to GONE.
     */
    private LinearLayout bottomContainer;
    private LinearLayout bottomContainer2;
    /**
     * The two seek bars mirror each other: setProgress writes the same progress and buffer values
     * to both, and both report drags to this class.
     */
    private SeekBar primarySeekBar;
    private SeekBar secondarySeekBar;
    private TextView totalTimeView;
    private TextView totalTimeView2;
    private TextView currTimeView;
    private TextView currTimeView2;
    private ImageView nextButton;
    private ImageView nextButton2;
    private ImageView danmuSettingButton;
    private ImageView playButton;
    private ImageView playButton2;

    //设置页面
    private LinearLayout settingLayout;
    private TextView transformText;
    private TextView speedText;
    private TextView topAfterText;

    private ImageView danmuButton;
    /**
     * Holds the colour string and position type chosen in the danmu panel until a danmu is sent.
     * It is created only by the single-argument constructor.
     */
    private DanmuinfoNew danmuInfo;
    /**
     * Guards the battery receiver so that it is registered at most once per attach and
     * unregistered only if it was registered.
     */
    private boolean receiverRegistered;

    public VodControlView(@NonNull Context context) {
        this(context, null);
        // The chained call runs the three-argument constructor first, so all views are already
        // bound at this point. Only this constructor registers with the EventBus, adds the view to
        // PlayerActivityJavaPip.myEventBusObjec and creates danmuInfo. The isRegistered check
        // prevents a second registration, which EventBus would otherwise reject.
        if (!EventBus.getDefault().isRegistered(this)) {  // 注册事件总线
            EventBus.getDefault().register(this);
            PlayerActivityJavaPip.myEventBusObjec.add(this);
        }
        danmuInfo = new DanmuinfoNew();
    }

    public VodControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts GONE; the overlay first becomes visible when onPlayStateChanged receives
     * STATE_PLAYING. The constructor inflates the layout, binds every view and routes most clicks
     * to onClick.
     */
    public VodControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        pipButton = findViewById(R.id.iv_player_pip);
        pipButton.setOnClickListener(this);
        titleContainer = findViewById(R.id.title_container);
        titleView = findViewById(R.id.title);
        sysTimeView = findViewById(R.id.sys_time);
        batteryIcon = findViewById(R.id.iv_battery);
        batteryReceiver = new VodControlView.BatteryReceiver(batteryIcon);

        shareButton = findViewById(R.id.im_video_gx);
        shareButton.setOnClickListener(this);
        settingButton = findViewById(R.id.im_video_setting);
        settingButton.setOnClickListener(this);
        dlanButton = findViewById(R.id.iv_dlan);
        dlanButton.setOnClickListener(this);

        vipTimeContainer = findViewById(R.id.vip_container_time);
        vipTimeContainer.setOnClickListener(this);
        vipOpenAdvContainer = findViewById(R.id.vip_container_open_adv);
        vipOpenAdvContainer.setOnClickListener(this);
        vipFreeContainer = findViewById(R.id.vip_container_vip_free);
        vipFreeContainer.setOnClickListener(this);
        containerTimeText = findViewById(R.id.tv_container_time);

        if (CmsUtils.isVip()) {
            BaseApplication.showToast("会员已经免此广告");
            vipTimeContainer.setVisibility(GONE);
            vipOpenAdvContainer.setVisibility(GONE);
            vipFreeContainer.setVisibility(GONE);
        } else {
            vipTimeContainer.setVisibility(GONE);
            vipOpenAdvContainer.setVisibility(GONE);
            vipFreeContainer.setVisibility(GONE);
        }
        // The fragment manager is captured once here and reused for every showFragment
        // transaction.
        fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        ImageView nextView = findViewById(R.id.im_video_next2);

        //danmuPanel
        danmuPositionContainer1 = findViewById(R.id.ll_danmu_position_1);
        danmuPositionContainer2 = findViewById(R.id.ll_danmu_position_2);
        danmuPositionContainer3 = findViewById(R.id.ll_danmu_position_3);

        danmuPositionContainer1.setOnClickListener(this);
        danmuPositionContainer2.setOnClickListener(this);
        danmuPositionContainer3.setOnClickListener(this);

        danmuColorContainer1 = findViewById(R.id.ll_danmu_color_1);
        danmuColorContainer2 = findViewById(R.id.ll_danmu_color_2);
        danmuColorContainer3 = findViewById(R.id.ll_danmu_color_3);
        danmuColorContainer4 = findViewById(R.id.ll_danmu_color_4);
        danmuColorContainer5 = findViewById(R.id.ll_danmu_color_5);
        danmuColorContainer6 = findViewById(R.id.ll_danmu_color_6);
        danmuColorContainer7 = findViewById(R.id.ll_danmu_color_7);
        danmuColorContainer8 = findViewById(R.id.ll_danmu_color_8);

        danmuColorText1 = findViewById(R.id.tv_danmu_color_1);
        danmuColorText2 = findViewById(R.id.tv_danmu_color_2);
        danmuColorText3 = findViewById(R.id.tv_danmu_color_3);
        danmuColorText4 = findViewById(R.id.tv_danmu_color_4);
        danmuColorText5 = findViewById(R.id.tv_danmu_color_5);
        danmuColorText6 = findViewById(R.id.tv_danmu_color_6);
        danmuColorText7 = findViewById(R.id.tv_danmu_color_7);
        danmuColorText8 = findViewById(R.id.tv_danmu_color_8);

        danmuColorContainer1.setOnClickListener(this);
        danmuColorContainer2.setOnClickListener(this);
        danmuColorContainer3.setOnClickListener(this);
        danmuColorContainer4.setOnClickListener(this);
        danmuColorContainer5.setOnClickListener(this);
        danmuColorContainer6.setOnClickListener(this);
        danmuColorContainer7.setOnClickListener(this);
        danmuColorContainer8.setOnClickListener(this);

        danmuContainer = findViewById(R.id.ll_danmu_container);
        // 拦截点击，避免穿透到播放器
        danmuContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        danmuInput = findViewById(R.id.et_danmu_input);
        sendDanmuButton = findViewById(R.id.tv_send_danmu);
        sendDanmuButton.setOnClickListener(this);
        danmuSwitchContainer = findViewById(R.id.ll_danmu_t_container2);
        danmuSwitchContainer.setOnClickListener(this);

        //返回按钮
        ImageView backButton = findViewById(R.id.back);
        // In fullscreen, the back button forces portrait orientation and leaves fullscreen.
        // Otherwise it finishes the hosting activity, but only when the view's context is itself
        // an Activity.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = PlayerUtils.scanForActivity(getContext());
                // scanForActivity may return null, so a missing activity falls through to the
                // finish branch, which then checks the context type on its own.
                if (activity != null && controlWrapper.isFullScreen()) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    controlWrapper.stopFullScreen();
                } else {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });

        fullscreenButton = findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);
        bottomContainer = findViewById(R.id.bottom_container);
        bottomContainer2 = findViewById(R.id.bottom_container2);
        primarySeekBar = findViewById(R.id.seekBar);
        secondarySeekBar = findViewById(R.id.seekBar2);
        primarySeekBar.setOnSeekBarChangeListener(this);
        secondarySeekBar.setOnSeekBarChangeListener(this);
        totalTimeView = findViewById(R.id.total_time);
        totalTimeView2 = findViewById(R.id.total_time2);
        currTimeView = findViewById(R.id.curr_time);
        currTimeView2 = findViewById(R.id.curr_time2);
        nextButton = findViewById(R.id.im_video_next);
        nextButton2 = findViewById(R.id.im_video_next2);
        danmuSettingButton = findViewById(R.id.im_video_dm_setting);
        danmuSettingButton.setOnClickListener(this);

        // Both next buttons, one in each bar, post the same event code 9003 with no payload. The
        // control view does not act on the next episode itself.
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MessageEvent(9003, null));
            }
        });
        nextButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MessageEvent(9003, null));
            }
        });
        playButton = findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        playButton2 = findViewById(R.id.iv_play2);
        playButton2.setOnClickListener(this);

        transformText = findViewById(R.id.tv_transform);
        speedText = findViewById(R.id.tv_speed);
        topAfterText = findViewById(R.id.tv_top_after);
        transformText.setOnClickListener(this);
        speedText.setOnClickListener(this);
        topAfterText.setOnClickListener(this);

        settingLayout = findViewById(R.id.setting_layout);
        FrameLayout fragmentContainer = findViewById(R.id.fl_cont);
        danmuButton = findViewById(R.id.tv_danmu);
        danmuButton.setOnClickListener(this);

        // The danmu toggle's selected state mirrors the stored danmuEnable setting at creation
        // time; onClick keeps the two in sync afterwards.
        danmuButton.setSelected(App.getPlayerSettings().danmuEnable);

        // On API 22 and below, both seek bars have their layout height switched to WRAP_CONTENT
        // before the first layout pass.
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)) {
            primarySeekBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            secondarySeekBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The danmu settings button and the danmu input trigger follow the same stored flag.
        // INVISIBLE, rather than GONE, keeps their space in the bar so the other buttons do not
        // shift.
        if (App.getPlayerSettings().danmuEnable) {
            danmuSettingButton.setVisibility(VISIBLE);
            danmuSwitchContainer.setVisibility(VISIBLE);
        } else {
            danmuSettingButton.setVisibility(INVISIBLE);
            danmuSwitchContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * Subclasses can supply another layout, but it must contain every id bound in the constructor.
     * The method is called from the superclass constructor chain, so an override runs before the
     * subclass's own fields are initialized.
     */
    protected int getLayoutId() {
        return R.layout.dkplayer_layout_vod_control_view;
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        // Only stores the wrapper; nothing is laid out here.
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        if (!isVisible) {
            titleContainer.setVisibility(GONE);
        } else {
            titleContainer.setVisibility(VISIBLE);
            // The clock text is refreshed only when the controls appear, so it shows the time of
            // the last show, not a live time.
            sysTimeView.setText(PlayerUtils.getCurrentSystemTime());
        }

        // Normal mode: cutout padding is cleared and the fullscreen-only views are hidden before
        // the normal bar is shown or hidden.
        if (!controlWrapper.isFullScreen()) {
            bottomContainer.setPadding(0, 0, 0, 0);
            bottomContainer2.setPadding(0, 0, 0, 0);
            titleContainer.setPadding(0, 0, 0, 0);
            sysTimeView.setVisibility(GONE);
            batteryIcon.setVisibility(GONE);
            settingButton.setVisibility(GONE);
            bottomContainer2.setVisibility(GONE);

            if (isVisible) {
                bottomContainer.setVisibility(VISIBLE);
                // The same Animation object drives the bar both when it enters and when it leaves;
                // with null, the change happens instantly.
                if (anim != null) {
                    bottomContainer.startAnimation(anim);
                }
            } else {
                bottomContainer.setVisibility(GONE);
                if (anim != null) {
                    bottomContainer.startAnimation(anim);
                }
            }
        } else {
            titleView.setVisibility(VISIBLE);
            sysTimeView.setVisibility(GONE);
            batteryIcon.setVisibility(GONE);
            settingButton.setVisibility(VISIBLE);
            bottomContainer.setVisibility(GONE);

            if (isVisible) {
                bottomContainer2.setVisibility(VISIBLE);
                if (anim != null) {
                    bottomContainer2.startAnimation(anim);
                }
            } else {
                // In fullscreen, the leave animation plays only if the bar is still visible, so
                // hiding an already hidden bar does not replay it.
                if (anim != null && bottomContainer2.getVisibility() == View.VISIBLE) {
                    bottomContainer2.startAnimation(anim);
                }
                bottomContainer2.setVisibility(GONE);
            }
        }

        // Any open panel is slid away whenever the controls toggle, so a panel never stays on
        // screen over a changed control state.
        if (settingLayout.getVisibility() == VISIBLE || danmuContainer.getVisibility() == VISIBLE) {
            hideSettingPanel();
            hideDanmuPanel();
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_START_ABORT:
                // While the player is failing or still preparing, the whole overlay is hidden but
                // the seek bars keep their values.
                setVisibility(GONE);
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                // Idle and completed states also zero the progress and buffer of both bars, so the
                // next video starts from an empty bar.
                setVisibility(GONE);
                primarySeekBar.setProgress(0);
                primarySeekBar.setSecondaryProgress(0);
                secondarySeekBar.setProgress(0);
                secondarySeekBar.setSecondaryProgress(0);
                break;
            case VideoView.STATE_PLAYING:
                showControls();
                // The stored speedPosition index is turned into a rate: 0→2.0, 1→1.5, 2→1.25,
                // 3→1.0, 4→0.75, 5→0.5, and any other index posts nothing. The posted 9001 event
                // comes back to onAllEvent, which applies it through controlWrapper.setSpeed, so
                // the speed is reapplied each time playback enters STATE_PLAYING.
                if (App.getPlayerSettings().speedPosition == 0) {
                    EventBus.getDefault().post(new MessageEvent(9001, 2.0f));
                } else if (App.getPlayerSettings().speedPosition == 1) {
                    EventBus.getDefault().post(new MessageEvent(9001, 1.5f));
                } else if (App.getPlayerSettings().speedPosition == 2) {
                    EventBus.getDefault().post(new MessageEvent(9001, 1.25f));
                } else if (App.getPlayerSettings().speedPosition == 3) {
                    EventBus.getDefault().post(new MessageEvent(9001, 1f));
                } else if (App.getPlayerSettings().speedPosition == 4) {
                    EventBus.getDefault().post(new MessageEvent(9001, 0.75f));
                } else if (App.getPlayerSettings().speedPosition == 5) {
                    EventBus.getDefault().post(new MessageEvent(9001, 0.5f));
                }
                playButton.setSelected(true);
                playButton2.setSelected(true);
                // When controlsEnabled is false, both bars stay hidden even though the overlay
                // itself is shown. Otherwise the bar for the current mode shows only if the
                // controller is currently showing the controls.
                if (controlsEnabled) {
                    if (controlWrapper.isShowing()) {
                        if (!controlWrapper.isFullScreen()) {
                            bottomContainer.setVisibility(VISIBLE);
                            bottomContainer2.setVisibility(GONE);
                        } else {
                            bottomContainer.setVisibility(GONE);
                            bottomContainer2.setVisibility(VISIBLE);
                        }
                    } else {
                        bottomContainer.setVisibility(GONE);
                        bottomContainer2.setVisibility(GONE);
                    }
                } else {
                    bottomContainer.setVisibility(GONE);
                    bottomContainer2.setVisibility(GONE);
                }

                // The overlay becomes visible only here, and the periodic setProgress calls start
                // from this point.
                setVisibility(VISIBLE);
                //开始刷新进度
                controlWrapper.startProgress();
                break;
            case VideoView.STATE_PAUSED:
                playButton.setSelected(false);
                playButton2.setSelected(false);

                break;
            case VideoView.STATE_BUFFERING:
                // During buffering, the play buttons follow the wrapper's actual playing flag and
                // progress polling pauses. The BUFFERED case below resumes polling.
                playButton.setSelected(controlWrapper.isPlaying());
                playButton2.setSelected(controlWrapper.isPlaying());
                controlWrapper.stopProgress();
                break;
            case VideoView.STATE_BUFFERED:
                playButton.setSelected(controlWrapper.isPlaying());
                playButton2.setSelected(controlWrapper.isPlaying());
                controlWrapper.startProgress();
                break;
        }
    }

    /**
     * Shows the controls and schedules their automatic fade-out. The handlers that open panels
     * call stopFadeOut instead, so the panels are not cut short by the fade.
     */
    public void showControls() {
        controlWrapper.show();
        controlWrapper.startFadeOut();
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // A mode change while a panel is open closes the panels first, then lays the controls out
        // for the new mode.
        if (settingLayout.getVisibility() == VISIBLE || danmuContainer.getVisibility() == VISIBLE) {
            hideSettingPanel();
            hideDanmuPanel();
        }
        // Leaving fullscreen carries the shown state across: the normal bar becomes visible only
        // if the fullscreen bar was visible. For example, with controls up in fullscreen and
        // bottomContainer2 visible, exiting shows bottomContainer. Entering fullscreen always
        // shows bottomContainer2.
        if (!controlWrapper.isFullScreen()) {
            titleView.setVisibility(VISIBLE);
            sysTimeView.setVisibility(GONE);
            batteryIcon.setVisibility(GONE);
            settingButton.setVisibility(GONE);
            if (bottomContainer2.getVisibility() == View.VISIBLE) {
                bottomContainer.setVisibility(VISIBLE);
            } else {
                bottomContainer.setVisibility(GONE);
            }
            bottomContainer2.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            sysTimeView.setVisibility(GONE);
            batteryIcon.setVisibility(GONE);
            settingButton.setVisibility(VISIBLE);
            bottomContainer.setVisibility(GONE);
            bottomContainer2.setVisibility(VISIBLE);
        }
        // The fullscreen button's selected state tracks the mode; other player states leave it
        // unchanged.
        switch (playerState) {
            case VideoView.PLAYER_FULL_SCREEN:
                fullscreenButton.setSelected(true);
                break;

            case VideoView.PLAYER_NORMAL:
                fullscreenButton.setSelected(false);
                break;
        }
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // On devices with a display cutout, the cutout height is used as padding on the side where
        // the cutout sits: none in portrait, left in landscape and right in reverse landscape. For
        // any other requested orientation, the padding set earlier (for example by the fullscreen
        // click) stays as it is.
        if (activity != null && controlWrapper.hasCutout()) {
            int orientation = activity.getRequestedOrientation();
            int cutoutHeight = controlWrapper.getCutoutHeight();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                bottomContainer.setPadding(0, 0, 0, 0);
                bottomContainer2.setPadding(0, 0, 0, 0);
                titleContainer.setPadding(0, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                bottomContainer.setPadding(cutoutHeight, 0, 0, 0);
                bottomContainer2.setPadding(cutoutHeight, 0, 0, 0);
                titleContainer.setPadding(cutoutHeight, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                bottomContainer.setPadding(0, 0, cutoutHeight, 0);
                bottomContainer2.setPadding(0, 0, cutoutHeight, 0);
                titleContainer.setPadding(0, 0, cutoutHeight, 0);
            }
        }
    }

    @Override
    public void setProgress(int duration, int position) {
        // While the user drags a bar, updates are skipped so the thumb is not pulled back under
        // the finger.
        if (tracking) {
            return;
        }

        if (primarySeekBar != null) {
            if (duration > 0) {
                primarySeekBar.setEnabled(true);
                secondarySeekBar.setEnabled(true);
                // Scales the position to the bar's range: with position 30000, duration 120000 and
                // max 1000, the computed value is 250. The value is computed against
                // primarySeekBar's max and written to both bars.
                int pos = (int) (position * 1.0 / duration * primarySeekBar.getMax());
                primarySeekBar.setProgress(pos);

                secondarySeekBar.setProgress(pos);
            } else {
                // A duration of zero or less, as with live or unknown-length streams, disables
                // seeking on both bars but still updates the buffer and time labels.
                primarySeekBar.setEnabled(false);
                secondarySeekBar.setEnabled(false);
            }
            int percent = controlWrapper.getBufferedPercentage();
            // At 95 percent buffered or more, the secondary progress is set to the bar's full max.
            // Below that it is percent * 10, so 40 percent gives a secondary progress of 400.
            if (percent >= 95) {
                primarySeekBar.setSecondaryProgress(primarySeekBar.getMax());
                secondarySeekBar.setSecondaryProgress(primarySeekBar.getMax());
            } else {
                primarySeekBar.setSecondaryProgress(percent * 10);
                secondarySeekBar.setSecondaryProgress(percent * 10);
            }
        }

        if (totalTimeView != null) {
            totalTimeView.setText(PlayerUtils.stringForTime(duration));
        }
        if (currTimeView != null) {
            currTimeView.setText(PlayerUtils.stringForTime(position));
        }

        if (totalTimeView2 != null) {
            totalTimeView2.setText(PlayerUtils.stringForTime(duration));
        }
        if (currTimeView2 != null) {
            currTimeView2.setText(PlayerUtils.stringForTime(position));
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fullscreen) {
            // Padding equal to the cutout height is set on both sides of each bar before toggling,
            // so the orientation-based padding of onPlayerStateChanged wins where there is a cutout.
            int firstLevelPadding = controlWrapper.getCutoutHeight();
            bottomContainer.setPadding(firstLevelPadding, 0, firstLevelPadding, 0);
            bottomContainer2.setPadding(firstLevelPadding, 0, firstLevelPadding, 0);
            titleContainer.setPadding(firstLevelPadding, 0, firstLevelPadding, 0);
            toggleFullScreen();
        } else if (i == R.id.iv_play) {
            // The normal-mode play button clears the cutout padding on all three containers before
            // toggling play; the fullscreen play button leaves the padding as it is.
            bottomContainer.setPadding(0, 0, 0, 0);
            bottomContainer2.setPadding(0, 0, 0, 0);
            titleContainer.setPadding(0, 0, 0, 0);
            controlWrapper.togglePlay();
        } else if (i == R.id.iv_play2) {
            controlWrapper.togglePlay();
        } else if (i == R.id.tv_top_after) {

            // Each settings entry follows the same order: hide the controls, cancel the fade,
            // slide the settings drawer in, then post 8006 with an int that differs per entry (4,
            // 1, 2, 3 and 0 across the branches). The drawer's content is decided by whoever
            // receives 8006.
            controlWrapper.hide();
            controlWrapper.stopFadeOut();
            showSettingPanel();
            EventBus.getDefault().post(new MessageEvent(8006, 4));


        } else if (i == R.id.tv_speed) {

            controlWrapper.hide();
            controlWrapper.stopFadeOut();
            showSettingPanel();
            EventBus.getDefault().post(new MessageEvent(8006, 1));
        } else if (i == R.id.tv_transform) {

            controlWrapper.hide();
            controlWrapper.stopFadeOut();

            showSettingPanel();
            EventBus.getDefault().post(new MessageEvent(8006, 2));
        } else if (i == R.id.ll_danmu_t_container2) {

            // Opens the danmu composer panel instead of the settings drawer; the controls are
            // hidden first so they do not cover the panel.
            controlWrapper.hide();
            controlWrapper.stopFadeOut();

            showDanmuPanel();
        } else if (i == R.id.tv_send_danmu) {

            // Sending needs a logged-in user. Without one, the method shows a toast and returns
            // before the controls are hidden, so the panel stays open with its text.
            if (null == App.getCmsUserInfo()) {
                BaseApplication.showToast("请先登录");
                return;
            }

            controlWrapper.hide();
            controlWrapper.stopFadeOut();

            // The bean copies the colour and type from danmuInfo, so a danmu uses whatever was
            // last picked in the panel, or danmuInfo's defaults if nothing was picked. It is
            // handed to subscribers as event 9002.
            String danmuContent = danmuInput.getText().toString();

            danmuInfo.setContent(danmuContent);

            CmsDanmuInfo.CmsDanmuInfoBean cmsDanmuInfoBean = new CmsDanmuInfo.CmsDanmuInfoBean();
            cmsDanmuInfoBean.setColor(danmuInfo.getColor());
            cmsDanmuInfoBean.setPosition(danmuInfo.getType());
            cmsDanmuInfoBean.setText(danmuContent);
            EventBus.getDefault().post(new MessageEvent(9002, cmsDanmuInfoBean));

            // After posting, the panel slides away and the input is cleared for the next message.
            hideDanmuPanel();
            danmuInput.setText("");
        } else if (i == R.id.ll_danmu_color_1) {
            // Each colour swatch moves the visible marker to its own entry and stores its colour
            // string in danmuInfo for the next send.
            selectDanmuColor(danmuColorText1);
            danmuInfo.setColor("#FFffff");
        } else if (i == R.id.ll_danmu_color_2) {
            selectDanmuColor(danmuColorText2);
            danmuInfo.setColor("#FF0000");
        } else if (i == R.id.ll_danmu_color_3) {
            selectDanmuColor(danmuColorText3);
            danmuInfo.setColor("#FFFF00");
        } else if (i == R.id.ll_danmu_color_4) {
            selectDanmuColor(danmuColorText4);
            danmuInfo.setColor("#01863B");
        } else if (i == R.id.ll_danmu_color_5) {
            selectDanmuColor(danmuColorText5);
            danmuInfo.setColor("#01A0EA");
        } else if (i == R.id.ll_danmu_color_6) {
            selectDanmuColor(danmuColorText6);
            danmuInfo.setColor("#DF027E");
        } else if (i == R.id.ll_danmu_color_7) {
            selectDanmuColor(danmuColorText7);
            danmuInfo.setColor("#8DBF1F");
        } else if (i == R.id.ll_danmu_color_8) {
            selectDanmuColor(danmuColorText8);
            danmuInfo.setColor("#012E72");
        } else if (i == R.id.ll_danmu_position_1) {
            // The three position rows store type values 1, 5 and 4 respectively in danmuInfo;
            // these are the values later copied into the bean's position.
            selectDanmuPosition(danmuPositionContainer1);
            danmuInfo.setType(1);
        } else if (i == R.id.ll_danmu_position_2) {
            selectDanmuPosition(danmuPositionContainer2);
            danmuInfo.setType(5);
        } else if (i == R.id.ll_danmu_position_3) {
            selectDanmuPosition(danmuPositionContainer3);
            danmuInfo.setType(4);
        } else if (i == R.id.tv_danmu) {
            // Flips the stored danmu flag and shows or hides the danmu controls to match.
            if (App.getPlayerSettings().danmuEnable) {
                danmuSettingButton.setVisibility(INVISIBLE);
                danmuSwitchContainer.setVisibility(INVISIBLE);
                App.getPlayerSettings().danmuEnable = false;
            } else {
                danmuSettingButton.setVisibility(VISIBLE);
                danmuSwitchContainer.setVisibility(VISIBLE);
                App.getPlayerSettings().danmuEnable = true;
            }
            // The setting is written back through App so the new flag persists. The toggle's
            // selected state is then synced, and 8019 is posted so subscribers can react to the
            // change.
            App.setPlayerSettings(App.getPlayerSettings());
            danmuButton.setSelected(App.getPlayerSettings().danmuEnable);
            EventBus.getDefault().post(new MessageEvent(8019, null));
        } else if (i == R.id.im_video_dm_setting) {

            controlWrapper.hide();
            controlWrapper.stopFadeOut();

            showSettingPanel();
            EventBus.getDefault().post(new MessageEvent(8006, 3));

        } else if (i == R.id.im_video_setting) {

            controlWrapper.hide();
            controlWrapper.stopFadeOut();

            showSettingPanel();
            EventBus.getDefault().post(new MessageEvent(8006, 0));

        } else if (i == R.id.im_video_gx) {

            // The share popup receives the title and URL captured by setTitle.
            controlWrapper.hide();
            controlWrapper.stopFadeOut();

            XPopup.Builder builder = new XPopup.Builder(getContext());
            builder.autoOpenSoftInput(false);

            BasePopupView popBack = new ShareBottomPopup(getContext(), shareTitle, shareUrl);
            builder.asCustom(popBack);
            popBack.show();
        } else if (i == R.id.iv_dlan) {

            // Unlike the other popups, the DLNA device list opens without hiding the controls or
            // stopping their fade.
            BasePopupView popBack = new DlanListPopBack(getContext());
            XPopup.Builder builder = new XPopup.Builder(getContext());
            builder.asCustom(popBack);
            popBack.show();
        } else if (i == R.id.vip_container_open_adv) {

            // Both VIP branches only show a toast and post an event code (7000 or 8020); whatever
            // follows is left to the subscribers.
            controlWrapper.hide();
            controlWrapper.stopFadeOut();

            BaseApplication.showToast("观看广告成功");
            EventBus.getDefault().post(new MessageEvent(7000, null));
        } else if (i == R.id.vip_container_vip_free) {

            controlWrapper.hide();
            controlWrapper.stopFadeOut();

            BaseApplication.showToast("开通VIP");
            EventBus.getDefault().post(new MessageEvent(8020, null));
        } else if (i == R.id.iv_player_pip) {

            // Picture-in-picture is requested by posting 9208 after hiding the controls; this view
            // does not change the window mode itself.
            controlWrapper.hide();
            controlWrapper.stopFadeOut();

            BaseApplication.showToast("开启小窗口");
            EventBus.getDefault().post(new MessageEvent(9208, null));
        }
    }

    /**
     * Hides all eight markers, then shows the one for the chosen swatch. Because of this order,
     * the argument must be one of the eight fields for exactly one marker to stay visible.
     */
    private void selectDanmuColor(TextView textView) {
        danmuColorText1.setVisibility(GONE);
        danmuColorText2.setVisibility(GONE);
        danmuColorText3.setVisibility(GONE);
        danmuColorText4.setVisibility(GONE);
        danmuColorText5.setVisibility(GONE);
        danmuColorText6.setVisibility(GONE);
        danmuColorText7.setVisibility(GONE);
        danmuColorText8.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
    }

    private void selectDanmuPosition(LinearLayout view) {
        // Resets all three rows (text not selected, icon tinted black) and then highlights the
        // chosen row. Passing a row that is not one of the three still highlights it, but leaves
        // the three reset.
        ImageView iv1 = (ImageView) danmuPositionContainer1.getChildAt(0);
        TextView textView1 = (TextView) danmuPositionContainer1.getChildAt(1);

        textView1.setSelected(false);
        iv1.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));

        ImageView iv2 = (ImageView) danmuPositionContainer2.getChildAt(0);
        TextView textView2 = (TextView) danmuPositionContainer2.getChildAt(1);

        textView2.setSelected(false);
        iv2.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));

        ImageView iv3 = (ImageView) danmuPositionContainer3.getChildAt(0);
        TextView textView3 = (TextView) danmuPositionContainer3.getChildAt(1);

        textView3.setSelected(false);
        iv3.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));

        ImageView iv = (ImageView) view.getChildAt(0);
        TextView textView = (TextView) view.getChildAt(1);


        textView.setSelected(true);
        // The chosen row's icon gets the highlight tint, and its text gets the selected state.
        iv.setImageTintList(ColorStateList.valueOf(Color.parseColor("#3CE68E")));
    }

    /**
     * 横竖屏切换
     */
    private void toggleFullScreen() {
        // Fullscreen is toggled through the wrapper's video-size-aware method, which receives the
        // activity found from the context.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        controlWrapper.toggleFullScreenByVideoSize(activity);
    }

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; setProgress checks it.
     */
    private boolean tracking;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
        controlWrapper.stopProgress();
        controlWrapper.stopFadeOut();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates caused by setProgress itself arrive with fromUser false and are ignored here.
        if (!fromUser) {
            return;
        }

        // Previews the target time during a drag: with duration 600000, progress 500 and max 1000,
        // the label shows the time for 300000. Both time labels are updated, whichever bar is
        // dragged.
        long newPosition = (controlWrapper.getDuration() * progress) / primarySeekBar.getMax();
        if (currTimeView != null)
            currTimeView.setText(PlayerUtils.stringForTime((int) newPosition));
        if (currTimeView2 != null)
            currTimeView2.setText(PlayerUtils.stringForTime((int) newPosition));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek target is computed from the dragged bar's progress, scaled by primarySeekBar's
        // max. The method clears tracking and only then restarts polling and the fade timer, so
        // the next setProgress call is not skipped.
        long newPosition = (controlWrapper.getDuration() * seekBar.getProgress()) / primarySeekBar.getMax();
        controlWrapper.seekTo((int) newPosition);
        tracking = false;
        controlWrapper.startProgress();
        controlWrapper.startFadeOut();
    }

    /**
     * Static, so it holds no reference to the outer view, only to the icon it updates.
     */
    private static class BatteryReceiver extends BroadcastReceiver {

        private final ImageView icon;

        public BatteryReceiver(ImageView icon) {
            this.icon = icon;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras is ignored.
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            int current = bundle.getInt(BatteryManager.EXTRA_LEVEL); // 获得当前电量
            int total = bundle.getInt(BatteryManager.EXTRA_SCALE); // 获得总电量
            // Converts level and scale to a percentage, for example level 45 and scale 100 give
            // 45. The percentage is then set as the icon drawable's level.
            int percent = current * 100 / total;
            icon.getDrawable().setLevel(percent);
        }
    }

    /**
     * Besides setting the visible title, it stores the title and fetches the share URL from
     * AdUtils for the share popup.
     */
    public void setTitle(String title) {
        shareTitle = title;
        shareUrl = AdUtils.getShareUrl();
        titleView.setText(title);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag stops repeated attach calls from registering the receiver again; detaching
        // unregisters it.
        if (!receiverRegistered) {
            Context context = getContext();
            context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiverRegistered) {
            getContext().unregisterReceiver(batteryReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * The animation is posted so that it runs after a layout pass, when getHeight is no longer
     * zero. The panel starts one full height below its place and slides up to zero over 300 ms; it
     * is made visible when the animation starts.
     */
    private void showDanmuPanel() {
        danmuContainer.post(new Runnable() {
            @Override
            public void run() {
                danmuContainer.setTranslationY(danmuContainer.getHeight());
                danmuContainer.animate()
                        .translationY(0)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                danmuContainer.setVisibility(VISIBLE);
                            }
                        })
                        .start();
            }
        });
    }

    private void hideDanmuPanel() {
        // Slides the panel down by its own height over 200 ms and sets it GONE only when the
        // animation ends. A show started meanwhile on the same view replaces this animation and
        // its listener.
        danmuContainer.animate()
                .translationY(danmuContainer.getHeight())
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        danmuContainer.setVisibility(GONE);
                    }
                })
                .start();
    }

    private void showSettingPanel() {
        // Slides the drawer back to translation zero over 300 ms and makes it visible when the
        // animation starts. It relies on hideSettingPanel, or the layout, to have moved the drawer
        // off screen beforehand.
        settingLayout.animate()
                .translationX(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        settingLayout.setVisibility(VISIBLE);
                    }
                })
                .start();
    }

    private void hideSettingPanel() {
        // Moves the drawer 340 dp along X and sets it INVISIBLE, not GONE, at the end. The view
        // keeps its measured size, and the visibility checks elsewhere treat it as closed.
        settingLayout.animate()
                .translationX(PlayerUtils.dp2px(getContext(), 340))
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        settingLayout.setVisibility(INVISIBLE);
                    }
                })
                .start();
    }

    /**
     * Stores the play source and immediately shows the VideoSettingFg fragment with it as an
     * argument.
     */
    public void setPlayerInfo(StickyTitleAdapter.VodDetail.PlaySource playMovieUrlInfo) {
        this.playUrlInfo = playMovieUrlInfo;
        showFragment(VideoSettingFg.class);
    }

    /**
     * Shows the fragment of the given class in the fl_cont container, reusing an instance found by
     * its class-name tag or creating one through its no-argument constructor. Returns true only
     * when the target is the same instance that was already current. Any exception is printed and
     * yields false, with no transaction committed.
     */
    public boolean showFragment(Class<? extends BaseFragment> targetFragmentClass) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // The previous fragment is hidden, not removed, so switching back reuses its instance
            // and state.
            if (currentFragment != null && currentFragment.getClass() != targetFragmentClass) {
                transaction.hide(currentFragment);
            }
            BaseFragment targetFragment = (BaseFragment) fragmentManager.findFragmentByTag(targetFragmentClass.getName());
            if (targetFragment == null) {
                targetFragment = targetFragmentClass.newInstance();
            }

            // The arguments are replaced on every call, so each shown fragment receives the
            // current playUrlInfo, even a reused instance.
            Bundle args = new Bundle();
            args.putSerializable("playUrlInfo", playUrlInfo);
            targetFragment.setArguments(args);

            // A new fragment is added under its class name as the tag; this is the tag that the
            // lookup above uses for later reuse.
            if (!targetFragment.isAdded()) {
                transaction.add(R.id.fl_cont, targetFragment, targetFragment.getClass().getName());
                transaction.show(targetFragment);
            } else {
                transaction.show(targetFragment);
            }

            // Compared before currentFragment is updated, so the return value tells the caller
            // whether the fragment shown was already the current one.
            boolean isOverlap = currentFragment == targetFragment;
            currentFragment = targetFragment;
            transaction.commit();

            return isOverlap;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface OnVideoControlListener {

    }

    /**
     * Meant for back-press handling. If the settings drawer is visible, it starts hiding it and
     * returns true to report the press as consumed; otherwise it returns false and leaves
     * everything unchanged.
     */
    public boolean getHideSettingBack() {
        if (settingLayout.getVisibility() == VISIBLE) {
            hideSettingPanel();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Delivered on the main thread, so the wrapper and view calls here are made on the UI thread.
     * Each case casts event.object to the boxed type it expects, so a payload of any other type
     * throws ClassCastException and a null payload throws NullPointerException on unboxing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllEvent(MessageEvent event) {
        switch (event.message) {
            case 7001:
                // The 7001 payload must be a Long; its value is written into the VIP countdown
                // text.
                long time = (long) event.object;
                containerTimeText.setText(time + "分钟后看广告");
                break;
            case 9001:
                // Event 9001 is also the one posted by onPlayStateChanged, so the stored speed
                // reaches the player through this branch.
                float speed = (float) event.object;
                controlWrapper.setSpeed(speed);
                break;
            case 8007:
                // Events 8007, 8008 and 8009 pass an Integer scale type, a Float rotation and a
                // Boolean mute flag straight to the wrapper.
                int ScreenScaleType = (int) event.object;
                controlWrapper.setScreenScaleType(ScreenScaleType);
                break;
            case 8008:
                float rotation = (float) event.object;

                controlWrapper.setRotation(rotation);
                break;
            case 8009:
                boolean isMute = (boolean) event.object;
                controlWrapper.setMute(isMute);
                break;
            default:
                break;
        }
    }

    public void setmOnVideoControlListener(OnVideoControlListener onVideoControlListener) {


    }
}
