/*
 * Feeds a list of drawable resource ids to an AdapterView and shows each one as a square,
 * center-cropped ImageView. getView reuses a recycled view when it is offered one and always sets
 * the image for the requested position, so a reused view never keeps an old texture.
 */
package app.talletor.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.km.picturequotes.R;

import java.util.ArrayList;

public class TextureAdapter extends BaseAdapter
{

    private ArrayList<Integer> textures;
    private Context context;

    public TextureAdapter(Context context, ArrayList<Integer> textures)
    {
        this.context = context;
        this.textures = textures;
    }

    @Override
    public int getCount()
    {
        return textures.size();
    }

    @Override
    public Object getItem(int position)
    {
        return textures.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every position reports id 0, so callers must use the position, not the id, to tell
        // textures apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView imageView;
        // Only new views get their size and padding, since a recycled view already has them. The
        // padding is 5 pixels and is not scaled for density.
        if (convertView == null) {

            int padding = 5;
            int size = (int)context.getResources().getDimension(R.dimen.texture_size);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(padding, padding, padding, padding);
        }
        else {
            imageView = (ImageView) convertView;
        }

        imageView.setImageResource(textures.get(position));
        return imageView;
    }

    /**
     * Replaces only the list reference; the displayed views change after the caller calls
     * notifyDataSetChanged.
     */
    public void setTextures(ArrayList<Integer> textures)
    {
        this.textures = textures;
    }
}
