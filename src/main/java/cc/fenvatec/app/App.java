/*
 * App is the application object that keeps process-wide state in static fields; most getters
 * return the field if set, otherwise read it from CacheUtil under a fixed key, and most setters
 * write both the field and the cache so the two stay in step. Its onCreate runs after
 * BaseApplication.onCreate, which publishes the instance and initialises CacheUtil, so the
 * cache-backed getters can read the store from then on. It then registers the API host and the two
 * OkHttp interceptors in Configurator, opens the DaoMaster database and configures the ads,
 * analytics, player and download libraries. The activities list is filled and emptied by
 * BaseActivity and walked by ProxyInterceptor when a login expires.
 */
package cc.fenvatec.app;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.multidex.MultiDex;

import cc.fenvatec.R;
import cc.fenvatec.ads.AdServiceHolder;
import cc.fenvatec.bean.app.NoticetList;
import cc.fenvatec.bean.cms.CmsUserInfo;
import cc.fenvatec.bean.cms.MainHistoryBean;
import cc.fenvatec.bean.cms.PlayerSettingInfo;
import cc.fenvatec.bean.cms.StartupBean;
import cc.fenvatec.bean.cms.TVHistory;
import cc.fenvatec.bean.cms.TypeBean;
import cc.fenvatec.bean.cms.UserInfoBean;
import cc.fenvatec.bean.qiji.http.config.AppHomeConfig;
import cc.fenvatec.bean.response.LiveUserVO;
import cc.fenvatec.bean.response.NoticeBean;
import cc.fenvatec.dao.DaoMaster;
import cc.fenvatec.dao.DaoSession;
import cc.fenvatec.down.AppDownloadListener;
import cc.fenvatec.util.CacheUtil;

import com.jeffmony.downloader.VideoDownloadConfig;
import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.lordavo.robot.core.app.ConfigKeys;
import com.lordavo.robot.core.app.Configurator;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class App extends BaseApplication {


    /**
     * Runs once when the class is loaded, before any SmartRefreshLayout exists, so every refresh
     * layout that does not set its own header or footer gets these classic ones.
     */
    static
    {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                  return new ClassicsHeader(context);

            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                // Only the footer's drawable size is changed; the header keeps the library
                // defaults.
                classicsFooter.setDrawableSize(20.0f);
                return classicsFooter;
            }
        });
    }

    public static AppHomeConfig homeConfig;
    /**
     * One shared list instance; replaceVideoTasks refills it in place, so a reference obtained
     * from getVideoTasks keeps seeing the current contents.
     */
    private static List<VideoTaskItem> videoTasks = new ArrayList<>();
    /**
     * Held in memory only: setUserToken never writes it to the cache, so it is null after a
     * process restart until set again.
     */
    public static String userToken;

    public static String defaultFlag = "xx";
    public static String appAlias;
    public static TVHistory tvHistory;
    public static CmsUserInfo cmsUserInfo;
    public static MainHistoryBean mainHistory;

    public static PlayerSettingInfo playerSettings;
    public static StartupBean startupInfo;

    public static LiveUserVO liveUser;
    public static List<TypeBean> typeBeans;
    public static NoticetList notices;
    /**
     * Null until initDatabase runs inside onCreate.
     */
    DaoSession daoSession;

    /**
     * Activities in creation order, added in BaseActivity.onCreate and removed in its onDestroy.
     */
    public List<Activity> activities = new ArrayList<>();

    public String getAppName() {
        return "dm";
    }


    /**
     * Lazy load: if neither the field nor the cache has a value, null is returned and every later
     * call reads the cache again.
     */
    public static AppHomeConfig getHomeConfig()
    {
        if (homeConfig != null)
        {
            return homeConfig;
        }
        homeConfig = CacheUtil.getObject("appHomeConfig", AppHomeConfig.class);
        return homeConfig;
    }

    public static CmsUserInfo getCmsUserInfo() {
        if (cmsUserInfo != null)
        {
            return cmsUserInfo;
        }
        cmsUserInfo = CacheUtil.getObject("cmsUserInfo", CmsUserInfo.class);
        return cmsUserInfo;
    }

    /**
     * Valid only after BaseApplication.onCreate has set the instance, and only because the running
     * Application is an App.
     */
    public static App getInstance2() {
        return (App) BaseApplication.getInstance();
    }

    public static String getUserToken()
    {
        return userToken;
    }

    public static MainHistoryBean getMainHistory() {
        if (mainHistory != null)
        {
            return mainHistory;
        }
        mainHistory = CacheUtil.getObject("mainHistoryBean", MainHistoryBean.class);
        return mainHistory;
    }

    /**
     * Returns null when no list is cached or it is empty; otherwise index goes straight to
     * List.get, so it must lie in 0 to size-1.
     */
    public static NoticeBean getNoticeBean(int index) {
        if (getNoticeList() == null || getNoticeList().noticeBeans.size() == 0)
        {
            return null;
        }
        return getNoticeList().noticeBeans.get(index);
    }

    public static NoticetList getNoticeList()
    {
        if(notices != null)
        {
            return notices;
        }
        notices = CacheUtil.getObject("noticetList",  NoticetList.class);
        return notices;
    }

    /**
     * The default built here is stored in the field but not written to the cache, so it is rebuilt
     * on each process start until setPlayerSettings saves one.
     */
    public static PlayerSettingInfo getPlayerSettings()
    {
        if(playerSettings != null)
        {
            return playerSettings;
        }
        playerSettings = CacheUtil.getObject("playerSettingInfo", PlayerSettingInfo.class);
        if (playerSettings == null) {
            // 默认 1.0 倍速
            playerSettings = new PlayerSettingInfo();
            playerSettings.speedPosition = 3;
        }
        return playerSettings;
    }

    /***
     * 服务器地址 + 路径
     */
    public static String getHostUrl(String path) {
        // Plain concatenation with no separator added, so path must carry whatever slash the
        // configured host lacks.
        return Configurator.getConfiguration(ConfigKeys.API_HOST) + path;
    }

    public static List<VideoTaskItem> getVideoTasks() {
        return videoTasks;
    }

    public static StartupBean getStartupInfo() {
        if(startupInfo != null)
        {
            return startupInfo;
        }
        startupInfo = CacheUtil.getObject("startupBean", StartupBean.class);
        return startupInfo;
    }

    public static TVHistory getTvHistory() {
        if (tvHistory != null)
        {
            return tvHistory;
        }
        tvHistory = CacheUtil.getObject("tvHistory", TVHistory.class);
        return tvHistory;
    }

    public static List<TypeBean> getTypeBeans()
    {
        if(typeBeans != null)
        {
            return typeBeans;
        }
        // Read with getList because the cache holds a list; no setter is shown, so only the cache
        // fills this field.
        typeBeans = CacheUtil.getList("typeBeans", TypeBean.class);

        return typeBeans;
    }

    private void initDatabase()
    {
        // Opens, or creates, the database file synchronously during onCreate and keeps one session
        // for the whole process.
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(this, "notes-db", null).getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    /**
     * Clears and then copies into the shared list, mutating it in place rather than swapping in
     * the caller's list.
     */
    public static void replaceVideoTasks(List<VideoTaskItem> tasks)
    {
        App.getVideoTasks().clear();
        App.getVideoTasks().addAll(tasks);
    }

    /**
     * ProxyInterceptor passes null here when the server reports an expired login, which clears the
     * in-memory user.
     */
    public static void setCmsUserInfo(CmsUserInfo v) {
        App.cmsUserInfo = v;
        CacheUtil.putObject("cmsUserInfo", v);
    }


    /***
     * 设置首页配置
     */
    public static void setHomeConfig(AppHomeConfig v) {
        App.homeConfig = v;
        CacheUtil.putObject("appHomeConfig", v);
    }

    /***
     * 用户的token
     */
    public static void setUserToken(String v) {
        App.userToken = v;
    }

    public static void setReserved(String v) {
    }



    /**
     * 播放设置
     * */
    public static void setPlayerSettings(PlayerSettingInfo playerSettings)
    {
        App.playerSettings = playerSettings;
        CacheUtil.putObject("playerSettingInfo", playerSettings);
    }


    public static void setTvHistory(TVHistory tvHistory)
    {
        App.tvHistory = tvHistory;
        CacheUtil.putObject("tvHistory", tvHistory);
    }

    /**
     * Writes only to the cache; no static field holds this bean.
     */
    public static void saveUserInfo(UserInfoBean v) {
        CacheUtil.putObject("userInfoBean", v);
    }


    public List<Activity> getActivities() {
        return activities;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any getHostUrl call, which reads this key.
        Configurator.getConfigs().put(ConfigKeys.API_HOST, getString(R.string.api_host));

        initDatabase();
        // Each interceptor is created once here and the same instance is shared by every request
        // that uses it.
        Configurator.getConfigs().put(ConfigKeys.INTERCEPT, new ProxyInterceptor());
        Configurator.getConfigs().put(ConfigKeys.COOKIEJARINTERCEPT, new AuthHeaderInterceptor());

        AdServiceHolder.getInstance().initSdk(this);

        MultiDex.install(this);




        UMConfigure.setLogEnabled(false);
        // preInit comes before init, as the analytics SDK expects.
        UMConfigure.preInit(this, "", "Umeng");
        UMConfigure.init(this, "", "Umeng", 1, "");


        // Global player configuration: every VideoView built afterwards uses the Ijk player
        // factory.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setLogEnabled(false)
                .setPlayerFactory(IjkPlayerFactory.create()) // 使用IjkPlayer解码
                .build());


        getPackageName();
        String rootPath = getFilesDir().getAbsolutePath();
        // Download cache lives under the app's internal files directory; mkdir creates only the
        // last level, which is enough because getFilesDir already exists.
        File ffDir = new File(rootPath + "/down/");
        if(!ffDir.exists()) {
            ffDir.mkdir();
        }
        // Timeouts of 10 000 ms each, one download at a time, and M3U8 segments merged into a
        // single file.
        VideoDownloadConfig config = new VideoDownloadManager
                .Build(this)
                .setCacheRoot(ffDir.getAbsolutePath())
                .setTimeOut(10 * 1000, 10 * 1000)
                .setConcurrentCount(1)
                .setIgnoreCertErrors(false)
                .setShouldM3U8Merged(true)
                .buildConfig();
        VideoDownloadManager.getInstance().initConfig(config);
        // A single global listener receives download progress for every task.
        VideoDownloadManager.getInstance().setGlobalDownloadListener(new AppDownloadListener());

    }



}
