package com.example.vnetworklib;


public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02038f;
    }
    public static final class layout {
        public static final int activity_main=0x7f03003e;
    }
    public static final class menu {
        public static final int main=0x7f110004;
    }
    public static final class string {
        public static final int app_name=0x7f0a005d;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
    }
}
