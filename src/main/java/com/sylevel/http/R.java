package com.sylevel.http;

public final class R {
    public static final class color {
        /**
         * 对话框取消按钮的颜色
         */
        public static final int color_diaog_cancle = 0x7f0e0039;
        public static final int color_ffe9ea = 0x7f0e003b;
    }

    public static final class style {
        /**
         * 对话框默认主题
         */
        public static final int dialog_normal = 0x7f0b01c4;
        public static final int quick_option_dialog = 0x7f0b01cb;
    }

    public static final class layout {
        /**
         * loading
         */
        public static final int loading = 0x7f04014e;
    }

    public static final class id {
        public static final int btn_cancel = 0x7f1003b2;
        public static final int btn_cancel_view = 0x7f100465;
        public static final int loading = 0x7f100462;
        public static final int loading_progress = 0x7f100463;
        public static final int loading_progressbar = 0x7f100466;
        public static final int loading_text = 0x7f100464;
    }

    public static final class drawable {
        public static final int background_addresslist_qunzu_bai = 0x7f0200a7;
        public static final int progressbar = 0x7f0202c9;

        public static final int icon_login_jindu_1st = 0x7f020229;
        public static final int icon_login_jindu_2nd = 0x7f02022a;
        public static final int icon_login_jindu_3rd = 0x7f02022b;
        public static final int icon_login_shanchu = 0x7f02022c;
    }

    public static final class string {
        /**
         * 程序名称
         */
        public static final int lib_name = 0x7f090107;

    }

    public static final class xml {
        /**
         * 地址http配置
         */
        public static final int httpurl = 0x7f070004;

    }
}
