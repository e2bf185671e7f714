// Stand-in for the Lelink (hpplay) source SDK's app.pin.parser.PinCodeHandler (not served here).
package app.pin.parser;

import com.hpplay.sdk.source.browse.api.BrowseInfo;

public interface PinCodeHandler {
    void parsePin(BrowseInfo info);

    void updatePin(PinCodeInfo info);
}
