package com.obvarex.core;

public final class R {

    private R() {}

    public static final class color {

        private color(){}

        public final static int feedback_appbar_action_button = 2131034237;

        public final static int feedback_appbar_background = 2131034238;

        public final static int feedback_appbar_close_button = 2131034239;

        public final static int feedback_appbar_title = 2131034240;

        public final static int feedback_background = 2131034241;

        public final static int feedback_input_background = 2131034242;

        public final static int feedback_input_hint = 2131034243;

        public final static int feedback_input_text = 2131034244;

        public final static int feedback_text = 2131034245;
    }

    public static final class drawable {

        private drawable() {}

        public final static int bf_bugfender_logo = 2131165279;

        public final static int bf_ic_close = 2131165280;

        public final static int bugfender_logo = 2131165289;
    }

    public static final class id {

        private id() {}

        public final static int appbar_rl = 2131230821;

        public final static int bugfender_tv = 2131230848;

        public final static int close_iv = 2131230875;

        public final static int feedback_message_et = 2131230956;

        public final static int feedback_title_et = 2131230957;

        public final static int message_tv = 2131231032;

        public final static int positive_action_tv = 2131231111;

        public final static int root_vg = 2131231147;

        public final static int title_tv = 2131231266;

    }

    public static final class layout {

        private layout() {}

        public final static int bf_feedback_screen = 2131427375;

    }

    public static final class string {

        private string(){}

        public final static int powered_by_bugfender = 2131755363;
    }
}
