/*
 * Wraps one of two pin-code handlers, chosen once in the constructor by VersionUtil.isModern(),
 * and forwards each parsePin and updatePin call to it unchanged.
 */
package app.pin.parser;

import app.device.VersionUtil;
import app.log.SourceLog;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.BrowseInfo;

public class PinCodeParser implements PinCodeHandler {

    private PinCodeHandler parser;

    public PinCodeParser(Context context) {
        if (parser != null) {
            SourceLog.warn("PinCodeParser", "PinCodeParser is initiated");
            return;
        }

        // Pick the parser implementation that fits the running platform
        if (VersionUtil.isModern()) {
            parser = new ModernPinCodeParser();
        } else {
            parser = new LegacyPinCodeParser(context);
        }
    }

    @Override
    public void parsePin(BrowseInfo text) {
        // Passes the browse info through as is; with no delegate the call does nothing.
        if (parser != null) {
            parser.parsePin(text);
        }
    }

    @Override
    public void updatePin(PinCodeInfo info) {
        // Passes the same info object on; this class does not copy or check it.
        if(parser != null){
            parser.updatePin(info);
        }
    }
}
