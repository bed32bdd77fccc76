package com.telvorix.androidgamesdk;

public final class R {
    public static final class attr {
        public static final int adId = 0x7f010000;
        public static final int font = 0x7f010001;
    }
    public static final class dimen {
        public static final int adHeight = 0x7f050001;
        public static final int adWidth = 0x7f050000;
    }
    public static final class drawable {
        public static final int blankcard = 0x7f020003;
        public static final int defaultad = 0x7f02003e;
    }
    public static final class id {
        public static final int adview = 0x7f0a0000;
    }
    public static final class layout {
        public static final int ad_layout = 0x7f030000;
        public static final int main = 0x7f030002;
    }
    public static final class string {
        public static final int app_name = 0x7f060000;
    }
    public static final class styleable {
        public static final int[] AndroidAD = { com.telvorix.androidgamesdk.R.attr.adId };
        public static final int AndroidAD_adId = 0;
        public static final int[] CustomTextView = { com.telvorix.androidgamesdk.R.attr.font };
        public static final int CustomTextView_font = 0;
    }
}
