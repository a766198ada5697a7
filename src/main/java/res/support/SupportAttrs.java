/*
 * Named int constants held as literals and not declared in value order: alpha and font come before
 * the fastScroll entries even though font holds the larger value.
 */
package res.support;

public final class SupportAttrs {
    public static final int alpha = 2130968623;

    public static final int font = 2130969080;

    public static final int fastScrollEnabled = 2130969045;
    public static final int fastScrollHorizontalThumbDrawable = 2130969046;

    public static final int fastScrollHorizontalTrackDrawable = 2130969047;
    public static final int fastScrollVerticalThumbDrawable = 2130969048;
    public static final int fastScrollVerticalTrackDrawable = 2130969049;
    /**
     * The six fontProvider entries run consecutively from 2130969083 to 2130969088.
     */
    public static final int fontProviderAuthority = 2130969083;
    public static final int fontProviderCerts = 2130969084;
    public static final int fontProviderFetchStrategy = 2130969085;
    public static final int fontProviderFetchTimeout = 2130969086;
    public static final int fontProviderPackage = 2130969087;
    public static final int fontProviderQuery = 2130969088;
    /**
     * fontStyle skips 2130969089, so its value cannot be derived by counting on from the
     * fontProvider entries.
     */
    public static final int fontStyle = 2130969090;
    public static final int fontVariationSettings = 2130969091;
    public static final int fontWeight = 2130969092;
    public static final int layoutManager = 2130969219;
    public static final int recyclerViewStyle = 2130969486;
    public static final int reverseLayout = 2130969491;
    public static final int spanCount = 2130969539;
    public static final int stackFromEnd = 2130969550;
    public static final int ttcIndex = 2130969750;
}
