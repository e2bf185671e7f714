/*
 * Hosts the shared player for one video. initSubViews moves the pip VideoView into this page and
 * wires its controller, initData loads the video's details, and initPages builds the tabs once
 * they arrive. Playback starts only when a 9000 event hands over a source. play, parse and
 * startPlay then resolve and start the address, while saveHistory, loadDanmu and the progress
 * check in VodController all act on the same playSource. The static current field and the shared
 * part list let a newer page take over the event registrations of a page that is still closing.
 */
package cc.fenvatec.ui.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cc.fenvatec.R;
import cc.fenvatec.adapter.StickyTitleAdapter;
import cc.fenvatec.adapter.StickyTitleAdapter.VodDetail.PlaySource;
import cc.fenvatec.adapter.StickyTitleAdapter.VodDetail.PlayUrl;
import cc.fenvatec.ads.util.ViewUtils;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseActivity;
import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.base.BaseView;
import cc.fenvatec.base.ReviewPage;
import cc.fenvatec.base.VideoInfoPage;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.CmsDanmuInfo;
import cc.fenvatec.bean.cms.CmsVodInfo;
import cc.fenvatec.bean.cms.Urlparse;
import cc.fenvatec.dao.DaoManager;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.ui.dialog.DownPop;
import cc.fenvatec.ui.pip.FloatVideoManager;
import cc.fenvatec.ui.video.ui.component.VodControlView;
import cc.fenvatec.util.CryptoUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;
import com.lxj.xpopup.XPopup;
import com.nesp.android.cling.control.ClingPlayControl;
import com.nesp.android.cling.control.callback.ControlCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * Video page: the player with VodControlView on top, and the details and comments tabs below.
 * Its parts talk to it through EventBus: 9000 plays a source's current episode, 9003 next
 * episode, 9006 saves the watch position before a change, 9002 sends a danmu, 8019 shows or hides
 * danmu, 9208 moves the player into the floating window, 9004 casts to the picked DLNA device.
 * Play errors post 9005, which makes the episode list try the next source.
 */
public class PlayerActivityJavaPip extends BaseActivity {
    /**
     * Views and adapters of the page that registered with EventBus themselves; unregistered when
     * the page goes.
     */
    public static List<Object> myEventBusObjec = new ArrayList<>();
    /**
     * The page that last ran initSubViews. onDestroy of an older page compares itself against it,
     * so it does not unregister parts that a newer page has already registered.
     */
    private static PlayerActivityJavaPip current;

    /**
     * Id read from the vod_id extra, 0 when absent; it is sent with the detail, danmu and history
     * calls.
     */
    private long vodId;
    private StickyTitleAdapter.VodDetail detail;
    private FrameLayout playerContainer;
    private VideoView videoView;
    private VodControlView vodControlView;
    private TextView danmuShow;
    /**
     * Source whose episode is playing, set by play. It stays null until the first 9000 event, and
     * until then nextEpisode, saveHistory, sendDanmu and the download button do nothing.
     */
    private PlaySource playSource;
    /**
     * Last address given to startPlay, after any parse step; cast sends this address to the
     * device.
     */
    private String playUrl;
    /**
     * Details and comments pages in tab order, filled once by initPages; onDestroy unregisters
     * each of them from EventBus.
     */
    private final List<BaseView> pages = new ArrayList<>();

    public static void start(Context context, long vodId, String vodName, boolean flag) {
        start(context, vodId, vodName, flag, false);
    }

    /**
     * The two flags' meanings are not shown by the callers. A context that is no Activity (the
     * application) needs a new task.
     */
    public static void start(Context context, long vodId, String vodName, boolean flag, boolean flag2) {
        // Both overloads end here and pass only the id and the name; the page fetches everything
        // else itself in initData.
        Intent intent = new Intent(context, PlayerActivityJavaPip.class);
        intent.putExtra("vod_id", vodId);
        intent.putExtra("vod_name", vodName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Kept in a field so that onDestroy can remove this same instance from the shared pip player.
     */
    private final BaseVideoView.OnStateChangeListener stateListener = new BaseVideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            // Only errors and completion are handled; every other state change is ignored.
            if (playState == VideoView.STATE_ERROR) {
                BaseApplication.showToast("播放失败,正在尝试其他播放源");
                EventBus.getDefault().post(new MessageEvent(9005, null));
            } else if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                // A finished episode moves on through nextEpisode; on the last episode it only
                // shows a toast.
                nextEpisode();
            }
        }
    };

    @Override
    protected int intView() {
        return R.layout.activity_player_java_pip;
    }

    @Override
    protected void initSubViews() {
        // A page still closing leaves its registered parts behind.
        unregisterParts();
        // current is claimed after the old parts are cleared, so parts added to myEventBusObjec
        // from here on belong to this page.
        current = this;
        playerContainer = findViewById(R.id.fl_player);
        danmuShow = findViewById(R.id.tv_danmu_show);
        // Starts from the saved danmu setting; 8019 reads the setting again when it changes.
        danmuShow.setVisibility(App.getPlayerSettings().danmuEnable ? View.VISIBLE : View.GONE);
        // The player lives in FloatVideoManager ("pip"), so it can move to the floating window.
        FloatVideoManager.getInstance().hideFloat();
        videoView = VideoViewManager.instance().get("pip");
        // The player is looked up under the "pip" key rather than created, so it may still be
        // attached elsewhere. It is detached first because adding a view that already has a parent
        // throws.
        ViewUtils.removeFromParent(videoView);
        // Index 0 places the player beneath any views the container already holds.
        playerContainer.addView(videoView, 0);
        // A new controller is built each time; it binds VodControlView and this page's back and
        // progress rules to the shared player.
        VodController controller = new VodController(this);
        vodControlView = new VodControlView(this);
        controller.addControlComponent(vodControlView);
        videoView.setVideoController(controller);
        videoView.addOnStateChangeListener(stateListener);
    }

    @Override
    protected void initData() {
        vodId = getIntent().getLongExtra("vod_id", 0);
        vodControlView.setTitle(getIntent().getStringExtra("vod_name"));
        HashMap<String, Object> params = new HashMap<>();
        params.put("vod_id", vodId);
        // On success, initPages builds the tabs below the player. On any other outcome only a
        // toast is shown, and the page stays without tabs.
        QJHttpMethod.getVodDetail(params, new IHttpCallBack<QJHttpResult<StickyTitleAdapter.VodDetail>>() {
            @Override
            public void onSuccess(QJHttpResult<StickyTitleAdapter.VodDetail> result) {
                // A reply that arrives after finish is dropped, so no pages are built for a
                // closing page.
                if (result.isSuccessful() && !isFinishing()) {
                    detail = result.getData();
                    initPages();
                } else {
                    BaseApplication.showToast(result.msg);
                }
            }
        }, new FailureListener() {
            @Override
            public void onFailure() {
                BaseApplication.showToast("加载失败");
            }
        }, new ErrorListener() {
            @Override
            public void onError(int code, String msg) {
                BaseApplication.showToast("加载失败:" + msg);
            }
        });
    }

    @Override
    protected void initEvent() {
    }

    /**
     * Details and comments tabs, each built when first shown (as WeekFg does), and the download sheet.
     */
    private void initPages() {
        // Both pages get the same detail object; index 0 is details and index 1 is comments,
        // matching getPageTitle.
        pages.add(new VideoInfoPage(this, detail));
        pages.add(new ReviewPage(this, detail));
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Pages stay in the list, so the same root view is added back each time the pager
                // builds the position, and destroyItem only detaches it.
                container.addView(pages.get(position).rootView);
                return pages.get(position).rootView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "详情" : "评论";
            }
        });
        // initData runs on every selection, not only the first one.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pages.get(position).initData();
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        // The pager does not report the starting page as selected, so the details tab is loaded
        // here directly.
        pages.get(0).initData();
        // Episodes of the source playing, for download.
        findViewById(R.id.tv_download).setOnClickListener(v -> {
            // Until a source has played there is nothing to list, so taps are ignored.
            if (playSource != null) {
                new XPopup.Builder(this).asCustom(new DownPop(this, playSource, detail.getVod())).show();
            }
        });
    }

    @Override
    public void getActivityMsgEvent(MessageEvent event) {
        switch (event.message) {
            case 9000:
                play((PlaySource) event.object);
                break;
            case 9003:
                nextEpisode();
                break;
            case 9006:
                // Saves the live player position, unlike play, which saves the source's stored
                // position.
                saveHistory(videoView.getCurrentPosition());
                break;
            case 9002:
                sendDanmu((CmsDanmuInfo.CmsDanmuInfoBean) event.object);
                break;
            case 8019:
                danmuShow.setVisibility(App.getPlayerSettings().danmuEnable ? View.VISIBLE : View.GONE);
                break;
            case 9208:
                // The floating window needs the overlay permission; without it the user is sent to
                // grant it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                    // The break leaves the page open and playing here; after granting the
                    // permission, 9208 has to be sent again.
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                    break;
                }
                FloatVideoManager manager = FloatVideoManager.getInstance();
                // The target class is set and the float shown before finish; onDestroy then
                // releases the player only if it is still in playerContainer.
                manager.setTargetClass(PlayerActivityJavaPip.class);
                manager.showFloat();
                finish();
                break;
            case 9004:
                cast();
                break;
            default:
                break;
        }
    }

    /**
     * Plays the source's current episode, resolving its address first when parse_type is "1".
     */
    private void play(PlaySource source) {
        // playSource is set first because parse, startPlay, saveHistory and loadDanmu all read it.
        playSource = source;
        vodControlView.setPlayerInfo(source);
        // currentPosition indexes getUrls. For example, position 2 of a 10-item list plays the
        // third episode and titles it with that item's name.
        PlayUrl url = source.getUrls().get(source.currentPosition);
        vodControlView.setTitle(detail.getVod().getVodName() + " " + url.getName());
        // History is written before playback starts, using the stored resume point or 0, so even
        // an episode that fails to load is recorded.
        saveHistory(source.currentVoidPosition == null ? 0 : source.currentVoidPosition);
        loadDanmu();
        // Any other parse_type, including null, plays the stored address as it is.
        if ("1".equals(source.getPlayer_info().getParse_type())) {
            parse(url);
        } else {
            startPlay(url.getUrl());
        }
    }

    /**
     * Resolves a play address as DownPop.apiJx does; a failure counts as a play error.
     */
    private void parse(PlayUrl url) {
        StickyTitleAdapter.VodDetail.PlayerInfo info = playSource.getPlayer_info();
        HashMap<String, Object> items = new HashMap<>();
        // Request fields for getVodParse: the parse api, the encrypted address, the episode token
        // and the parse type.
        items.put("parse_api", info.getParse());
        // If encryption throws, the url field is left out and the request is still sent.
        try {
            items.put("url", CryptoUtil.encrypt(url.getUrl(), "REPLACE_KEY_16CH", "REPLACE_KEY_16CH"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        items.put("token", url.getToken());
        items.put("player_parse_type", info.getPlayer_parse_type());
        // Type "2" also sends the api and the raw address joined with nothing between them; a
        // parse of "A" and a url of "B" give "AB".
        if ("2".equals(info.getPlayer_parse_type())) {
            items.put("base_api", info.getParse() + url.getUrl());
        }
        QJHttpMethod.getVodParse(items, new IHttpCallBack<QJHttpResult<Urlparse>>() {
            @Override
            public void onSuccess(QJHttpResult<Urlparse> data) {
                try {
                    // A null data body, unparseable json or a missing code each throw here and end
                    // in parseFailed, the same as a rejected reply.
                    JSONObject json = JSON.parseObject(data.getData().json);
                    // Both the wrapper and the inner json must report success; only then is the
                    // json's url played.
                    if (data.isSuccessful() && json.getInteger("code") == 200) {
                        startPlay(json.getString("url"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on every outcome other than a played address, with the server's message.
                parseFailed(data.msg);
            }
        }, new FailureListener() {
            @Override
            public void onFailure() {
                parseFailed("onFailure");
            }
        }, new ErrorListener() {
            @Override
            public void onError(int code, String msg) {
                parseFailed(msg);
            }
        });
    }

    /**
     * All three failure paths meet here. Posting 9005 treats a failed parse the same as a play
     * error.
     */
    private void parseFailed(String msg) {
        BaseApplication.showToast("解析失败:" + msg);
        EventBus.getDefault().post(new MessageEvent(9005, null));
    }

    /**
     * Starts the address with the source's headers and user agent, resuming at the saved point or
     * else past the opening to skip.
     */
    private void startPlay(String url) {
        playUrl = url;
        StickyTitleAdapter.VodDetail.PlayerInfo info = playSource.getPlayer_info();
        // Headers are rebuilt on each call from the source's list; a name repeated in the list
        // keeps its last value.
        HashMap<String, String> headers = new HashMap<>();
        if (info.getHeaders() != null) {
            for (StickyTitleAdapter.VodDetail.KeyValue header : info.getHeaders()) {
                headers.put(header.getName(), header.getValue());
            }
        }
        // A non-empty user agent is put after the list, so it replaces any User-Agent header taken
        // from the list.
        if (info.getUser_agent() != null && !info.getUser_agent().isEmpty()) {
            headers.put("User-Agent", info.getUser_agent());
        }
        // release stops the previous address before the new one is set on the same player.
        videoView.release();
        videoView.setUrl(url, headers);
        // A saved point greater than 0 wins over the opening skip. With a saved point of 0 and
        // skipStart of 30, play starts at 30000 ms; with a saved point of 95000, it starts at
        // 95000.
        if (playSource.currentVoidPosition != null && playSource.currentVoidPosition > 0) {
            videoView.skipPositionWhenPlay(playSource.currentVoidPosition.intValue());
        } else if (App.getPlayerSettings().skipStart > 0) {
            // A new episode starts past the opening to skip.
            videoView.skipPositionWhenPlay(App.getPlayerSettings().skipStart * 1000);
        }
        videoView.start();
    }

    private void nextEpisode() {
        if (playSource == null) {
            return;
        }
        // At position 3 of 5 items, next is 4 and that episode is played. At position 4, next is
        // 5, which equals the size, so only the toast shows.
        int next = playSource.currentPosition + 1;
        if (next < playSource.getUrls().size()) {
            // The episode list marks the next one (8004), then it is played (9000).
            EventBus.getDefault().post(new MessageEvent(8004, next));
            EventBus.getDefault().post(new MessageEvent(9000, playSource));
        } else {
            BaseApplication.showToast("已经是最后一集了");
        }
    }

    /**
     * Stores the episode playing and the position in the watch history, then posts 8013.
     */
    private void saveHistory(long position) {
        // Without a source there is no episode to record, for example when onPause comes before
        // any 9000 event.
        if (playSource == null) {
            return;
        }
        CmsVodInfo info = new CmsVodInfo();
        info.setVodId(vodId);
        info.setVodName(detail.getVod().getVodName());
        info.setVodPic(detail.getVod().getVodPic());
        // The remark holds the episode's name, and the list position and url position let the
        // episode be found again.
        info.setRemark(playSource.getUrls().get(playSource.currentPosition).getName());
        info.setVodPlayListPosition(playSource.vodPlayListPosition);
        info.setUrlPosition(playSource.currentPosition);
        // position is whatever the caller passes: the live player position from onPause and 9006,
        // or the stored point from play.
        info.setCurrentPosition(position);
        DaoManager.HistoryDao.save(info);
        EventBus.getDefault().post(new MessageEvent(8013, null));
    }

    private void loadDanmu() {
        // Cleared first so the previous episode's danmu do not mix with the new list.
        danmuShow.setText("");
        HashMap<String, Object> params = new HashMap<>();
        params.put("vod_id", vodId);
        params.put("url_position", playSource.currentPosition);
        QJHttpMethod.getDanmuList(params, new IHttpCallBack<QJHttpResult<CmsDanmuInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsDanmuInfo> result) {
                if (result.isSuccessful() && result.getData() != null && result.getData().getDanmu_list() != null) {
                    for (CmsDanmuInfo.CmsDanmuInfoBean danmu : result.getData().getDanmu_list()) {
                        // Each danmu is appended as its own line, in the order the server returns
                        // them.
                        danmuShow.append(danmu.getText() + "\n");
                    }
                }
            }
        }, null, null);
    }

    /**
     * Guarded like saveHistory, since the danmu is tied to the playing episode's position.
     */
    private void sendDanmu(CmsDanmuInfo.CmsDanmuInfoBean danmu) {
        if (playSource == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("vod_id", vodId);
        params.put("url_position", playSource.currentPosition);
        params.put("text", danmu.getText());
        // A danmu whose colour was never picked is white.
        params.put("color", danmu.getColor() == null ? "#FFffff" : danmu.getColor());
        params.put("position", danmu.getPosition());
        // time is in whole seconds: a position of 125400 ms sends 125.
        params.put("time", videoView.getCurrentPosition() / 1000);
        QJHttpMethod.sendDanmu(params, new IHttpCallBack<QJHttpResult<Object>>() {
            @Override
            public void onSuccess(QJHttpResult<Object> result) {
                BaseApplication.showToast(result.msg);
                if (result.isSuccessful()) {
                    // The text shows locally only after the server accepts it, so a failed send
                    // adds no line.
                    danmuShow.append(danmu.getText() + "\n");
                }
            }
        }, new FailureListener() {
            @Override
            public void onFailure() {
                BaseApplication.showToast("发送失败");
            }
        }, new ErrorListener() {
            @Override
            public void onError(int code, String msg) {
                BaseApplication.showToast("发送失败");
            }
        });
    }

    /**
     * Sends the address playing to the DLNA device picked in DlanListPopBack.
     */
    private void cast() {
        // 把正在播放的地址投到弹窗里选中的设备
        new ClingPlayControl().playNew(playUrl, new ControlCallback() {
            // The outcome is shown only as a toast; no state of this page changes.
            @Override
            public void success() {
                BaseApplication.showToast("正在投放");
            }

            @Override
            public void fail() {
                BaseApplication.showToast("投放失败");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is offered first to the control view and then to the player through VodController;
        // the page closes only if neither of them consumes it.
        if (vodControlView.getHideSettingBack() || videoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved on every pause, including when the page goes to the floating
        // window and finishes.
        saveHistory(videoView.getCurrentPosition());
        // The shared player is paused and resumed through FloatVideoManager rather than through
        // videoView directly.
        FloatVideoManager.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatVideoManager.getInstance().resume();
    }

    @Override
    protected void onDestroy() {
        // Removed so the shared player stops calling into this finished page.
        videoView.removeOnStateChangeListener(stateListener);
        // Another video page may hold the player already.
        if (videoView.getParent() == playerContainer) {
            // Released only while the player still sits in this page's container; once it has been
            // moved elsewhere, it is left alone.
            FloatVideoManager.getInstance().release();
        }
        // Only the page that last claimed current clears the shared list, so an older page closing
        // late leaves a newer page's registrations in place.
        if (current == this) {
            unregisterParts();
            current = null;
        }
        // Every page is unregistered, whether or not it was ever shown.
        for (BaseView page : pages) {
            EventBus.getDefault().unregister(page);
        }
        super.onDestroy();
    }

    /**
     * Unregisters every part in the shared list and empties it. It is called when a page starts
     * and from the current page's onDestroy.
     */
    private static void unregisterParts() {
        for (Object part : myEventBusObjec) {
            EventBus.getDefault().unregister(part);
        }
        myEventBusObjec.clear();
    }

    /**
     * Player controller: taps show and hide VodControlView; back leaves full screen first.
     */
    class VodController extends GestureVideoController {
        VodController(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            // 0 means the controller has no layout of its own; its visible controls come from
            // VodControlView.
            return 0;
        }

        @Override
        public boolean onBackPressed() {
            // In full screen, back only leaves full screen and reports the event as handled;
            // otherwise the base controller decides.
            return mControlWrapper.isFullScreen() ? stopFullScreen() : super.onBackPressed();
        }

        /**
         * Reaching the ending to skip plays the next episode, if there is one.
         */
        @Override
        protected void setProgress(int duration, int position) {
            // skipEnd is in seconds. A value of 90 gives end 90000 ms, so a 2700000 ms episode
            // jumps at 2610000 ms.
            int end = App.getPlayerSettings().skipEnd * 1000;
            // duration > end keeps short videos whole: with end at 90000, a 60000 ms clip never
            // skips. On the last episode nothing happens, so no toast repeats on each tick.
            if (end > 0 && duration > end && position >= duration - end
                    && playSource.currentPosition + 1 < playSource.getUrls().size()) {
                // Progress updates stop before moving on, so later ticks inside the same window do
                // not call nextEpisode again.
                stopProgress();
                nextEpisode();
            }
        }
    }
}
