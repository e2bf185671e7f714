// Stands in for dkplayer's IJK module (xyz.doikki.videoplayer.ijk.IjkPlayerFactory), whose native
// decoder no registry serves: players come from dkplayer-java's AndroidMediaPlayerFactory.
package xyz.doikki.videoplayer.ijk;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;

public class IjkPlayerFactory extends AndroidMediaPlayerFactory {
    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }
}
