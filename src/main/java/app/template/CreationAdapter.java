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

import app.creations.CreationItem;
import com.km.picturequotes.R;
import k8.d_2;

import java.util.ArrayList;

/**
 * List adapter for saved creations, loading each thumbnail from its local file path.
 */
public class CreationAdapter extends ArrayAdapter<CreationItem> {

    private int layoutResId;
    private Context context;
    private k8.c_2 displayOptions;
    private ArrayList<CreationItem> items = new ArrayList<CreationItem>();
    private d_2 imageLoader;

    public CreationAdapter(Context context, int resource, ArrayList<CreationItem> objects) {
        super(context, resource, objects);

        layoutResId = resource;
        this.context = context;
        this.items = objects;
        imageLoader = d_2.k();

        displayOptions = new k8.c_2.a_2()
                .D(R.drawable.ic_loader_01)
                .B(R.drawable.ic_loader_01)
                .x(true)
                .t();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        CreationViewHolder holder = null;

        if (row == null) {
            // Casts the context to Activity, so this adapter must be built with an Activity
            // context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new CreationViewHolder();
            holder.thumbnail = (ImageView) row.findViewById(R.id.imageview_your_creation_item);
            // The holder is stored in the tag so recycled rows skip the lookup.
            row.setTag(holder);
        } else {
            holder = (CreationViewHolder) row.getTag();
        }

        CreationItem item = items.get(position);

        try {
            imageLoader.g(
                    "file://" + item.getPath(),
                    holder.thumbnail,
                    displayOptions,
                    new r8.c_2() {
                        @Override
                        public void b(String imageUri, View view, Bitmap loadedImage) {
                            // Fades each thumbnail in once its image has loaded.
                            Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                            view.startAnimation(anim);
                            super.b(imageUri, view, loadedImage);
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
