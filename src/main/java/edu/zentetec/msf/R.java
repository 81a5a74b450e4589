package edu.zentetec.msf;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static int green=0x7f060000;
        public static int red=0x7f060001;
    }
    public static final class drawable {
        public static int icon=0x7f020000;
        public static int icon_error=0x7f020001;
        public static int icon_error_=0x7f020002;
        public static int icon_ok=0x7f020003;
        public static int icon_ok_=0x7f020004;
    }
    public static final class layout {
        public static int activity_main=0x7f030000;
    }
    public static final class string {
        public static int app_name=0x7f040000;
        public static int service_name=0x7f040001;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f050000;
        public static int AppTheme=0x7f050001;
    }
}
