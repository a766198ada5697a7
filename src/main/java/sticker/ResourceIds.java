package sticker;

/**
 * Fixed numeric ids, valid only for the resource table of this build.
 */
public class ResourceIds {
    /*
      * Drawable resource ids of the sticker icons
     */
    public static final int[] resourceIds = {
            2131231144,
            2131231145,
            2131231146,
            2131231147,
            2131231148,
            2131231149,
            2131231150,
    };
}
