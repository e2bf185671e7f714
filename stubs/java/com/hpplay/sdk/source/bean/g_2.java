// Stand-in for the Lelink (hpplay) source SDK's com.hpplay.sdk.source.bean.g_2 (not served here); passed through only.
package com.hpplay.sdk.source.bean;

public class g_2 {
}
