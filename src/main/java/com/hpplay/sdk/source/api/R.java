package com.hpplay.sdk.source.api;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int hpplay_anim_browser = 2131165373;
        public static final int hpplay_searching_00000 = 2131165374;
        public static final int hpplay_searching_00001 = 2131165375;
        public static final int hpplay_searching_00002 = 2131165376;
        public static final int hpplay_searching_00003 = 2131165377;
        public static final int hpplay_searching_00004 = 2131165378;
        public static final int hpplay_searching_00005 = 2131165379;
        public static final int hpplay_searching_00006 = 2131165380;
        public static final int hpplay_searching_00007 = 2131165381;
        public static final int hpplay_searching_00008 = 2131165382;
        public static final int hpplay_searching_00009 = 2131165383;
        public static final int hpplay_searching_00010 = 2131165384;
        public static final int hpplay_searching_00011 = 2131165385;
        public static final int hpplay_searching_00012 = 2131165386;
        public static final int hpplay_searching_00013 = 2131165387;
        public static final int hpplay_searching_00014 = 2131165388;
        public static final int hpplay_searching_00015 = 2131165389;
        public static final int hpplay_searching_00016 = 2131165390;
        public static final int hpplay_searching_00017 = 2131165391;
        public static final int hpplay_searching_00018 = 2131165392;
        public static final int hpplay_searching_00019 = 2131165393;
        public static final int hpplay_searching_00020 = 2131165394;
        public static final int hpplay_searching_00021 = 2131165395;
        public static final int hpplay_searching_00022 = 2131165396;
        public static final int hpplay_searching_00023 = 2131165397;
        public static final int hpplay_searching_00024 = 2131165398;
        public static final int hpplay_searching_00025 = 2131165399;
        public static final int hpplay_searching_00026 = 2131165400;
        public static final int hpplay_searching_00027 = 2131165401;
        public static final int hpplay_searching_00028 = 2131165402;
        public static final int hpplay_searching_00029 = 2131165403;
        public static final int hpplay_searching_00030 = 2131165404;
        public static final int hpplay_searching_00031 = 2131165405;
        public static final int hpplay_searching_00032 = 2131165406;
        public static final int hpplay_searching_00033 = 2131165407;
        public static final int hpplay_searching_00034 = 2131165408;
        public static final int hpplay_searching_00035 = 2131165409;
        public static final int hpplay_searching_00036 = 2131165410;
        public static final int hpplay_searching_00037 = 2131165411;
        public static final int hpplay_searching_00038 = 2131165412;
        public static final int hpplay_searching_00039 = 2131165413;
        public static final int hpplay_searching_00040 = 2131165414;
        public static final int hpplay_searching_00041 = 2131165415;
        public static final int hpplay_searching_00042 = 2131165416;
        public static final int hpplay_searching_00043 = 2131165417;
        public static final int hpplay_searching_00044 = 2131165418;
        public static final int hpplay_searching_00045 = 2131165419;
        public static final int hpplay_searching_00046 = 2131165420;
        public static final int hpplay_searching_00047 = 2131165421;

        private drawable() {
        }
    }
}
