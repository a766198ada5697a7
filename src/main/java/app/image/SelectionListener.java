/*
 * Callbacks from OptionViews: chosen font path, colour value, or texture resource ID.
 */
package app.image;

public interface SelectionListener {
	public void onFontSelected(String font);

	public void onColorSelected(int color);

	public void onTextureSelected(int resId);
}
