// Stand-in for the Lelink (hpplay) source SDK's com.hpplay.sdk.source.bean.q (not served here); passed through only.
package com.hpplay.sdk.source.bean;

public class q {
}
