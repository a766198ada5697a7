/*
 * Callback for the color swatches and the font row, receiving a color value or an entry of the
 * fonts array.
 */
package app.talletor.widget;

public interface TextSelectionListener
{
    void onColorSelected(int color);
    void onFontSelected(String fontPath);
}
