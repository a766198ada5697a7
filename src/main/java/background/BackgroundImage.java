package background;

/**
 * One image of a top-background category (TopBackground.items).
 */
public class BackgroundImage {
}
