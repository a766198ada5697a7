/*
 * Shows a grid of remote background thumbnails for one category. When a cell is tapped, it
 * downloads the full image, writes it as a PNG on external storage and passes the file path to a
 * ValueCallback. setCategory stores the category and starts LoadImagesTask, whose background step
 * picks a JSON address and lets fetchCategory parse it into a Section; its main-thread step then
 * either installs an ImageAdapter or shows a message. The adapter's constructor writes the
 * section's base into the shared baseUrl field, which thumbnails and taps both prepend to item
 * paths. The constructor starts loading the "forest" category right away.
 */
package app.gallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ValueCallback;

import com.km.picturequotes.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.FailReason;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.pictures.NetworkUtils;

import http.HttpClient;

import picker.Section;

public class WebImagesView {
    private GridView gridView;
    private TextView messageView;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Replaced by each successful load with the same list the adapter shows, so a tapped grid
     * position indexes the same entries the cell displayed.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Base prefix for every image and thumbnail path. It is set only by the ImageAdapter
     * constructor and is null before the first successful load.
     */
    private String baseUrl;
    private Context context;
    private String category;
    private ProgressDialog progressDialog;
    private ValueCallback listener;
    private RelativeLayout container;

    public WebImagesView(Context context, RelativeLayout container, ValueCallback valueCallback) {
        this.context = context;
        listener = valueCallback;
        this.container = container;

        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = 2;

        // Non-cancelable dialog shown while a full image downloads. Each of the four loading
        // callbacks dismisses it, so it does not stay up after a finished, failed or cancelled
        // load.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loading_image));
        progressDialog.setCancelable(false);
        // Thumbnail cells show the loader drawable both while loading and on failure. Results are
        // cached in memory and on disk, so scrolling back to a cell does not fetch it again.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.gallery_lib_loader);
        builder.showImageOnFail(R.drawable.gallery_lib_loader);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);

        displayOptions = builder.build();
        // Process-wide loader singleton, so its caches are shared with any other code using it.
        imageLoader = ImageLoader.getInstance();

        // Both views are looked up in the given container, whose layout must contain these ids or
        // the listener call below throws NullPointerException.
        gridView = container.findViewById(R.id.gridview_web_images);
        messageView = container.findViewById(R.id.textview_msg);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The full-size address is the base plus the item's image path: a base of "B/" and
                // a path of "a.jpg" request "B/a.jpg". Without a connection only a short toast is
                // shown.
                if (isNetworkAvailable()) {
                    String url = baseUrl + images.get(position).url;
                    downloadImage(url);
                    return;
                }
                Toast.makeText(context, context.getString(R.string.lable_check_internet), Toast.LENGTH_SHORT).show();
            }
        });
        // Loading starts during construction. A caller's own setCategory starts a second task, and
        // whichever task finishes last decides what the grid shows.
        setCategory("forest");
    }

    /**
     * Runs on the background thread and expects an object with a "base" string and an "images"
     * array whose entries each carry "image" and "thumbnail". Null text gives null. The item list
     * is attached only after the whole array parses, so one entry missing a key leaves a Section
     * with no items, which the task treats as a failed load.
     */
    private Section fetchCategory(String url) {
        HttpClient client = new HttpClient();
        String jsonStr = client.fetch(url, 1);

        Section section = null;
        ArrayList<ImageItem> arrayList = new ArrayList<>();
        if (jsonStr != null) {
            try {
               JSONObject jsonObject = new JSONObject(jsonStr);

                section = new Section();
                section.name = jsonObject.getString("base");
                JSONArray jsonArray = jsonObject.getJSONArray("images");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String image = object.getString("image");
                    String thumbnail = object.getString("thumbnail");

                    ImageItem item = new ImageItem();
                    item.url = image;
                    item.thumbnail = thumbnail;
                    arrayList.add(item);
                }
                section.items = arrayList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return section;
    }

    /**
     * Asks the system for the active network. No network gives null, which counts as unavailable,
     * and so does a network that is present but not connected.
     */
    public boolean isNetworkAvailable() {
        android.net.NetworkInfo info = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The task reads the category field, not a copy, when its background step runs.
     */
    public void setCategory(String category) {
        this.category = category;
        new LoadImagesTask().execute();
    }

    /**
     * Loads the bitmap without binding it to a view. The dialog appears when loading starts and
     * every outcome closes it.
     */
    protected void downloadImage(String url) {
        imageLoader.loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // show loader
                progressDialog.show();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressDialog.dismiss();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    int widthBmp = loadedImage.getWidth();
                    int heightBmp = loadedImage.getHeight();
                    // The file name is fixed, so each download overwrites the previous one at the
                    // root of external storage.
                    String path = Environment.getExternalStorageDirectory().toString() + "/fbsource.png";
                    File savedImage = new File(path);
                    // Creates the parent directory if needed. The result is not checked, so a
                    // directory that cannot be made surfaces as an IOException from the stream
                    // below, which is caught.
                    savedImage.getParentFile().mkdirs();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(savedImage);
                        // PNG is lossless, so the quality value of 90 is ignored.
                        loadedImage.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        fos.close();
                        // Only a written file reaches the listener; a failed save, like a failed
                        // load, just closes the dialog.
                        listener.onValue(path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null bitmap gets a format-not-supported toast and no callback.
                    Toast.makeText(context, context.getString(R.string.text_photo_format_not_supported), Toast.LENGTH_LONG).show();
                }
                // Reached after both the save path and the toast path, including after a caught
                // IOException.
                progressDialog.dismiss();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches and parses off the main thread, then updates the grid or the message on it. No
     * progress indicator is shown by this task.
     */
    private class LoadImagesTask extends AsyncTask<Void, Void, Section> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Section doInBackground(Void... params) {
            Section section = null;

            // Both the device connection and server reachability must pass. Otherwise null is
            // returned and the main-thread step shows a message.
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (NetworkUtils.isServerReachable()) {
                    try {
                        // Four category names are recognised, case-insensitively. Any other name
                        // leaves the result null, the same as a failed fetch.
                        if (category.equalsIgnoreCase("forest")) {
                            section = fetchCategory("https://cdn.example/backgrounds/topbackgrounds/forests.json");
                        } else if (category.equalsIgnoreCase("nature")) {
                            section = fetchCategory("https://cdn.example/backgrounds/topbackgrounds/nature.json");
                        } else if (category.equalsIgnoreCase("taj")) {
                            section = fetchCategory("https://cdn.example/backgrounds/topbackgrounds/tajmahal.json");
                        } else if (category.equalsIgnoreCase("waterfall")) {
                            section = fetchCategory("https://cdn.example/backgrounds/topbackgrounds/waterfall.json");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return section;
        }

        @Override
        protected void onPostExecute(Section result) {
            // The empty default is only a placeholder; the adapter is created only on the branch
            // that overwrites it with the section's base.
            String url = "";
            ArrayList<ImageItem> items = null;
            // A load counts as successful only with a base and at least one item. The assignment
            // inside the condition lets items be tested for null before its size is read.
            if (result != null && result.name != null &&
                    (items = result.items) != null &&
                    items.size() > 0) {

                url = result.name;

                // The outer list is swapped for the same list object the adapter gets, keeping tap
                // positions and cells in step.
                images = result.items;

                ImageAdapter adapter = new ImageAdapter(context, url, images);

                gridView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
                gridView.setAdapter(adapter);
            } else {
                // The message depends only on current connectivity: with a connection the fetching
                // text is shown, otherwise the check-internet text. The grid is hidden either way.
                if (isNetworkAvailable()) {
                    messageView.setText(context.getString(R.string.lable_fetching_image));
                } else {
                    messageView.setText(context.getString(R.string.lable_check_internet));
                }
                messageView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * An inner class, so it shares the outer loader, display options and base prefix.
     */
    public class ImageAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<ImageItem> items;

        public ImageAdapter(Context context, String baseUrl, ArrayList<ImageItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = data;
            // Writes the outer base prefix as a side effect, which the tap handler relies on.
            WebImagesView.this.baseUrl = baseUrl;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are; only new cells are inflated, and without a
            // parent.
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(R.layout.gallery_lib_item_web_image, null);
            }

            final ImageView imageView = v.findViewById(R.id.imageview_web_image);
            // Each cell requests base plus thumbnail path, and the loader drawable fills the image
            // view until the thumbnail arrives.
            String thumbnailUrl = baseUrl + items.get(position).thumbnail;
            imageLoader.displayImage(thumbnailUrl, imageView, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                    super.onLoadingComplete(imageUri, view, loadedBitmap);

                    // On completion the captured image view fades in with the fade_in animation.
                    Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
                    imageView.setAnimation(anim);
                    anim.start();
                }
            });
            return v;
        }
    }
}
