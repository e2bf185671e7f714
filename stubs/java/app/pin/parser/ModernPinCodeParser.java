// Stand-in for the Lelink (hpplay) source SDK's app.pin.parser.ModernPinCodeParser (not served here): keeps the pin it is given; no receiver
// answers a pin here, so parsing finds nothing.
package app.pin.parser;

import com.hpplay.sdk.source.browse.api.BrowseInfo;

public class ModernPinCodeParser implements PinCodeHandler {
    PinCodeInfo info;

    @Override
    public void parsePin(BrowseInfo browseInfo) {
    }

    @Override
    public void updatePin(PinCodeInfo info) {
        this.info = info;
    }
}
