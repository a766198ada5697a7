/*
 * Fills a LinearLayout with tappable choice views for colours, fonts or textures and reports each
 * tap to a SelectionListener. Each populate method first clears the container, then builds one
 * child per entry and stores the value the listener will receive as that view's ID. Each click
 * handler walks the whole container to clear the previous highlight before marking the tapped
 * view, so a container must hold only views built by the same method.
 */
package app.image;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.picturequotes.R;
import com.km.picturequotes.animatetextutil.util.RoundedImageView;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;
import sticker.FontLoader;

public class OptionViews {

	public static void populateColors(final Context context, final LinearLayout container, final SelectionListener listener, int[] colors) {
		if (container != null)
			container.removeAllViewsInLayout();
		// Swatch side length in pixels, used as both the width and the height of every swatch.
		int cSize = (int) (context.getResources().getDimension(R.dimen.color_view_size));

		LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// One params object is shared by all swatches, and its margins are raw pixels that are not
		// scaled by screen density.
		ViewGroup.MarginLayoutParams elementParams = new LinearLayout.LayoutParams(cSize, cSize);
		elementParams.setMargins(5, 5, 5, 5);

		// Colours are taken in pairs, one column of two swatches per pair, so with an odd count
		// the last colour is never shown; for example, five colours give columns (0,1) and (2,3),
		// and colour 4 is dropped.
		for (int i = 0; i < colors.length - 1; i = i + 2) {
			LinearLayout swatchColumn = new LinearLayout(context);
			swatchColumn.setLayoutParams(wrapParams);
			swatchColumn.setOrientation(LinearLayout.VERTICAL);

			RoundedImageView topSwatch = new RoundedImageView(context);
			topSwatch.setLayoutParams(elementParams);
			// The colour value itself is the view ID, which is what the click handler passes to
			// onColorSelected.
			topSwatch.setId(colors[i]);
			topSwatch.setColor(colors[i]);
			topSwatch.setSelected(false);
			topSwatch.setImageResource(R.drawable.ic_launcher);

			topSwatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The container's children are the two-swatch columns, so each is cast to
					// LinearLayout and each of its children to RoundedImageView; any other child
					// type here throws ClassCastException.
					for (int k = 0; k < container.getChildCount(); k++) {
						LinearLayout s = (LinearLayout) container.getChildAt(k);
						for (int l = 0; l < s.getChildCount(); l++) {
							RoundedImageView im = (RoundedImageView) s.getChildAt(l);
							im.setSelected(false);
							im.invalidate();
						}
					}
					RoundedImageView riv = (RoundedImageView) v;
					riv.setSelected(true);
					riv.invalidate();

					listener.onColorSelected(v.getId());
				}
			});
			swatchColumn.addView(topSwatch);

			RoundedImageView bottomSwatch = new RoundedImageView(context);
			bottomSwatch.setLayoutParams(elementParams);
			bottomSwatch.setId(colors[i + 1]);
			bottomSwatch.setColor(colors[i + 1]);
			bottomSwatch.setImageResource(R.drawable.ic_launcher);

			// Same deselect-all-then-select sequence as the top swatch, so one swatch across the
			// whole container ends up selected.
			bottomSwatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int k = 0; k < container.getChildCount(); k++) {
						LinearLayout s = (LinearLayout) container.getChildAt(k);
						for (int l = 0; l < s.getChildCount(); l++) {
							RoundedImageView im = (RoundedImageView) s.getChildAt(l);
							im.setSelected(false);
							im.invalidate();
						}
					}
					RoundedImageView riv = (RoundedImageView) v;
					riv.setSelected(true);
					riv.invalidate();
					listener.onColorSelected(v.getId());

				}
			});
			swatchColumn.addView(bottomSwatch);
			container.addView(swatchColumn);
		}

	}

	public static void populateFonts(final Context context, final LinearLayout container, final SelectionListener listener, final List<String> fontsNames,
			final List<String> fontPaths, int fontColor) {
		if (container != null)
			container.removeAllViewsInLayout();
		// Margin around each font label, read from a dimension resource.
		int paddingValue = (int) (context.getResources().getDimension(R.dimen.item_padding));

		for (int i = 0; i < fontsNames.size(); i++) {
			ViewGroup.MarginLayoutParams elementParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			elementParams.setMargins(paddingValue, paddingValue, paddingValue, paddingValue);

			TextView fontView = new TextView(context);
			fontView.setLayoutParams(elementParams);
			// fontColor is compared with the list index, so it chooses which entry starts
			// highlighted.
			if (i == fontColor)
				fontView.setTextColor(context.getResources().getColor(R.color.color_selected));
			else
				fontView.setTextColor(context.getResources().getColor(R.color.color_normal));
			// fontPaths is indexed by the same i, so it must be at least as long as fontsNames.
			fontView.setTypeface(FontLoader.loadTypeface(context, fontPaths.get(i)));
			fontView.setTextSize(20);
			fontView.setText(fontsNames.get(i));
			// The list index becomes the view ID, and the click handler uses it to look up the
			// font path.
			fontView.setId(i);

			fontView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Every child is cast to TextView, so the container must hold only the font
					// labels added here.
					for (int k = 0; k < container.getChildCount(); k++) {
						TextView t = (TextView) container.getChildAt(k);

						t.setTextColor(context.getResources().getColor(R.color.color_normal));

					}
					TextView selectedFont = (TextView) v;
					selectedFont.setTextColor(context.getResources().getColor(R.color.color_selected));

					listener.onFontSelected(fontPaths.get(v.getId()));
				}
			});
			container.addView(fontView);
		}

	}

	public static void populateTextures(final Context context, final LinearLayout container, final SelectionListener listener, int[] drawablesIds) {
		// Thumbnail side length, read from a dimension resource.
		int texSize = (int) (context.getResources().getDimension(R.dimen.texture_view_size));
		if (container != null)
			container.removeAllViewsInLayout();

		for (int i = 0; i < drawablesIds.length; i++) {
			ViewGroup.MarginLayoutParams elementParams = new LinearLayout.LayoutParams(texSize, texSize);
			elementParams.setMargins(5, 5, 5, 5);

			final GifImageView riv = new GifImageView(context);
			riv.setPadding(5, 5, 5, 5);
			riv.setLayoutParams(elementParams);
			riv.setImageResource(drawablesIds[i]);
			// The drawable resource ID doubles as the view ID and is the value onTextureSelected
			// receives.
			riv.setId(drawablesIds[i]);

			riv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Resets every child's background to transparent so that only the tapped
					// thumbnail carries the selected colour.
					for (int k = 0; k < container.getChildCount(); k++) {
						View t = container.getChildAt(k);
						// Clears the previous highlight.
						t.setBackgroundColor(Color.TRANSPARENT);
					}
					v.setBackgroundColor(context.getResources().getColor(R.color.color_selected));
					listener.onTextureSelected(riv.getId());
				}
			});
			container.addView(riv);
		}

	}

}
