/*
 * Process-wide singleton that binds an SDK backend and forwards discovery, connection, playback
 * and command calls to it. bindSdk creates the SourceApi through SourceApiFactory and starts its
 * init with an internal callback. It then hands over any listeners cached before the backend
 * existed. Browse requests made before the bind callback reports success are kept in one pending
 * slot and replayed from that callback. Other forwarding calls do nothing while no backend exists.
 */
package com.hpplay.sdk.source.api;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.hpplay.sdk.source.bean.BrowseConfig;
import com.hpplay.sdk.source.browse.api.BrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.Iterator;
import java.util.List;

import lib.sdk.source.core.factory.SourceApiFactory;
import lib.sdk.source.core.log.ErrLog;

public class LelinkSourceSdk {
    private static final String TAG = "LelinkSourceSDK";
    private static LelinkSourceSdk instance = null;
    private Context context;
    private String appId;
    private String appSecret;
    private String deviceId;
    private String channelId;
    private String extraInfo;
    /**
     * Null until bindSdk passes the process check, so each forwarding method tests it first.
     */
    private SourceApi sdkApi;
    /**
     * These listeners are cached only while no backend exists and are applied inside bindSdk. Once
     * the backend exists, the setters hand listeners straight to it and leave these fields
     * unchanged.
     */
    private PlayerListener playerListener;
    private CastListener castListener;
    private BrowseListener browseListener;
    private DeviceListener deviceListener;
    private PassListener passListener;
    private BindCallback bindCallback;
    private KeyListener keyListener;
    private FrameListener frameListener;
    /**
     * Set only by the bind callback. It gates browsing and makes bindSdk report the result instead
     * of initialising again.
     */
    private boolean bound = false;
    // Records the bind result and replays a browse request made before binding finished
    private BindCallback internalBindCallback = new BindCallback() {
        @Override
        public void onBind(boolean success) {
            LelinkSourceSdk.this.bound = success;
            if (null != LelinkSourceSdk.this.bindCallback) {
                LelinkSourceSdk.this.bindCallback.onBind(success);
            }
            // Replay also runs after a failed bind. Since bound is then false, the replayed call
            // only queues the same request again.
            if (LelinkSourceSdk.this.pendingBrowseState == 1) {
                LelinkSourceSdk.this.startBrowse(LelinkSourceSdk.this.pendingBrowseFirst, LelinkSourceSdk.this.pendingBrowseSecond);
            } else if (LelinkSourceSdk.this.pendingBrowseState == 2 && LelinkSourceSdk.this.pendingBrowseConfig != null) {
                LelinkSourceSdk.this.browseWithConfig(LelinkSourceSdk.this.pendingBrowseConfig);
            }
        }
    };
    private boolean forceBind = false;
    /**
     * Pending browse kind: -1 means none, 1 means a startBrowse call with the two flags below, and
     * 2 means a browseWithConfig call. There is only one slot, so a later request replaces an
     * earlier one.
     */
    private int pendingBrowseState = -1;
    private boolean pendingBrowseFirst = true;
    private boolean pendingBrowseSecond = true;
    private BrowseConfig pendingBrowseConfig = null;

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls share it.
     */
    public static LelinkSourceSdk getInstance() {
        LelinkSourceSdk lelinkSourceSdk;
        synchronized (LelinkSourceSdk.class) {
            if (instance == null) {
                instance = new LelinkSourceSdk();
            }
            lelinkSourceSdk = instance;
        }
        return lelinkSourceSdk;
    }

    /**
     * True only when a running process has this pid and a name equal to the package name. For
     * example, "com.example:remote" against the package "com.example" gives false. A null process
     * list or any exception also gives false.
     */
    public static boolean isMainProcess(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes == null) {
                return false;
            }
            String packageName = context.getPackageName();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = iterator.next();
                if (info.pid == Process.myPid() && info.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            ErrLog.error(TAG, e);
            return false;
        }
    }

    /**
     * Calls bindSdk again with the field values. context, appId and appSecret come from
     * setAppInfo, because bindSdk never stores its own arguments.
     */
    public void rebind() {
        bindSdk(this.context, this.appId, this.appSecret, this.deviceId, this.channelId, this.extraInfo, this.bindCallback);
    }

    /**
     * Replaces the user callback first. When already bound, it only reports true to that callback.
     * Otherwise init reports through internalBindCallback, which is what sets bound.
     */
    public void bindSdk(Context context, String appId, String appSecret, String deviceId, String channelId, String extraInfo, BindCallback callback) {
        this.bindCallback = callback;
        if (this.bound) {
            ErrLog.info(TAG, "bindSdk ignore, already binded");
            if (null != this.bindCallback) {
                this.bindCallback.onBind(this.bound);
                return;
            }
            return;
        }
        try {
            ErrLog.info(TAG, "start bind sdk");
            // Outside the main process, and unless forceBind is set, nothing is created and sdkApi
            // stays null.
            if (!isMainProcess(context) && !this.forceBind) {
                ErrLog.info(TAG, "is process sdk");
                return;
            }
            this.sdkApi = SourceApiFactory.create();
            this.sdkApi.init(context, appId, appSecret, deviceId, channelId, extraInfo, this.internalBindCallback);
            // Hand over listeners cached before the backend existed; null ones are not passed.
            if (null != this.browseListener) {
                this.sdkApi.setBrowseListener(this.browseListener);
            }
            if (null != this.deviceListener) {
                this.sdkApi.setDeviceListener(this.deviceListener);
            }
            if (null != this.playerListener) {
                this.sdkApi.setPlayerListener(this.playerListener);
            }
            if (null != this.castListener) {
                this.sdkApi.setCastListener(this.castListener);
            }
            if (null != this.frameListener) {
                this.sdkApi.setFrameListener(this.frameListener);
            }
            if (null != this.keyListener) {
                this.sdkApi.setKeyListener(this.keyListener);
            }
            if (null != this.passListener) {
                this.sdkApi.setPassListener(this.passListener);
            }
        } catch (Exception e) {
            ErrLog.error(TAG, e);
        }
    }

    public void connectService(LelinkServiceInfo info) {
        if (this.sdkApi != null) {
            this.sdkApi.connectDevice(info);
        }
    }

    public LelinkSourceSdk setBindCallback(BindCallback callback) {
        this.bindCallback = callback;
        return this;
    }

    public LelinkSourceSdk setBrowseListener(BrowseListener listener) {
        if (this.sdkApi != null) {
            this.sdkApi.setBrowseListener(listener);
        } else {
            this.browseListener = listener;
        }
        return this;
    }

    public LelinkSourceSdk setDeviceListener(DeviceListener listener) {
        if (this.sdkApi != null) {
            this.sdkApi.setDeviceListener(listener);
        } else {
            this.deviceListener = listener;
        }
        return this;
    }

    public LelinkSourceSdk setCastListener(CastListener listener) {
        if (this.sdkApi != null) {
            this.sdkApi.setCastListener(listener);
        } else {
            this.castListener = listener;
        }
        return this;
    }

    public void sendCommand(int command, Object... args) {
        if (this.sdkApi != null) {
            this.sdkApi.sendCommand(command, args);
        }
    }

    /**
     * Sends the PlayInfo as the single argument of a fixed command code.
     */
    public void sendPlayInfo(PlayInfo playInfo) {
        sendCommand(1179650, playInfo);
    }

    /**
     * Only stores values that rebind uses; it does not bind.
     */
    public LelinkSourceSdk setAppInfo(Context context, String appId, String appSecret) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
        return this;
    }

    /**
     * Before binding, the config is queued as kind 2. Once bound, a null config or a missing
     * backend leaves the slot untouched. Otherwise the slot is cleared and config.toParams() is
     * sent.
     */
    public void browseWithConfig(BrowseConfig config) {
        if (!this.bound) {
            ErrLog.warn(TAG, "startBrowse ignore,waiting bind callback");
            this.pendingBrowseState = 2;
            this.pendingBrowseConfig = config;
        } else if (null == this.sdkApi || config == null) {
        } else {
            this.pendingBrowseState = -1;
            this.sdkApi.sendCommand(2097154, config.toParams());
        }
    }

    /**
     * Before binding, the flags are queued as kind 1. Once bound, the slot is cleared even if no
     * backend exists.
     */
    public void startBrowse(boolean isSearch5G, boolean isSearchCloud) {
        if (!this.bound) {
            ErrLog.warn(TAG, "startBrowse ignore,waiting bind callback");
            this.pendingBrowseState = 1;
            this.pendingBrowseFirst = isSearch5G;
            this.pendingBrowseSecond = isSearchCloud;
            return;
        }
        this.pendingBrowseState = -1;
        if (null != this.sdkApi) {
            this.sdkApi.startBrowse(isSearch5G, isSearchCloud);
        }
    }

    /**
     * playerInfo must not be null, because its path is logged before the backend check.
     */
    public void playMedia(LelinkPlayerInfo playerInfo) {
        ErrLog.info(TAG, "startPlayMedia path:" + playerInfo.getPath());
        if (null != this.sdkApi) {
            this.sdkApi.playMedia(playerInfo);
        }
    }

    /**
     * Clearing the slot stops a later bind callback from replaying a browse. bound itself is not
     * reset.
     */
    public void disconnect() {
        this.pendingBrowseState = -1;
        if (null != this.sdkApi) {
            this.sdkApi.stop();
        }
    }
}
