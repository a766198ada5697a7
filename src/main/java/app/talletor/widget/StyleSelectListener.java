/*
 * Callback for the style option row; it receives the tapped option's position, not a style
 * resource.
 */
package app.talletor.widget;

public interface StyleSelectListener
{
    void onStyleSelected(int styleId);
}
