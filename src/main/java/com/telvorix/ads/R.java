package com.telvorix.ads;

public final class R {
    public static final class dimen {
        public static final int adHeight=0x7f050001;
        public static final int adWidth=0x7f050000;
    }
    public static final class id {
        public static final int adview=0x7f0a0000;
    }
    public static final class layout {
        public static final int ad_layout=0x7f030000;
    }
}
