// Stand-in for the Lelink (hpplay) source SDK's app.player.base.StreamPlayerCore (not served here); behaves as DramaPlayerCore.
package app.player.base;

import android.content.Context;

import com.hpplay.sdk.source.bean.g_2;

public class StreamPlayerCore extends DramaPlayerCore {
    public StreamPlayerCore(Context context, g_2 source) {
        super(context, source);
    }
}
