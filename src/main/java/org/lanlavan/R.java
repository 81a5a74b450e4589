package org.lanlavan;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class attr {
	}
	public static final class string {
		public static int app_name=0x7f020000;
		public static int service_name=0x7f020001;
	}
	public static final class style {
		public static int AppBaseTheme=0x7f030000;
		public static int AppTheme=0x7f030001;
	}
}
