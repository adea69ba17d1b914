package com.zalsaza.mediarecord;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f080205;

        private drawable() {
        }
    }

    public static final class raw {
        public static final int background_segment_frag = 0x7f100000;
        public static final int background_segment_vert = 0x7f100001;
        public static final int background_subtract_frag = 0x7f100002;
        public static final int background_subtract_vert = 0x7f100003;
        public static final int bg_frag = 0x7f100004;
        public static final int bg_vert = 0x7f100005;
        public static final int dilate_frag = 0x7f100006;
        public static final int dilate_vert = 0x7f100007;
        public static final int erode_frag = 0x7f100008;
        public static final int erode_vert = 0x7f100009;
        public static final int pyrdown_frag = 0x7f100011;
        public static final int pyrdown_vert = 0x7f100012;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f110025;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f120007;

        /**
         * Application theme.
         */
        public static final int AppTheme = 0x7f120008;

        private style() {
        }
    }
}
