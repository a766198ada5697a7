/*
 * Shows a grid of photos for a quote category, with an animated progress image while loading. When
 * a cell is tapped, it downloads the full photo, saves it as a PNG in the app storage folder and
 * hands a content URI plus the item's link to a PhotoSelectionListener. setCategory starts
 * LoadPhotosTask, which picks a JSON address per category, fetches it and passes the text to
 * parseCategory; onPostExecute then either installs a PhotoAdapter or shows a message. The base
 * URL stored on success is prepended to item paths by both thumbnails and taps. Nothing loads
 * until setCategory is called, and parseCategory reads the same category field to choose its JSON
 * keys.
 */
package app.pictures;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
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

import androidx.core.content.FileProvider;

import com.km.picturequotes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.quotes.AppStorage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.FailReason;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import selection.PhotoSelectionListener;

import http.HttpClient;

public class CategoryPhotosView {

    /**
     * The progress image's drawable, cast in the constructor. The layout must give that image an
     * AnimationDrawable or construction throws ClassCastException.
     */
    AnimationDrawable progressAnimation;
    private ProgressDialog progressDialog;
    private GridView gridView;
    private TextView messageView;
    private ImageView progressImage;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Base prefix for photo and thumbnail paths. It is set in onPostExecute and again by the
     * PhotoAdapter constructor, and is null until the first successful load.
     */
    private String baseUrl;
    /**
     * Replaced by each successful load with the same list the adapter shows, so a tapped position
     * indexes the entry its cell displayed.
     */
    private ArrayList<PhotoItem> items = new ArrayList<>();
    private Context context;
    private String category;
    private PhotoSelectionListener listener;
    private RelativeLayout container;

    public CategoryPhotosView(Context context, RelativeLayout container, PhotoSelectionListener photoSelectionListener) {
        this.context = context;
        listener = photoSelectionListener;
        this.container = container;

        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = 2;

        // Non-cancelable dialog shown during a full photo download. Each of the four loading
        // callbacks dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.msg_loading));
        progressDialog.setCancelable(false);
        // Cells show the loader drawable while loading and on failure, and thumbnails are cached
        // in memory and on disk.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.loader);
        builder.showImageOnFail(R.drawable.loader);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);

        displayOptions = builder.build();
        imageLoader = ImageLoader.getInstance();

        gridView = container.findViewById(R.id.gridview_web_images);
        messageView = container.findViewById(R.id.textview_msg);
        progressImage = container.findViewById(R.id.imageView_progress);
        // setCallback ties the drawable's frame changes to the image view so the view redraws.
        // setVisible with restart true resets the animation to its first frame.
        progressAnimation = (AnimationDrawable) progressImage.getDrawable();
        progressAnimation.setCallback(progressImage);
        progressAnimation.setVisible(true, true);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The photo address is base plus the item's image path. The item's link is
                // forwarded unchanged and is null when its JSON entry had no "url".
                if (isNetworkAvailable()) {
                    String photoUrl = baseUrl + items.get(position).imageUrl;
                    downloadAndShare(photoUrl, items.get(position).url);
                    return;
                }
                Toast.makeText(context, context.getString(R.string.lable_check_internet), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Runs on the background thread and returns null for null input. The item list is attached
     * only after the whole array parses, so one bad entry leaves a result with a base but no
     * items, which the task treats as a failed load.
     */
    private CategoryData parseCategory(String data) {
        ArrayList<PhotoItem> arrayList = new ArrayList<>();
        CategoryData result = null;
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                result = new CategoryData();

                result.baseUrl = jsonObject.getString("base");

                Log.e("CategoryPhotosView", "url:" + result.baseUrl);

                JSONArray jsonArray;
                // famouspeople reads "people", emoji reads "icons", and every other category reads
                // "images".
                if (category.equalsIgnoreCase("famouspeople")) {
                    jsonArray = jsonObject.getJSONArray("people");
                } else if (category.equalsIgnoreCase("emoji")) {
                    jsonArray = jsonObject.getJSONArray("icons");
                } else {
                    jsonArray = jsonObject.getJSONArray("images");
                }

                int count = jsonArray.length();
                // these categories leave out their last entry
                if (category.equalsIgnoreCase("famouspeople") || category.equalsIgnoreCase("emoji")) --count;

                // For an emoji array of 5 entries, count is 4 and indices 0 to 3 are read. An
                // empty array gives -1 and the loop body never runs.
                for (int i = 0; i < count; ++i) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String image;

                    // The full-image key follows the same split: "picture", "icon" or "image". A
                    // missing one throws and ends the parse.
                    if (category.equalsIgnoreCase("famouspeople")) {
                        image = object.getString("picture");
                    } else if (category.equalsIgnoreCase("emoji")) {
                        image = object.getString("icon");
                    } else {
                        image = object.getString("image");
                    }

                    String thumbnail;
                    // Entries without a thumbnail use the full image for their cell.
                    if (object.has("thumbnail")) {
                        thumbnail = object.getString("thumbnail");
                    } else {
                        thumbnail = image;
                    }

                    // Link and name are optional: a missing link stays null, and a missing name
                    // becomes empty, which hides the name label in the grid.
                    String hyperLink = null;
                    if (object.has("url")) {
                        hyperLink = object.getString("url");
                    }

                    String imageName = "";
                    if (object.has("name")) {
                        imageName = object.getString("name");
                    }

                    PhotoItem item = new PhotoItem();
                    item.imageUrl = image;
                    item.thumbnail = thumbnail;
                    item.url = hyperLink;
                    item.name = imageName;
                    arrayList.add(item);

                }
                // Assigned only after every entry parsed.
                result.items = arrayList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return result;
    }

    public boolean isNetworkAvailable() {
        android.net.NetworkInfo info = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Stores the category that both the fetch and parseCategory read, then starts a new load;
     * earlier tasks are not cancelled.
     */
    public void setCategory(String category) {
        this.category = category;
        new LoadPhotosTask().execute();
    }

    /**
     * Loads the full photo without binding it to a view. url is the item's link, passed through to
     * the listener untouched.
     */
    protected void downloadAndShare(String imageUrl, final String url) {
        imageLoader.loadImage(imageUrl, new ImageLoadingListener() {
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
                    // The file name is fixed inside the app storage folder, so each selection
                    // overwrites the previous file.
                    String path = AppStorage.getInstance(context).folderPath + "/fbsource.png";
                    File savedImage = new File(path);
                    savedImage.getParentFile().mkdirs();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(savedImage);
                        loadedImage.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        fos.close();

                        // Only a written file reaches the listener. The authority must match a
                        // provider declared as package name plus ".FileProvider", and it must
                        // cover the AppStorage folder, or this call throws.
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider",savedImage);
                        listener.onPhotoSelected(uri, url, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null bitmap gets a format-not-supported toast and no listener call.
                    Toast.makeText(context, context.getString(R.string.photo_format_not_supported), Toast.LENGTH_SHORT).show();
                }
                // Reached after the save path, including a caught IOException, and after the toast
                // path.
                progressDialog.dismiss();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches and parses off the main thread, then shows the grid or a message on it.
     */
    private class LoadPhotosTask extends AsyncTask<Void, Void, CategoryData> {

        /**
         * Runs on the main thread before the fetch: shows and starts the progress animation and
         * sets the fetching text.
         */
        @Override
        protected void onPreExecute() {
            progressImage.setVisibility(View.VISIBLE);
            progressAnimation.start();
            messageView.setText(context.getString(R.string.lable_fetching_image));
            super.onPreExecute();
        }

        @Override
        protected CategoryData doInBackground(Void... params) {
            String json = null;
            CategoryData section = null;

            HttpClient client = new HttpClient();

            // fetch returns the raw JSON text. It stays null for unknown categories or when
            // offline, and parsing is then skipped.
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (NetworkUtils.isServerReachable()) {
                    try {
                        // Ten categories are recognised, case-insensitively. "friend" reads the
                        // friendship file, and famouspeople and emoji read index files that
                        // parseCategory handles with their own keys.
                        if (category.equalsIgnoreCase("bday")) {
                            json = client.fetch("https://cdn.example/PictureQuotes/bday.json", 1);
                        } else if (category.equalsIgnoreCase("wedding")) {
                            json = client.fetch("https://cdn.example/PictureQuotes/wedding.json", 1);
                        } else if (category.equalsIgnoreCase("vacation")) {
                            json = client.fetch("https://cdn.example/PictureQuotes/vacation.json", 1);
                        } else if (category.equalsIgnoreCase("love")) {
                            json = client.fetch("https://cdn.example/PictureQuotes/love.json", 1);
                        } else if (category.equalsIgnoreCase("friend")) {
                            json = client.fetch("https://cdn.example/PictureQuotes/friendship.json", 1);
                        } else if (category.equalsIgnoreCase("family")) {
                            json = client.fetch("https://cdn.example/PictureQuotes/family.json", 1);
                        } else if (category.equalsIgnoreCase("famous")) {
                            json = client.fetch("https://cdn.example/PictureQuotes/famous.json", 1);
                        } else if (category.equalsIgnoreCase("funny")) {
                            json = client.fetch("https://cdn.example/PictureQuotes/funny.json", 1);
                        } else if (category.equalsIgnoreCase("famouspeople")) {
                            json = client.fetch("https://cdn.example/PictureQuotes/FamousPeople/index2.json", 1);
                        } else if (category.equalsIgnoreCase("emoji")) {
                            json = client.fetch("https://cdn.example/PictureQuotes/Emoji/index.json", 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Parsing also happens on the background thread, so the main thread only receives
            // finished data.
            if (json != null) {
                section = parseCategory(json);
            }

            return section;
        }

        @Override
        protected void onPostExecute(CategoryData result) {
            // A load counts as successful only with a base and at least one item.
            if (result != null && result.baseUrl != null &&
                    result.items != null &&
                    result.items.size() > 0) {

                // Stored here and again by the adapter constructor, both from the same result.
                baseUrl = result.baseUrl;

                items = result.items;

                PhotoAdapter adapter = new PhotoAdapter(context, baseUrl, items);

                gridView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
                progressImage.setVisibility(View.GONE);
                gridView.setAdapter(adapter);
            } else {
                // With a connection the progress image stays visible beside the fetching text, but
                // the animation is stopped below, so it shows a still frame. Without a connection
                // the image and the grid are both hidden.
                if (isNetworkAvailable()) {
                    progressImage.setVisibility(View.VISIBLE);

                    messageView.setText(context.getString(R.string.lable_fetching_image));
                } else {
                    progressImage.setVisibility(View.GONE);
                    messageView.setText(context.getString(R.string.lable_check_internet));
                }
                messageView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }

            // The animation stops after both outcomes.
            if (progressAnimation != null) {
                progressAnimation.stop();
            }

            super.onPostExecute(result);
        }
    }

    /**
     * An inner class, so it shares the outer loader, display options and base prefix; its
     * constructor also writes that prefix.
     */
    public class PhotoAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<PhotoItem> items;

        public PhotoAdapter(Context context, String baseUrl, ArrayList<PhotoItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = data;
            CategoryPhotosView.this.baseUrl = baseUrl;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PhotoItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                // Only new cells are inflated, without a parent; recycled cells are reused.
                v = inflater.inflate(R.layout.item_web_image, null);
            }

            final ImageView imageView = v.findViewById(R.id.imageview_web_image);
            TextView nameView = v.findViewById(R.id.textview_name);
            // The pro badge is looked up but always hidden.
            ImageView proIcon = v.findViewById(R.id.pro_ic);

            // TextUtils.isEmpty treats null and empty alike, so entries without a name hide the
            // label.
            if (TextUtils.isEmpty(items.get(position).name)) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
            }

            proIcon.setVisibility(View.GONE);

            nameView.setText(items.get(position).name);

            // Each cell requests base plus thumbnail path, which parseCategory set to the full
            // image path when no thumbnail was given.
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
