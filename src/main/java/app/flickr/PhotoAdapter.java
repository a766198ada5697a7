package app.flickr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.km.picturequotes.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid cells of a Flickr search: each shows the photo's thumbnail. A null list (a search answer
 * that could not be read) shows nothing.
 */
public class PhotoAdapter extends ArrayAdapter<Photo> {

    private final int rowLayout;

    public PhotoAdapter(Context context, int rowLayout, ArrayList<Photo> photos) {
        super(context, rowLayout, photos == null ? new ArrayList<Photo>() : photos);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.imageview_thumb);
        ImageLoader.getInstance().displayImage(getItem(position).getSmallUrl(), imageView);
        return convertView;
    }
}
