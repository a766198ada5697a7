/*
 * Fills a LinearLayout with tappable choices for text editing: a row of colored rounded swatches,
 * a row of labels each drawn in its own font, or a row of labels each drawn in a text appearance
 * style. Each builder clears the container and creates one child per array entry. It tags each
 * child with an id that its click handler later reads back: the color value itself for swatches,
 * and the array index for fonts and styles. A tap resets every child's look, marks the tapped one
 * and then reports the choice to the supplied listener, so only one option looks selected at a
 * time.
 */
package app.talletor.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.picturequotes.R;
import com.km.picturequotes.animatetextutil.util.RoundedImageView;

import sticker.FontLoader;

public class OptionBuilder
{
    /**
     * The container must hold nothing but the wrappers made here, because the click handler casts
     * every child to LinearLayout and every grandchild to RoundedImageView. Clearing it first
     * keeps that true when the palette is rebuilt.
     */
    public static void buildColorPalette(final Context context, final LinearLayout container,
                                  final TextSelectionListener listener, int[] colors)
    {
        if (container != null) {
            container.removeAllViewsInLayout();
        }

        // Swatch edge length in pixels, read from a dimension resource; getDimension returns a
        // float, which is truncated here.
        int size = (int)context.getResources().getDimension(R.dimen.color_palette_view_size);

        // These two params objects are shared by every wrapper and every swatch, so changing one
        // of them later changes the layout of all of them.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llParams.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(size, size);
        // LayoutParams margins are in pixels, so this gap does not scale with screen density.
        ivParams.setMargins(5, 5, 5, 5);


        for (int i = 0; i < colors.length; i++) {

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(llParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            RoundedImageView imageView = new RoundedImageView(context);
            imageView.setLayoutParams(ivParams);
            // The color doubles as the view id, so the click handler can report it without a
            // lookup. For example, a red swatch 0xFFFF0000 gets id -65536, and tapping it calls
            // onColorSelected(-65536). Duplicate colors give duplicate ids, but a tap still
            // reports the id of the view pressed.
            imageView.setId(colors[i]);
            imageView.setColor(colors[i]);
            // Every swatch starts unselected, and nothing is highlighted until the first tap.
            imageView.setSelected(false);
            imageView.setImageResource(R.drawable.ic_launcher);

            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Clears the mark on every swatch first so that at most one stays selected;
                    // invalidate makes each swatch redraw with its new state. This loop's i
                    // belongs to the handler, not to the builder's index.
                    for (int i = 0; i < container.getChildCount(); i++) {
                        LinearLayout containerChild = (LinearLayout) container.getChildAt(i);

                        for (int j = 0; j < containerChild.getChildCount(); j++) {
                            RoundedImageView item = (RoundedImageView) containerChild.getChildAt(j);
                            item.setSelected(false);
                            item.invalidate();
                        }
                    }

                    RoundedImageView selectedView = (RoundedImageView) view;
                    selectedView.setSelected(true);
                    selectedView.invalidate();

                    listener.onColorSelected(view.getId());
                }
            });

            linearLayout.addView(imageView);
            container.addView(linearLayout);
        }
    }

    /**
     * items and fonts are parallel arrays: entry i shows items[i] in the typeface loaded from
     * fonts[i]. fonts therefore needs at least as many entries as items, or fonts[i] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void buildFontOptions(final Context context, final LinearLayout container,
                                        final TextSelectionListener listener, String[] items,
                                        final String[] fonts)
    {
        if (container != null) {
            container.removeAllViewsInLayout();
        }

        // One padding value in pixels, used as the margin on all four sides of each label.
        int space = (int)context.getResources().getDimension(R.dimen.item_padding);

        for (int i = 0; i < items.length; i++) {
            LinearLayout.LayoutParams llpSize = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llpSize.setMargins(space, space, space, space);

            TextView textView = new TextView(context);
            textView.setLayoutParams(llpSize);
            textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));

            // The first label starts highlighted in white and the rest use the normal color. This
            // is only a visual mark: the listener is not called while the row is built.
            if (i == 0) {
                textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }
            else {
                textView.setTextColor(context.getResources().getColor(R.color.color_normal));
            }

            textView.setTypeface(FontLoader.loadTypeface(context, fonts[i]));
            // setTextSize with a single argument uses scaled pixels, so 20 follows the user's font
            // size setting.
            textView.setTextSize(20);
            textView.setText(items[i]);
            // The index becomes the id so the click handler can find the matching font path. For
            // example, tapping the third label (id 2) calls onFontSelected(fonts[2]).
            textView.setId(i);

            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Every child is cast to TextView, so the container must hold only these
                    // labels. All of them are reset to the normal color before the tapped one
                    // turns white.
                    for (int i = 0; i < container.getChildCount(); i++) {
                        TextView item = (TextView) container.getChildAt(i);
                        item.setTextColor(context.getResources().getColor(R.color.color_normal));
                    }

                    TextView selectedTextView = (TextView) view;
                    selectedTextView.setTextColor(context.getResources().getColor(R.color.colorWhite));

                    listener.onFontSelected(fonts[view.getId()]);
                }
            });

            container.addView(textView);
        }
    }

    /**
     * styles sets the count, so options needs at least as many entries; entry i shows options[i]
     * drawn with text appearance styles[i]. The colors are the reverse of the font row: white
     * means unselected and color_selected marks the choice.
     */
    public static void buildStyleOptions(final Context context, final LinearLayout container,
                                         final StyleSelectListener listener, int[] styles,
                                         String[] options)
    {
        if (container != null) {
            container.removeAllViewsInLayout();
        }

        int space = (int)context.getResources().getDimension(R.dimen.item_padding);

        for (int i = 0; i < styles.length; i++) {
            LinearLayout.LayoutParams llpSize = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llpSize.setMargins(space, space, space, space);

            TextView textView = new TextView(context);
            textView.setLayoutParams(llpSize);
            textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));

            // The first option starts marked, without a listener call.
            if (i == 0) {
                textView.setTextColor(context.getResources().getColor(R.color.color_selected));
            }
            else {
                textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }

            textView.setTextSize(20f);
            textView.setText(options[i]);
            // Applied after the color and size above, so any text color or size the style defines
            // replaces them. Styles that lack those attributes keep the values set here.
            textView.setTextAppearance(context, styles[i]);
            // The index becomes the id, not the style resource, and onStyleSelected receives that
            // index. A caller that needs the style looks it up as styles[id].
            textView.setId(i);

            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Resets every label to white before marking the tapped one. The TextView
                    // casts need a container that holds only these labels.
                    for (int i = 0; i < container.getChildCount(); i++) {
                        TextView item = (TextView) container.getChildAt(i);
                        item.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    }

                    TextView selectedTextView = (TextView) view;
                    selectedTextView.setTextColor(context.getResources().getColor(R.color.color_selected));

                    listener.onStyleSelected(view.getId());
                }
            });

            container.addView(textView);
        }
    }
}
