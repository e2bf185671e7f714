// Stand-in for the Lelink (hpplay) source SDK's lib.sdk.source.core.factory.SourceApiFactory (not served here). create() gives an
// engine that binds on the main looper, reports the receivers in `devices` (added by a test or run)
// when browsing, and casts only after connectDevice.
package lib.sdk.source.core.factory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.api.BindCallback;
import com.hpplay.sdk.source.api.CastListener;
import com.hpplay.sdk.source.api.DeviceListener;
import com.hpplay.sdk.source.api.FrameListener;
import com.hpplay.sdk.source.api.KeyListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.PassListener;
import com.hpplay.sdk.source.api.PlayerListener;
import com.hpplay.sdk.source.api.SourceApi;
import com.hpplay.sdk.source.bean.CastBean;
import com.hpplay.sdk.source.browse.api.BrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class SourceApiFactory {
    public static final List<LelinkServiceInfo> devices = new ArrayList<>();

    public static SourceApi create() {
        return new SourceApi() {
            private BrowseListener browseListener;
            private CastListener castListener;
            private DeviceListener deviceListener;
            private LelinkServiceInfo connected;

            @Override
            public void init(Context context, String appId, String appSecret, String deviceId, String channelId, String extraInfo, BindCallback bindCallback) {
                new Handler(Looper.getMainLooper()).post(() -> bindCallback.onBind(appId != null && appSecret != null));
            }

            @Override
            public void startBrowse(boolean isSearch5G, boolean isSearchCloud) {
                if (browseListener != null) browseListener.onBrowse(1, new ArrayList<>(devices));
            }

            @Override
            public void connectDevice(LelinkServiceInfo serviceInfo) {
                connected = devices.contains(serviceInfo) ? serviceInfo : null;
                if (deviceListener != null) deviceListener.onDeviceChanged(serviceInfo, connected != null ? 1 : 0);
            }

            @Override
            public void playMedia(LelinkPlayerInfo playerInfo) {
                if (castListener == null) return;
                if (connected == null) castListener.onCastError(new CastBean(), -1, "no device");
                else castListener.onCastStart(new CastBean());
            }

            @Override
            public void stop() {
                if (connected != null && castListener != null) castListener.onCastEnd(new CastBean());
                connected = null;
            }

            @Override
            public void sendCommand(int command, Object... args) {
            }

            @Override
            public void setBrowseListener(BrowseListener l) {
                browseListener = l;
            }

            @Override
            public void setCastListener(CastListener l) {
                castListener = l;
            }

            @Override
            public void setDeviceListener(DeviceListener l) {
                deviceListener = l;
            }

            @Override
            public void setFrameListener(FrameListener l) {
            }

            @Override
            public void setKeyListener(KeyListener l) {
            }

            @Override
            public void setPassListener(PassListener l) {
            }

            @Override
            public void setPlayerListener(PlayerListener l) {
            }
        };
    }
}
