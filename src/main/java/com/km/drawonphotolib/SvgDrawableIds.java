/*
 * Holds a single public static final int and no other members.
 */
package com.km.drawonphotolib;

 public final class SvgDrawableIds {

        public static final int draw_on_photo_lib_ic_special_effect_brush_9_svg = 2131755010;
    }
