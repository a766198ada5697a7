/*
 * Backs a grid of UnsplashImage hits: each cell is inflated from the given layout, and the hit's
 * thumbnail address is loaded into its imageview_thumb through the shared ImageLoader.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.km.picturequotes.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import model.UnsplashImage;

/**
 * Grid cells of a web image search: each shows the hit's thumbnail. A null list shows nothing.
 */
public class ImageGridAdapter extends ArrayAdapter<UnsplashImage> {

    private final int layout;

    public ImageGridAdapter(Context context, int layout, ArrayList<UnsplashImage> images) {
        // The check runs inside the super call, so the base adapter is never handed null and
        // getCount starts at zero.
        super(context, layout, images == null ? new ArrayList<UnsplashImage>() : images);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.imageview_thumb);
        // Each call passes the address for this position, so a reused cell is pointed at the hit
        // it now shows.
        ImageLoader.getInstance().displayImage(getItem(position).getThumbUrl(), imageView);
        return convertView;
    }
}
