/*
 * Holds three int constants, numbered one to three, whose values run consecutively.
 */
package com.km.drawonphotolib;

 public final class BrushEffectNameIds {

        public static final int brush_effect_name_1 = 2130903041;
        public static final int brush_effect_name_2 = 2130903042;
        public static final int brush_effect_name_3 = 2130903043;
    }
