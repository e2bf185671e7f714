// Stand-in for the Lelink (hpplay) source SDK's app.sdk.base.log.LogHelper (not served here); logs through lib.sdk.source.core.log.ErrLog.
package app.sdk.base.log;

public class LogHelper extends lib.sdk.source.core.log.ErrLog {
}
