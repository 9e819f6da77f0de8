/*
 * Groups fields into nested classes named like R's: nine layouts, 29 ids, two colors, one style
 * and one array. Each field copies the R field of the same name, so RMap.id.jh_login_btn_login and
 * R.id.jh_login_btn_login hold the same value.
 */
package com.selvalin.junhailib.sdklib;

/**
 * The resources the Junhai screens use, by name, mapped to this package's R (written by aapt
 * through --extra-packages com.selvalin.junhailib.sdklib).
 */
public final class RMap {
    /**
     * One activity layout, six fragment layouts and two spinner item layouts.
     */
    public static final class layout {
        public static final int activity_jh_login = R.layout.activity_jh_login;
        public static final int fragment_jh_enter_sms_code = R.layout.fragment_jh_enter_sms_code;
        public static final int fragment_jh_login = R.layout.fragment_jh_login;
        public static final int fragment_jh_new_password = R.layout.fragment_jh_new_password;
        public static final int fragment_jh_reset_pwd = R.layout.fragment_jh_reset_pwd;
        public static final int fragment_jh_sign_up = R.layout.fragment_jh_sign_up;
        public static final int fragment_jh_sign_up_enter_sms_code = R.layout.fragment_jh_sign_up_enter_sms_code;
        /**
         * Copied from this package's R.layout, not android.R.layout, even though the names match.
         */
        public static final int simple_spinner_dropdown_item = R.layout.simple_spinner_dropdown_item;
        public static final int simple_spinner_item = R.layout.simple_spinner_item;
    }
    /**
     * Grouped by prefix: jh_login_ (8), jh_sign_up_ (10, including the jh_sign_up_enter_sms_code_
     * ones), jh_new_password_ (4), jh_enter_sms_code_ (3), jh_reset_ (3), plus jh_frame_container.
     */
    public static final class id {
        public static final int jh_enter_sms_code_btn = R.id.jh_enter_sms_code_btn;
        public static final int jh_enter_sms_code_edit = R.id.jh_enter_sms_code_edit;
        public static final int jh_enter_sms_code_tooltipframelayout = R.id.jh_enter_sms_code_tooltipframelayout;
        public static final int jh_frame_container = R.id.jh_frame_container;
        public static final int jh_login_btn_forget_pwd = R.id.jh_login_btn_forget_pwd;
        public static final int jh_login_btn_login = R.id.jh_login_btn_login;
        public static final int jh_login_btn_one_click_sign_up = R.id.jh_login_btn_one_click_sign_up;
        public static final int jh_login_btn_sign_up = R.id.jh_login_btn_sign_up;
        public static final int jh_login_password_edit = R.id.jh_login_password_edit;
        public static final int jh_login_title_bar_back_btn = R.id.jh_login_title_bar_back_btn;
        /**
         * Six ids end in tooltipframelayout, one for each prefix: enter_sms_code, login,
         * new_password, reset, sign_up and sign_up_enter_sms_code.
         */
        public static final int jh_login_tooltipframelayout = R.id.jh_login_tooltipframelayout;
        public static final int jh_login_user_name_edit = R.id.jh_login_user_name_edit;
        public static final int jh_new_password_btn_comfirm = R.id.jh_new_password_btn_comfirm;
        public static final int jh_new_password_edit = R.id.jh_new_password_edit;
        public static final int jh_new_password_retype_edit = R.id.jh_new_password_retype_edit;
        public static final int jh_new_password_tooltipframelayout = R.id.jh_new_password_tooltipframelayout;
        public static final int jh_reset_btn_reset_pwd = R.id.jh_reset_btn_reset_pwd;
        public static final int jh_reset_edit_text_reset_pwd = R.id.jh_reset_edit_text_reset_pwd;
        public static final int jh_reset_tooltipframelayout = R.id.jh_reset_tooltipframelayout;
        public static final int jh_sign_up_btn_comfirm = R.id.jh_sign_up_btn_comfirm;
        public static final int jh_sign_up_enter_sms_code_btn = R.id.jh_sign_up_enter_sms_code_btn;
        public static final int jh_sign_up_enter_sms_code_edit = R.id.jh_sign_up_enter_sms_code_edit;
        public static final int jh_sign_up_enter_sms_code_tooltipframelayout = R.id.jh_sign_up_enter_sms_code_tooltipframelayout;
        public static final int jh_sign_up_one_click = R.id.jh_sign_up_one_click;
        public static final int jh_sign_up_password = R.id.jh_sign_up_password;
        public static final int jh_sign_up_retype_password = R.id.jh_sign_up_retype_password;
        public static final int jh_sign_up_tooltipframelayout = R.id.jh_sign_up_tooltipframelayout;
        /**
         * Shares its name with array.jh_sign_up_type_spinner, but copies R.id's field, not
         * R.array's.
         */
        public static final int jh_sign_up_type_spinner = R.id.jh_sign_up_type_spinner;
        public static final int jh_sign_up_user_name = R.id.jh_sign_up_user_name;
    }
    /**
     * holo_blue and white come from this package's R.color, not android.R.color.
     */
    public static final class color {
        public static final int holo_blue = R.color.holo_blue;
        public static final int white = R.color.white;
    }
    public static final class style {
        /**
         * The only style field; like the others it is copied from the package's R.
         */
        public static final int JHDialogTheme = R.style.JHDialogTheme;
    }
    public static final class array {
        /**
         * The only array field; its name repeats an id field's, so check the nested class when
         * using it.
         */
        public static final int jh_sign_up_type_spinner = R.array.jh_sign_up_type_spinner;
    }
}
