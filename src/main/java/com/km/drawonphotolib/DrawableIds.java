/*
 * Groups public int constants, some of which serve as drawable resource ids: PreviewCanvas passes
 * the heart, star and triangle entries to BitmapFactory.decodeResource. Every field is static
 * final with a constant value, so Java inlines each value into the code that uses it, and a
 * changed value reaches a caller only once that caller is recompiled. The names are sorted as
 * text, and the values rise in that same order.
 */
package com.km.drawonphotolib;

 public final class DrawableIds {

        /**
         * These first two entries differ by one from each other and sit apart from the unbroken
         * run that begins below.
         */
        public static final int ambilwarna_alphacheckered = 2131230809;
        public static final int ambilwarna_hue = 2131230810;
        /**
         * From here to the last field, each value is exactly one more than the line above, from
         * 2131230905 to 2131230959, fifty-five entries in all.
         */
        public static final int draw_on_photo_lib_ambilwarna_alphacheckered_tiled = 2131230905;
        public static final int draw_on_photo_lib_ambilwarna_cursor = 2131230906;
        public static final int draw_on_photo_lib_ambilwarna_target = 2131230907;
        public static final int draw_on_photo_lib_bg_brush_style_preview = 2131230908;
        public static final int draw_on_photo_lib_bg_pop_up = 2131230909;
        /**
         * Each numbered brush has a normal and a selected entry, and the selected value is always
         * the normal value plus one; for example, brush 10 is 2131230910 and 2131230911.
         */
        public static final int draw_on_photo_lib_btn_brush_10_normal = 2131230910;
        public static final int draw_on_photo_lib_btn_brush_10_selected = 2131230911;
        public static final int draw_on_photo_lib_btn_brush_11_normal = 2131230912;
        public static final int draw_on_photo_lib_btn_brush_11_selected = 2131230913;
        public static final int draw_on_photo_lib_btn_brush_12_normal = 2131230914;
        public static final int draw_on_photo_lib_btn_brush_12_selected = 2131230915;
        public static final int draw_on_photo_lib_btn_brush_13_normal = 2131230916;
        public static final int draw_on_photo_lib_btn_brush_13_selected = 2131230917;
        public static final int draw_on_photo_lib_btn_brush_14_normal = 2131230918;
        public static final int draw_on_photo_lib_btn_brush_14_selected = 2131230919;
        public static final int draw_on_photo_lib_btn_brush_15_normal = 2131230920;
        public static final int draw_on_photo_lib_btn_brush_15_selected = 2131230921;
        public static final int draw_on_photo_lib_btn_brush_16_normal = 2131230922;
        public static final int draw_on_photo_lib_btn_brush_16_selected = 2131230923;
        public static final int draw_on_photo_lib_btn_brush_17_normal = 2131230924;
        public static final int draw_on_photo_lib_btn_brush_17_selected = 2131230925;
        public static final int draw_on_photo_lib_btn_brush_18_normal = 2131230926;
        public static final int draw_on_photo_lib_btn_brush_18_selected = 2131230927;
        /**
         * Brushes 1 to 9 come after brush 18 because the names sort as text, where any digit ranks
         * before the underscore, so brush 1 normal gets 2131230928, larger than brush 18's pair.
         */
        public static final int draw_on_photo_lib_btn_brush_1_normal = 2131230928;
        public static final int draw_on_photo_lib_btn_brush_1_selected = 2131230929;
        public static final int draw_on_photo_lib_btn_brush_2_normal = 2131230930;
        public static final int draw_on_photo_lib_btn_brush_2_selected = 2131230931;
        public static final int draw_on_photo_lib_btn_brush_3_normal = 2131230932;
        public static final int draw_on_photo_lib_btn_brush_3_selected = 2131230933;
        public static final int draw_on_photo_lib_btn_brush_4_normal = 2131230934;
        public static final int draw_on_photo_lib_btn_brush_4_selected = 2131230935;
        public static final int draw_on_photo_lib_btn_brush_5_normal = 2131230936;
        public static final int draw_on_photo_lib_btn_brush_5_selected = 2131230937;
        public static final int draw_on_photo_lib_btn_brush_6_normal = 2131230938;
        public static final int draw_on_photo_lib_btn_brush_6_selected = 2131230939;
        public static final int draw_on_photo_lib_btn_brush_7_normal = 2131230940;
        public static final int draw_on_photo_lib_btn_brush_7_selected = 2131230941;
        public static final int draw_on_photo_lib_btn_brush_8_normal = 2131230942;
        public static final int draw_on_photo_lib_btn_brush_8_selected = 2131230943;
        public static final int draw_on_photo_lib_btn_brush_9_normal = 2131230944;
        public static final int draw_on_photo_lib_btn_brush_9_selected = 2131230945;
        /**
         * The button_cancle and button_done entries keep the same normal-then-selected pairing,
         * with each pair one apart.
         */
        public static final int draw_on_photo_lib_button_cancle_normal = 2131230946;
        public static final int draw_on_photo_lib_button_cancle_selected = 2131230947;
        public static final int draw_on_photo_lib_button_done_normal = 2131230948;
        public static final int draw_on_photo_lib_button_done_selected = 2131230949;
        public static final int draw_on_photo_lib_fade_out_color = 2131230950;
        public static final int draw_on_photo_lib_fade_out_seekbar = 2131230951;
        /**
         * PreviewCanvas decodes this once into the bitmap it centres for a HEART brush; the star
         * and triangle entries below serve STAR and TRIANGLE in the same way.
         */
        public static final int draw_on_photo_lib_heart = 2131230952;
        public static final int draw_on_photo_lib_ic_special_effect_brush_9 = 2131230953;
        public static final int draw_on_photo_lib_progress_background = 2131230954;
        public static final int draw_on_photo_lib_seekbar_btn_normal = 2131230955;
        public static final int draw_on_photo_lib_selector_cancel = 2131230956;
        public static final int draw_on_photo_lib_selector_done = 2131230957;
        public static final int draw_on_photo_lib_star = 2131230958;
        public static final int draw_on_photo_lib_triangle = 2131230959;
    }
