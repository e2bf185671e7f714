// Stand-in for the Lelink (hpplay) source SDK's app.log.LogHelper (not served here); logs through lib.sdk.source.core.log.ErrLog.
package app.log;

public class LogHelper extends lib.sdk.source.core.log.ErrLog {
}
