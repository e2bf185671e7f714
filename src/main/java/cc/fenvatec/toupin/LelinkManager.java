/*
 * Process-wide singleton, created lazily by getInstance(), whose stop() ends the current Lelink
 * connection through LelinkSourceSdk; useDevice returns the same manager so calls can be chained.
 */
package cc.fenvatec.toupin;

import com.hpplay.sdk.source.api.LelinkSourceSdk;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkManager {

    private static LelinkManager instance;

    private LelinkManager() {
    }

    /**
     * 返回当前实例
     *
     */
    public synchronized static LelinkManager getInstance() {
        // The method and this block both lock LelinkManager.class, so concurrent first calls still
        // create one instance.
        synchronized (LelinkManager.class) {
            if (instance == null) {
                instance = new LelinkManager();
            }
        }
        return instance;
    }

    /**
     * 停止服务
     */
    public void stop( ) {
        // Goes through the SDK's own singleton; this manager keeps no connection state of its own.
        LelinkSourceSdk.getInstance().disconnect();
    }

    public LelinkManager useDevice(LelinkServiceInfo info) {
        return this;
    }

}
