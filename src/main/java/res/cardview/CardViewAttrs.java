/*
 * Named int constants held as literals, so any code that reads them gets the number copied in at
 * compile time.
 */
package res.cardview;

public final class CardViewAttrs {
    public static final int cardBackgroundColor = 2130968718;
    public static final int cardCornerRadius = 2130968719;
    public static final int cardElevation = 2130968720;
    /**
     * The value skips 2130968721 after cardElevation, and the contentPadding entries skip values
     * too, so the class is not one contiguous run.
     */
    public static final int cardMaxElevation = 2130968722;
    public static final int cardPreventCornerOverlap = 2130968723;
    public static final int cardUseCompatPadding = 2130968724;
    public static final int cardViewStyle = 2130968725;
    public static final int contentPadding = 2130968866;
    public static final int contentPaddingBottom = 2130968867;
    public static final int contentPaddingLeft = 2130968869;
    public static final int contentPaddingRight = 2130968870;
    public static final int contentPaddingTop = 2130968872;
}
