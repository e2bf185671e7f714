// Stand-in for the Lelink (hpplay) source SDK's app.pin.parser.LegacyPinCodeParser (not served here): keeps the pin it is given; no receiver
// answers a pin here, so parsing finds nothing.
package app.pin.parser;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.BrowseInfo;

public class LegacyPinCodeParser implements PinCodeHandler {
    PinCodeInfo info;

    public LegacyPinCodeParser(Context context) {
    }

    @Override
    public void parsePin(BrowseInfo browseInfo) {
    }

    @Override
    public void updatePin(PinCodeInfo info) {
        this.info = info;
    }
}
