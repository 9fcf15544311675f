package com.norvetra.salp;

public final class R {
    public static final class color {
        public static final int path_color = 2131099648;
    }
    public static final class dimen {
        public static final int password_margin = 2131165184;
        public static final int password_view_button = 2131165185;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130837649;
        public static final int loginbuttonpressed = 2130837668;
        public static final int loginbuttonunpressed = 2130837669;
    }
    public static final class id {
        public static final int password_button_1 = 2131492980;
        public static final int password_button_2 = 2131492981;
        public static final int password_button_3 = 2131492982;
        public static final int password_button_4 = 2131492983;
        public static final int password_button_5 = 2131492984;
        public static final int password_button_6 = 2131492985;
        public static final int password_button_7 = 2131492986;
        public static final int password_button_8 = 2131492987;
        public static final int password_button_9 = 2131492988;
        public static final int password_grid = 2131492979;
    }
    public static final class integer {
        public static final int path_alpha = 2131230720;
        public static final int path_width = 2131230721;
    }
    public static final class layout {
        public static final int password_grid = 2130903084;
    }
    public static final class string {
        public static final int app_name = 2131296256;
    }
}
