/*
 * Supplies a grid with one image cell per drawable resource id in the given array, inflating the
 * caller's row layout and setting that id on the cell's imageViewFrame view.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.km.picturequotes.R;

/**
 * Grid of drawables, one row layout each.
 */
public class GridAdapter extends BaseAdapter {

    private final Context context;
    private final int[] drawables;
    private final int rowLayout;

    /** freeCount is the number of free items; every item is shown the same way. */
    public GridAdapter(Context context, int[] drawables, int freeCount, int rowLayout) {
        this.context = context;
        this.drawables = drawables;
        this.rowLayout = rowLayout;
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource id itself, boxed as an Integer, rather than a view or a bitmap.
        return drawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused as it is; only a missing one is inflated, with false so
            // the grid attaches it itself.
            convertView = LayoutInflater.from(context).inflate(rowLayout, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.imageViewFrame)).setImageResource(drawables[position]);
        return convertView;
    }
}
