package app.template;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.km.picturequotes.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import items.CreationItem;

public class CreationAdapter extends ArrayAdapter<CreationItem> {

    /**
     * Row layout passed to the constructor and inflated for each new row in getView.
     */
    private int layoutResId;
    private Context context;
    private DisplayImageOptions displayOptions;
    /**
     * The constructor replaces this with the caller's list, so getView reads the same list the
     * ArrayAdapter base was given.
     */
    private ArrayList<CreationItem> items = new ArrayList<CreationItem>();
    private ImageLoader imageLoader;

    public CreationAdapter(Context context, int resource, ArrayList<CreationItem> objects) {
        super(context, resource, objects);

        layoutResId = resource;
        this.context = context;
        this.items = objects;
        imageLoader = ImageLoader.getInstance();

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loader_01)
                .showImageOnFail(R.drawable.ic_loader_01)
                .cacheOnDisk(true)
                .build();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        CreationViewHolder holder = null;

        if (row == null) {
            // The context is cast to Activity to get its inflater, so the adapter must be
            // constructed with an Activity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new CreationViewHolder();
            holder.thumbnail = (ImageView) row.findViewById(R.id.imageview_your_creation_item);
            // Storing the holder as the row's tag lets recycled rows skip findViewById.
            row.setTag(holder);
        } else {
            holder = (CreationViewHolder) row.getTag();
        }

        CreationItem item = items.get(position);

        try {
            imageLoader.displayImage(
                    "file://" + item.getPath(),
                    holder.thumbnail,
                    displayOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The fade-in runs only after a successful load; the placeholder shown
                            // while loading or on failure is not animated.
                            Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                            view.startAnimation(anim);
                            super.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    });

        } catch (Exception e) {
        }

        return row;
    }

    static class CreationViewHolder {
        ImageView thumbnail;
    }
}
