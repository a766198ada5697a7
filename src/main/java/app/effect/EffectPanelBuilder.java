/*
 * Fills a LinearLayout with one inflated icon-and-label item per effect, for each of three
 * categories, and keeps the selection highlight consistent across them. Each build method keeps
 * its ImageViews in a static per-category list and wires a click handler that reports the icon's
 * resource id to an EffectClickListener. A click resets every icon in all three categories through
 * refreshIcons, shows the category's selected image on the tapped icon and saves that
 * selected-image id through EffectPrefs. Each build ends by re-highlighting the stored choice.
 * List positions must line up with the EffectPresets arrays of the same category, because both are
 * indexed by the same position.
 */
package app.effect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.drawonphotolib.LayoutIds;
import com.km.drawonphotolib.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class EffectPanelBuilder {
    /**
     * Views of the most recently built first-category panel, in EffectPresets order; static so
     * that a click in any category can reset this one.
     */
    private static List<ImageView> categoryOneIcons = new ArrayList<>();
    private static List<ImageView> categoryTwoIcons = new ArrayList<>();
    private static List<ImageView> categoryThreeIcons = new ArrayList<>();

    // Puts the unselected image back on every icon of all three categories.
    private static void refreshIcons(Context context) {
        // Each list is indexed against its preset array, so a preset array shorter than its list
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < categoryOneIcons.size(); i++) {
            categoryOneIcons.get(i).setImageResource(EffectPresets.categoryOneIcons[i]);
        }
        for (int i = 0; i < categoryTwoIcons.size(); i++) {
            categoryTwoIcons.get(i).setImageResource(EffectPresets.categoryTwoIcons[i]);
        }
        for (int i = 0; i < categoryThreeIcons.size(); i++) {
            categoryThreeIcons.get(i).setImageResource(EffectPresets.categoryThreeIcons[i]);
        }
    }

    /**
     * Precondition: names, categoryOneIcons and categoryOneSelectedIcons each have at least
     * iconIds.length entries, because all of them are read at the same position. Calling again
     * replaces the static list but does not remove items already added to linearLayout.
     */
    public static void buildFirstCategory(final Context context, LinearLayout linearLayout, final EffectClickListener effectClickListener, int[] iconIds, String[] names) {
        // A fresh list, so refreshIcons stops touching views from an earlier build; it is filled
        // only after every item exists.
        categoryOneIcons = new ArrayList<>();
        final List<ImageView> icons = new ArrayList<>();
        for (int i = 0; i < iconIds.length; i++) {
            // Captured by the click handler as the loop bound, and always equal to the size of
            // icons.
            final int length = iconIds.length;
            // Inflated without a parent; the item joins the panel only through addView at the end
            // of this iteration.
            View itemView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.draw_on_photo_lib_layout_effect_item, null);
            final ImageView imageView = itemView.findViewById(ViewIds.imageViewCategoryIcon);
            TextView textView = itemView.findViewById(ViewIds.textView_cat_name);
            imageView.setImageResource(iconIds[i]);
            textView.setText(names[i]);
            imageView.setImageResource(iconIds[i]);
            // The icon's resource id doubles as the view id.
            imageView.setId(iconIds[i]);
            icons.add(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives the icon resource id, read back from the view id.
                    effectClickListener.onEffectSelected(imageView.getId());
                    // All three categories are cleared first, so only the tapped icon shows a
                    // selected image across the panels; the loop below then sets this category
                    // again.
                    EffectPanelBuilder.refreshIcons(context);
                    for (int i = 0; i < length; i++) {
                        // Matched by view id, so two entries with the same resource id would both
                        // turn selected, and the later one's id is saved. Example: tapping the
                        // third item matches at i = 2, shows categoryOneSelectedIcons[2] and saves
                        // it.
                        if (icons.get(i).getId() == imageView.getId()) {
                            icons.get(i).setImageResource(EffectPresets.categoryOneSelectedIcons[i]);
                            // The selected-image id, not the plain icon id, is what gets stored
                            // and later compared on rebuild.
                            EffectPrefs.saveSelectedEffect(context, EffectPresets.categoryOneSelectedIcons[i]);
                        } else {
                            icons.get(i).setImageResource(EffectPresets.categoryOneIcons[i]);
                        }
                    }
                }
            });
            linearLayout.addView(itemView);
        }
        // Filled only after the loop, so refreshIcons sees the complete panel.
        categoryOneIcons.addAll(icons);
        // The saved id belongs to whichever category was tapped last, so only entries here whose
        // selected image equals it light up; with no match, every icon keeps its plain image.
        int selectedEffect = EffectPrefs.getSelectedEffect(context);
        for (int i = 0; i < iconIds.length; i++) {
            if (selectedEffect == EffectPresets.categoryOneSelectedIcons[i]) {
                icons.get(i).setImageResource(EffectPresets.categoryOneSelectedIcons[i]);
            }
        }
    }

    /**
     * Same flow as buildFirstCategory, bound to the categoryTwo preset arrays and the
     * categoryTwoIcons list; the same length preconditions apply.
     */
    public static void buildSecondCategory(final Context context, LinearLayout linearLayout, final EffectClickListener effectClickListener, int[] iconIds, String[] names) {
        categoryTwoIcons = new ArrayList<>();
        final List<ImageView> icons = new ArrayList<>();
        for (int i = 0; i < iconIds.length; i++) {
            final int length = iconIds.length;
            View itemView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.draw_on_photo_lib_layout_effect_item, null);
            final ImageView imageView = itemView.findViewById(ViewIds.imageViewCategoryIcon);
            TextView textView = itemView.findViewById(ViewIds.textView_cat_name);
            imageView.setImageResource(iconIds[i]);
            textView.setText(names[i]);
            imageView.setId(iconIds[i]);
            icons.add(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    effectClickListener.onEffectSelected(imageView.getId());
                    // Clearing every category here is what deselects an icon left highlighted in
                    // the first or third panel.
                    EffectPanelBuilder.refreshIcons(context);
                    for (int i = 0; i < length; i++) {
                        if (icons.get(i).getId() == imageView.getId()) {
                            icons.get(i).setImageResource(EffectPresets.categoryTwoSelectedIcons[i]);
                            EffectPrefs.saveSelectedEffect(context, EffectPresets.categoryTwoSelectedIcons[i]);
                        } else {
                            icons.get(i).setImageResource(EffectPresets.categoryTwoIcons[i]);
                        }
                    }
                }
            });
            linearLayout.addView(itemView);
        }
        categoryTwoIcons.addAll(icons);
        // Highlights this category's entry only when the last saved choice was made here.
        int selectedEffect = EffectPrefs.getSelectedEffect(context);
        for (int i = 0; i < iconIds.length; i++) {
            if (selectedEffect == EffectPresets.categoryTwoSelectedIcons[i]) {
                icons.get(i).setImageResource(EffectPresets.categoryTwoSelectedIcons[i]);
            }
        }
    }

    /**
     * Same flow again for the categoryThree preset arrays and the categoryThreeIcons list, with
     * the same length preconditions.
     */
    public static void buildThirdCategory(final Context context, LinearLayout linearLayout, final EffectClickListener effectClickListener, int[] iconIds, String[] names) {
        categoryThreeIcons = new ArrayList<>();
        final List<ImageView> icons = new ArrayList<>();
        for (int i = 0; i < iconIds.length; i++) {
            final int length = iconIds.length;
            View itemView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.draw_on_photo_lib_layout_effect_item, null);
            final ImageView imageView = itemView.findViewById(ViewIds.imageViewCategoryIcon);
            TextView textView = itemView.findViewById(ViewIds.textView_cat_name);
            imageView.setImageResource(iconIds[i]);
            textView.setText(names[i]);
            imageView.setId(iconIds[i]);
            icons.add(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    effectClickListener.onEffectSelected(imageView.getId());
                    // Resets the other two panels so that the selection stays unique.
                    EffectPanelBuilder.refreshIcons(context);
                    for (int i = 0; i < length; i++) {
                        if (icons.get(i).getId() == imageView.getId()) {
                            icons.get(i).setImageResource(EffectPresets.categoryThreeSelectedIcons[i]);
                            EffectPrefs.saveSelectedEffect(context, EffectPresets.categoryThreeSelectedIcons[i]);
                        } else {
                            icons.get(i).setImageResource(EffectPresets.categoryThreeIcons[i]);
                        }
                    }
                }
            });
            linearLayout.addView(itemView);
        }
        categoryThreeIcons.addAll(icons);
        int selectedEffect = EffectPrefs.getSelectedEffect(context);
        for (int i = 0; i < iconIds.length; i++) {
            if (selectedEffect == EffectPresets.categoryThreeSelectedIcons[i]) {
                icons.get(i).setImageResource(EffectPresets.categoryThreeSelectedIcons[i]);
            }
        }
    }
}
