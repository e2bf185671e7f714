// Stand-in for the Lelink (hpplay) source SDK's com.hpplay.sdk.source.bean.DramaInfoBean (not served here); passed through only.
package com.hpplay.sdk.source.bean;

public class DramaInfoBean {
}
