// Stand-in for the Lelink (hpplay) source SDK's app.sdk.core.common.log.ErrLog (not served here); logs through lib.sdk.source.core.log.ErrLog.
package app.sdk.core.common.log;

public class ErrLog extends lib.sdk.source.core.log.ErrLog {
}
