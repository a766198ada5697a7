package app.image;

import android.content.Context;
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

	/**
	 * Lays the colours out two per vertical column; with an odd count the last colour is skipped.
	 * Each view's id is its colour, which the click handler passes to onColorSelected.
	 */
	public static void populateColors(final Context context, final LinearLayout container, final SelectionListener listener, int[] colors) {
		if (container != null)
			container.removeAllViewsInLayout();
		context.getResources().getDimension(R.dimen.item_padding);
		int cSize = (int) (context.getResources().getDimension(R.dimen.color_view_size));

		LinearLayout.LayoutParams matchWrapParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		ViewGroup.MarginLayoutParams elementParams = new LinearLayout.LayoutParams(cSize, cSize);
		elementParams.setMargins(5, 5, 5, 5);

		for (int i = 0; i < colors.length - 1; i = i + 2) {
			LinearLayout ll = new LinearLayout(context);
			ll.setLayoutParams(matchWrapParams1);
			ll.setOrientation(LinearLayout.VERTICAL);

			RoundedImageView iv1 = new RoundedImageView(context);
			iv1.setLayoutParams(elementParams);
			iv1.setId(colors[i]);
			iv1.setColor(colors[i]);
			iv1.setSelected(false);
			iv1.setImageResource(R.drawable.ic_launcher);

			iv1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears every swatch first. Assumes every child of container is a
					// LinearLayout of RoundedImageViews.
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
			ll.addView(iv1);

			RoundedImageView iv2 = new RoundedImageView(context);
			iv2.setLayoutParams(elementParams);
			iv2.setId(colors[i + 1]);
			iv2.setColor(colors[i + 1]);
			iv2.setImageResource(R.drawable.ic_launcher);

			iv2.setOnClickListener(new View.OnClickListener() {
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
			ll.addView(iv2);
			container.addView(ll);
		}

	}

	/**
	 * fontColor is compared with the list position, so it is the index highlighted at the start.
	 * Each view's id is its position, which a click uses to look up fontPaths, so fontPaths must
	 * be at least as long as fontsNames.
	 */
	public static void populateFonts(final Context context, final LinearLayout container, final SelectionListener listener, final List<String> fontsNames,
			final List<String> fontPaths, int fontColor) {
		if (container != null)
			container.removeAllViewsInLayout();
		int paddingValue = (int) (context.getResources().getDimension(R.dimen.item_padding));

		for (int i = 0; i < fontsNames.size(); i++) {
			ViewGroup.MarginLayoutParams elementParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			elementParams.setMargins(paddingValue, paddingValue, paddingValue, paddingValue);

			TextView v1 = new TextView(context);
			v1.setLayoutParams(elementParams);
			if (i == fontColor)
				v1.setTextColor(context.getResources().getColor(R.color.color_selected));
			else
				v1.setTextColor(context.getResources().getColor(R.color.color_normal));
			v1.setTypeface(FontLoader.loadTypeface(context, fontPaths.get(i)));
			v1.setTextSize(20);
			v1.setText(fontsNames.get(i));
			v1.setId(i);

			v1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Casts every child to TextView, so container must hold only these.
					for (int k = 0; k < container.getChildCount(); k++) {
						TextView t = (TextView) container.getChildAt(k);

						t.setTextColor(context.getResources().getColor(R.color.color_normal));

					}
					TextView riv = (TextView) v;
					riv.setTextColor(context.getResources().getColor(R.color.color_selected));

					listener.onFontSelected(fontPaths.get(v.getId()));
				}
			});
			container.addView(v1);
		}

	}

	/**
	 * Each view's id is its drawable resource id, which is what onTextureSelected receives. The
	 * selection shows as a background colour behind the 5 px padding.
	 */
	public static void populateTextures(final Context context, final LinearLayout container, final SelectionListener listener, int[] drawablesIds) {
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
			riv.setId(drawablesIds[i]);

			riv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					for (int k = 0; k < container.getChildCount(); k++) {
						View t = container.getChildAt(k);
						// 0 is fully transparent and clears the previous highlight.
						t.setBackgroundColor(0);
					}
					v.setBackgroundColor(context.getResources().getColor(R.color.color_selected));
					listener.onTextureSelected(riv.getId());
				}
			});
			container.addView(riv);
		}

	}

}
