/*
 * Shows each drawable of ResourceIds.resourceIds as a cell of a grid and forwards the three user
 * actions to the host activity. onAttach takes the host as the listener. onCreateView then builds
 * the grid, whose adapter reads the shared array by position, and wires the grid click and the
 * close and back buttons to that listener. The index handed to onStickerSelected is the grid
 * position, which is also the index into ResourceIds.resourceIds.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.km.picturequotes.R;

import sticker.ResourceIds;

/**
 * The meme images of sticker.ResourceIds in a grid, with close and back; the host activity hears
 * the chosen index and the two buttons through StickerFragmentListener.
 */
public class StickerFragment extends Fragment {

    public interface StickerFragmentListener {
        void onStickerSelected(int index);

        void onCloseClicked();

        void onBackClicked();
    }

    private StickerFragmentListener listener;

    public static StickerFragment newInstance() {
        return new StickerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement StickerFragmentListener; any other host fails here with
        // a ClassCastException, before the view is built.
        listener = (StickerFragmentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sticker, container, false);
        GridView grid = root.findViewById(R.id.gridview_stickers);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One cell per resource id, so an empty array gives an empty grid.
                return ResourceIds.resourceIds.length;
            }

            @Override
            public Object getItem(int position) {
                return ResourceIds.resourceIds[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused and only its image is changed; a fresh one is inflated
                // from item_sticker, whose root must be an ImageView for the cast to hold.
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = (ImageView) inflater.inflate(R.layout.item_sticker, parent, false);
                }
                image.setImageResource(ResourceIds.resourceIds[position]);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the index into ResourceIds.resourceIds, e.g. a click on the first
                // cell sends 0.
                listener.onStickerSelected(position);
            }
        });
        root.findViewById(R.id.imageview_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseClicked();
            }
        });
        root.findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClicked();
            }
        });
        return root;
    }
}
