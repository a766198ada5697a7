/*
 * Four named int constants; Base_CardView holds a much lower value than the other three, which are
 * consecutive.
 */
package res.cardview;

public final class CardViewStyles {
    public static final int Base_CardView = 2131886098;
    public static final int CardView = 2131886355;
    public static final int CardView_Dark = 2131886356;
    public static final int CardView_Light = 2131886357;
}
