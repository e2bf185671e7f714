/*
 * Center popup that lists DLNA media renderers and lets the user pick one for casting. onCreate
 * wires the list, binds ClingUpnpService and registers a transport-state receiver; once the
 * service connects, ClingManager starts a search and the registry listener adds or removes devices
 * in the adapter, while a timer replaces the list from getDmrDevices every 10 seconds. Playback
 * broadcasts become PlayHandler messages that set ClingPlayControl's state and show toasts.
 * Tapping a device stores it in ClingManager, closes the popup and posts an EventBus event;
 * onDestroy cancels the timers, unbinds, unregisters and destroys the shared Cling singletons.
 */
package cc.fenvatec.toupin.dlan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.fenvatec.R;
import cc.fenvatec.adapter.cms.DeviceListAdapter;
import cc.fenvatec.bean.MessageEvent;

import com.lxj.xpopup.core.CenterPopupView;
import com.nesp.android.cling.control.ClingPlayControl;
import com.nesp.android.cling.entity.IDevice;
import com.nesp.android.cling.util.Utils;
import com.nesp.android.cling.service.ClingUpnpService;
import com.nesp.android.cling.service.manager.DeviceManager;

import java.util.Collection;

public class DlanListPopBack extends CenterPopupView {
    private static final String TAG = "DlanListPopBack";
    /**
     * Message codes for PlayHandler; TransportStateReceiver sends the first four, one per
     * broadcast action it matches.
     */
    public static final int PLAY_ACTION = 0xa1;
    public static final int PAUSE_ACTION = 0xa2;
    public static final int STOP_ACTION = 0xa3;
    public static final int TRANSITIONING_ACTION = 0xa4;
    public static final int GET_POSITION_INFO_ACTION = 0xa5;
    public static final int ERROR_ACTION = 0xa5;

    /**
     * Used for binding, receivers and toasts; it must be an Activity, because device-list changes
     * are posted through Activity.runOnUiThread.
     */
    private Context mContext;
    private View cancle;
    private View help;
    private TextView mTVSelected;
    // 设备列表
    private ListView mDeviceList;
    // 设备列表适配器
    private ArrayAdapter<com.nesp.android.cling.entity.ClingDevice> mDevicesAdapter;

    // 开关按钮、滚动条
    private SeekBar mSeekProgress;
    private SeekBar mSeekVolume;
    private Switch mSwitchMute;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so the popup
     * must be built on a thread that has one, normally the main thread.
     */
    private Handler mHandler = new PlayHandler();
    private Handler mRefreshHandler = new Handler();
    /**
     * After each refresh the runnable re-posts itself, so with the first post at 2000 ms it runs
     * at about 2 s, 12 s, 22 s and so on until onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            refreshDeviceList();
            mRefreshHandler.postDelayed(this, 10000);
        }
    };

    /**
     * Control point
     */
    private ClingPlayControl mClingPlayControl = new ClingPlayControl();

    // 设备搜索
    private com.nesp.android.cling.listener.BrowseRegistryListener mBrowseRegistryListener = new com.nesp.android.cling.listener.BrowseRegistryListener();

    // 后台服务广播接收器
    private BroadcastReceiver mTransportStateBroadcastReceiver;

    public DlanListPopBack(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mDeviceList = findViewById(R.id.device_list);
        cancle = findViewById(R.id.dlan_to_cancel);
        help = findViewById(R.id.dlan_to_help);
        // DeviceListAdapter is stored in an ArrayAdapter<ClingDevice> field, so the add, remove,
        // clear and getItem calls elsewhere act on it.
        mDevicesAdapter = new DeviceListAdapter(mContext);
        mDeviceList.setAdapter(mDevicesAdapter);
        cancle.setOnClickListener(this::onCancelClick);
        // 事件监听
        initListeners();
        // 服务初始化
        bindServices();
        // 广播注册
        registerReceivers();
        // Starts the refresh loop; nothing else posts the runnable, so this single call drives
        // every later refresh.
        mRefreshHandler.postDelayed(runnable, 2000);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // 停止定时刷新
        Log.e(TAG, "onDestroy");
        // Passing null removes every pending callback and message, which ends the
        // self-rescheduling refresh loop and drops queued state messages.
        mRefreshHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        // 服务销毁
        mContext.unbindService(mUpnpServiceConnection);
        // 广播销毁
        mContext.unregisterReceiver(mTransportStateBroadcastReceiver);
        // Runs after the unbind and unregister calls, so the shared ClingManager and device list
        // are destroyed only once this popup has stopped receiving service and broadcast
        // callbacks.
        com.nesp.android.cling.service.manager.ClingManager.getInstance().destroy();
        com.nesp.android.cling.entity.ClingDeviceList.getInstance().destroy();
    }

    /**
     * 广播接收器
     */
    private class TransportStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(TAG, "Receive playback intent:" + action);

            // Each matched action becomes one handler message; any other action is only logged.
            if ("com.example.androidupnpdemo.action.playing".equals(action)) {
                mHandler.sendEmptyMessage(PLAY_ACTION);
            } else if ("com.example.androidupnpdemo.action.paused_playback".equals(action)) {
                mHandler.sendEmptyMessage(PAUSE_ACTION);
            } else if ("com.example.androidupnpdemo.action.stopped".equals(action)) {
                mHandler.sendEmptyMessage(STOP_ACTION);
            } else if ("com.example.androidupnpdemo.action.transitioning".equals(action)) {
                mHandler.sendEmptyMessage(TRANSITIONING_ACTION);
            }
        }
    }

    /**
     * 播放处理器
     * 处理连接状态
     */
    private final class PlayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // PLAY, PAUSE and STOP store 1, 2 and 3 as the control's current state; TRANSITIONING
            // and ERROR only show a toast, and unknown codes do nothing.
            switch (msg.what) {
                case PLAY_ACTION:
                    Log.i(TAG, "Execute PLAY_ACTION");
                    Toast.makeText(mContext, "正在投放", Toast.LENGTH_SHORT).show();
                    mClingPlayControl.setCurrentState(1);
                    break;
                case PAUSE_ACTION:
                    Log.i(TAG, "Execute PAUSE_ACTION");
                    mClingPlayControl.setCurrentState(2);
                    break;
                case STOP_ACTION:
                    Log.i(TAG, "Execute STOP_ACTION");
                    mClingPlayControl.setCurrentState(3);
                    break;
                case TRANSITIONING_ACTION:
                    Log.i(TAG, "Execute TRANSITIONING_ACTION");
                    Toast.makeText(mContext, "正在连接", Toast.LENGTH_SHORT).show();
                    break;
                case ERROR_ACTION:
                    Log.e(TAG, "Execute ERROR_ACTION");
                    Toast.makeText(mContext, "投放失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * 设备点击事件
     */
    private void onDeviceClicked(AdapterView parent, View view, int position, long id) {
        // getItem uses the tapped row's position, so the device comes from the adapter's current
        // contents, which the timer and registry listener both change.
        com.nesp.android.cling.entity.ClingDevice device = mDevicesAdapter.getItem(position);
        // Returns before anything is selected or dismissed when Utils.isNull(device) is true.
        if (Utils.isNull(device)) return;
        com.nesp.android.cling.service.manager.ClingManager.getInstance().setSelectedDevice(device);
        // Checked after the device has been handed to setSelectedDevice. When true, the popup stays open and no
        // event is posted.
        if (Utils.isNull(device.getDevice())) return;
        dismiss();
        // Posted only after the device has been stored with setSelectedDevice, so a subscriber
        // reacting to it can read the selection from ClingManager.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(9004, true));
    }

    /**
     * 连接取消监听器
     */
    private void onCancelClick(View v) {
        // Only closes the popup; no device is selected and no event is posted.
        dismiss();
    }

    // 服务连接器
    private ServiceConnection mUpnpServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.e(TAG, "mUpnpServiceConnection onServiceConnected");
            // The cast holds only if the bound service returns a ClingUpnpService.LocalBinder binder. Any
            // other binder throws ClassCastException.
            ClingUpnpService.LocalBinder binder = (ClingUpnpService.LocalBinder) service;

            // 注册设备变化监听器，绑定回调函数给UpnpService
            ClingUpnpService clingUpnpService = binder.getService();
            com.nesp.android.cling.service.manager.ClingManager centerControl = com.nesp.android.cling.service.manager.ClingManager.getInstance();
            // The service is handed to the control before the registry listener is added and searchDevices()
            // is called.
            centerControl.setUpnpService(clingUpnpService);
            // Each connection installs a new DeviceManager, so a reconnect does not reuse the
            // previous one.
            centerControl.setDeviceManager(new DeviceManager());
            centerControl.getRegistry().addListener(mBrowseRegistryListener);
            centerControl.searchDevices();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e(TAG, "mUpnpServiceConnection onServiceDisconnected");
            // Only the service reference is cleared; the registry listener stays registered and
            // devices already in the adapter remain listed.
            com.nesp.android.cling.service.manager.ClingManager.getInstance().setUpnpService(null);
        }
    };

    /**
     * 初始化服务连接
     */
    private void bindServices() {
        // 启动后台服务
        Intent upnpServiceIntent = new Intent(mContext, ClingUpnpService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; onServiceConnected arrives
        // later through the main thread, so searching starts only after binding completes.
        mContext.bindService(upnpServiceIntent, mUpnpServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 初始化事件监听
     * 包括设备点击和搜索监听
     */
    private void initListeners() {
        // Routes taps to onDeviceClicked, which selects the device and may close the popup.
        mDeviceList.setOnItemClickListener((parent, view, position, id) -> onDeviceClicked(parent, view, position, id));
        // 搜索设备监听器
        mBrowseRegistryListener.setOnDeviceListChangedListener(new com.nesp.android.cling.listener.DeviceListChangedListener() {

            private void addDevice(final IDevice device) {
                // The cast throws ClassCastException if the device is not a
                // com.nesp.android.cling.entity.ClingDevice.
                mDevicesAdapter.add((com.nesp.android.cling.entity.ClingDevice) device);
            }

            // ArrayAdapter.remove matches by equals; a device not in the list leaves it unchanged,
            // and the cast throws for a non-ClingDevice.
            private void removeDevice(final IDevice device) {
                mDevicesAdapter.remove((com.nesp.android.cling.entity.ClingDevice) device);
            }

            // Adapter changes are moved onto the UI thread because they notify the ListView; both
            // callbacks depend on mContext being an Activity.
            @Override
            public void onDeviceRemoved(final IDevice device) {
                ((Activity) mContext).runOnUiThread(() -> removeDevice(device));
            }

            @Override
            public void onDeviceAdded(final IDevice device) {
                ((Activity) mContext).runOnUiThread(() -> addDevice(device));
            }
        });
    }

    /**
     * 刷新设备列表
     */
    private void refreshDeviceList() {
        // setClingDeviceList receives the collection even when it is null. A null result leaves the list unchanged,
        // and otherwise the list is fully replaced.
        Collection<com.nesp.android.cling.entity.ClingDevice> collection = com.nesp.android.cling.service.manager.ClingManager.getInstance().getDmrDevices();
        // Runs on mRefreshHandler's thread, the same thread the runOnUiThread additions use when
        // the popup is built on the main thread.
        com.nesp.android.cling.entity.ClingDeviceList.getInstance().setClingDeviceList(collection);
        if (collection != null) {
            // Clear then addAll swaps in the whole collection, so devices added by the registry
            // listener since the last tick are replaced by whatever getDmrDevices returns now.
            mDevicesAdapter.clear();
            mDevicesAdapter.addAll(collection);
        }
    }

    /**
     * 注册后台运行广播接收器
     */
    private void registerReceivers() {
        // 监听底层的播放状态
        mTransportStateBroadcastReceiver = new TransportStateReceiver();
        // These four actions must match the strings tested in TransportStateReceiver; an action
        // added only here would be logged but never handled.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.androidupnpdemo.action.playing");
        filter.addAction("com.example.androidupnpdemo.action.paused_playback");
        filter.addAction("com.example.androidupnpdemo.action.stopped");
        filter.addAction("com.example.androidupnpdemo.action.transitioning");
        // Stays registered until onDestroy unregisters it; that unregister call depends on this
        // registration having happened in onCreate.
        mContext.registerReceiver(mTransportStateBroadcastReceiver, filter);
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain device_list and dlan_to_cancel, because onCreate calls
        // setAdapter and setOnClickListener on them without null checks.
        return R.layout.dlan_ui_device_pop_layout;
    }
}
