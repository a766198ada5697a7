/*
 * Holds style values for a native ad template: background drawables, text sizes, typefaces and
 * text colors for primary, secondary, tertiary and call-to-action text, plus a main background.
 * Builder is the only code that sets a field, and it sets only mainBackground. Every other getter
 * therefore returns its Java default of null, 0f or 0.
 */
package ads;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

/*class to style the templates*/
public class NativeTemplateStyle {

    // primary text
    private ColorDrawable primaryBackground;
    /**
     * Never assigned, like every field except mainBackground, so it keeps its default of 0f.
     */
    private float primaryTextSize;
    private Typeface primaryTypeface;
    private int primaryTextColor;

    public ColorDrawable getPrimaryBackground() {
        return primaryBackground;
    }

    public float getPrimaryTextSize() {
        return primaryTextSize;
    }

    public Typeface getPrimaryTypeface() {
        return primaryTypeface;
    }

    public int getPrimaryTextColor() {
        return primaryTextColor;
    }

    // main container
    private ColorDrawable mainBackground;

    public ColorDrawable getMainBackground() {
        return mainBackground;
    }

    // secondary text
    private ColorDrawable secondaryBackground;
    private float secondaryTextSize;
    private Typeface secondaryTypeface;
    private int secondaryTextColor;

    public ColorDrawable getSecondaryBackground() {
        return secondaryBackground;
    }

    public float getSecondaryTextSize() {
        return secondaryTextSize;
    }

    public Typeface getSecondaryTypeface() {
        return secondaryTypeface;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    // tertiary text
    private ColorDrawable tertiaryBackground;
    private float tertiaryTextSize;
    private Typeface tertiaryTypeface;
    private int tertiaryTextColor;

    public ColorDrawable getTertiaryBackground() {
        return tertiaryBackground;
    }

    public float getTertiaryTextSize() {
        return tertiaryTextSize;
    }

    public Typeface getTertiaryTypeface() {
        return tertiaryTypeface;
    }

    public int getTertiaryTextColor() {
        return tertiaryTextColor;
    }

    // call to action button text
    private ColorDrawable callToActionBackground;
    private float callToActionTextSize;
    private Typeface callToActionTypeface;
    private int callToActionTextColor;

    public ColorDrawable getCallToActionBackground() {
        return callToActionBackground;
    }

    public float getCallToActionTextSize() {
        return callToActionTextSize;
    }

    public Typeface getCallToActionTypeface() {
        return callToActionTypeface;
    }

    public int getCallToActionTextColor() {
        return callToActionTextColor;
    }

    public static class Builder {

        /**
         * Created once per Builder, and build hands out this same object.
         */
        private NativeTemplateStyle style;

        public Builder() {
            style = new NativeTemplateStyle();
        }

        /**
         * Returns the live instance, not a copy, so a setter called after build also changes the
         * style already built.
         */
        public NativeTemplateStyle build() {
            return style;
        }

        /**
         * Returns the builder for chaining; populateAdView passes a ColorDrawable of gnt_white
         * here.
         */
        public Builder setMainBackground(ColorDrawable background) {
            style.mainBackground = background;
            return this;
        }
    }
}
