package app.flickr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.km.picturequotes.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of Flickr search results: each cell, inflated from the given row layout, shows the photo's
 * square thumbnail. A null list (a result the parser could not read) shows as empty.
 */
public class PhotoAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final int rowLayout;
    private final ArrayList<Photo> photos;

    public PhotoAdapter(Context context, int rowLayout, ArrayList<Photo> photos) {
        this.inflater = LayoutInflater.from(context);
        this.rowLayout = rowLayout;
        this.photos = photos != null ? photos : new ArrayList<Photo>();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Photo getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(rowLayout, parent, false);
        ImageLoader.getInstance().displayImage(photos.get(position).getSmallUrl(), (ImageView) view.findViewById(R.id.imageViewFlickr));
        return view;
    }
}
