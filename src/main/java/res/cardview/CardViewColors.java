/*
 * Four named int constants whose declaration order differs from value order: the two background
 * entries hold the lower values.
 */
package res.cardview;

public final class CardViewColors {
    public static final int cardview_shadow_end_color = 2131099836;
    public static final int cardview_shadow_start_color = 2131099837;
    public static final int cardview_dark_background = 2131099834;
    public static final int cardview_light_background = 2131099835;
}
