/*
 * Binds a list of CategoryItem objects to RecyclerView tiles built from item_category, each
 * showing the item's image resource and title. The RecyclerView creates holders and rebinds them
 * as tiles scroll. Each holder sets its click listener once, when it is made, and that listener
 * passes the position the tile holds at click time to the CategoryClickListener given to the
 * constructor.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.km.picturequotes.R;

import java.util.List;

import categories.CategoryItem;

/**
 * Category tiles (picture and title); a tapped tile tells the listener its position.
 */
public class CategoryGridAdapter extends RecyclerView.Adapter<CategoryGridAdapter.TileHolder> {

    public interface CategoryClickListener {
        void onCategorySelected(int position);
    }

    private final LayoutInflater inflater;
    private final List<CategoryItem> items;
    private final CategoryClickListener listener;

    public CategoryGridAdapter(Context context, List<CategoryItem> items, CategoryClickListener listener) {
        // The inflater is taken from the context once and reused for every tile.
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TileHolder(inflater.inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        // The position indexes the same list whose size getItemCount reports.
        CategoryItem item = items.get(position);
        holder.image.setImageResource(item.getImageResource());
        holder.title.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class TileHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        TileHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imageViewCategory);
            title = view.findViewById(R.id.textViewCategory);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read when the tap happens rather than kept from
                    // binding, so a holder that was rebound to another tile reports that tile's
                    // position.
                    listener.onCategorySelected(getAdapterPosition());
                }
            });
        }
    }
}
