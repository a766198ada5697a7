/*
 * Groups public static final int constants whose values rise in the same order as their names sort
 * as text, with upper-case Layout_color_lock first. As compile-time constants they are inlined
 * wherever they are referenced, so a caller keeps the old value after a change until it is
 * recompiled.
 */
package com.km.drawonphotolib;

 public final class ViewIds {

        public static final int Layout_color_lock = 2131296264;
        /**
         * The ambilwarna entries form one unbroken run from 2131296366 to 2131296381, each one
         * more than the last.
         */
        public static final int ambilwarna_alphaCheckered = 2131296366;
        public static final int ambilwarna_alphaCursor = 2131296367;
        public static final int ambilwarna_brushWidth = 2131296368;
        public static final int ambilwarna_color_tile = 2131296369;
        public static final int ambilwarna_cursor = 2131296370;
        public static final int ambilwarna_dialogView = 2131296371;
        public static final int ambilwarna_newColor = 2131296372;
        public static final int ambilwarna_oldColor = 2131296373;
        public static final int ambilwarna_overlay = 2131296374;
        public static final int ambilwarna_pref_widget_box = 2131296375;
        public static final int ambilwarna_preview = 2131296376;
        public static final int ambilwarna_state = 2131296377;
        public static final int ambilwarna_target = 2131296378;
        public static final int ambilwarna_viewContainer = 2131296379;
        public static final int ambilwarna_viewHue = 2131296380;
        public static final int ambilwarna_viewSatBri = 2131296381;
        /**
         * The three brush_style values are consecutive, 2131296415 to 2131296417, so style n has
         * the value 2131296414 plus n.
         */
        public static final int brush_style_1 = 2131296415;
        public static final int brush_style_2 = 2131296416;
        public static final int brush_style_3 = 2131296417;
        public static final int imageNo = 2131296659;
        public static final int imageViewCategoryIcon = 2131296666;
        public static final int imageYes = 2131296685;
        public static final int layout_lockcolor = 2131296750;
        /**
         * These are likewise consecutive, from 2131296774 to 2131296776.
         */
        public static final int linearLayout_natural1 = 2131296774;
        public static final int linearLayout_natural2 = 2131296775;
        public static final int linearLayout_natural3 = 2131296776;
        public static final int preview = 2131296917;
        public static final int relativeLayoutIcon = 2131296931;
        /**
         * seekbar_lock and seekbar_size are two apart, not one as in the runs above.
         */
        public static final int seekbar_lock = 2131296975;
        public static final int seekbar_size = 2131296977;
        public static final int textView_cat_name = 2131297083;
    }
