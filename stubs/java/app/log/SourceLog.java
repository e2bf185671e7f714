// Stand-in for the Lelink (hpplay) source SDK's app.log.SourceLog (not served here); logs through lib.sdk.source.core.log.ErrLog.
package app.log;

public class SourceLog extends lib.sdk.source.core.log.ErrLog {
}
