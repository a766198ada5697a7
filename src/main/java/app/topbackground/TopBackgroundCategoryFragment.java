/*
 * One category page of a top-background picker. It reads a category-to-list map from its
 * arguments, picks a category key from the "index" argument, and fills a grid with thumbnails
 * whose URLs are the first list entry's title followed by each image's thumbName. Tapping a cell
 * loads the full image, but only while a network is connected; the URL is the same prefix plus
 * imageName. The bitmap is written as a JPEG to a fixed temp file and its path goes to the parent
 * fragment through ImageSavedListener. The inner grid adapter reads this fragment's imageBaseUrl,
 * imageLoader and displayOptions directly, so onCreateView must set them before the grid draws.
 */
package app.topbackground;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.km.gallerylibrary.topbackground.bean.TopBackground;
import com.km.picturequotes.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import model.TopBackgroundImage;
import app.quotes.AppStorage;
import app.quotes.LoadingDialog;

public class TopBackgroundCategoryFragment extends Fragment {
  /**
   * Overwritten by each newInstance call, so it holds only the latest page created.
   */
  private static TopBackgroundCategoryFragment instance;
  private TopBackgroundAdapter adapter;
  private GridView gridView;
  /**
   * category is the map key chosen from the "index" argument; imageBaseUrl is the prefix joined to
   * every thumbName and imageName to build URLs.
   */
  private String category, imageBaseUrl;
  private TextView messageView;
  private HashMap<String, ArrayList<TopBackground>> topBackgroundsMap;
  private Context context;
  private ArrayList<TopBackgroundImage> images;
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;
  private LoadingDialog progressDialog;
  /**
   * The parent fragment, which receives the saved file path.
   */
  private ImageSavedListener listener;

  public TopBackgroundCategoryFragment() {
    // Required empty public constructor
  }

  /**
   * Only the first TopBackground under the key is used, and its title serves as the URL prefix; a
   * missing or empty list leaves imageBaseUrl and images unchanged.
   */
  private void loadCategoryImages() {
    ArrayList<TopBackground> candidates = topBackgroundsMap.get(category);
    if (candidates != null && candidates.size() > 0) {
      imageBaseUrl = candidates.get(0).title;
      images = candidates.get(0).items;
    }
  }

  @Override
  public void onAttach(Context context) {
    // Kept for toasts, the connectivity service and the grid adapter.
    this.context = context;
    // The parent fragment must implement ImageSavedListener, otherwise this cast throws
    // ClassCastException when the fragment attaches.
    listener = (ImageSavedListener) getParentFragment();
    super.onAttach(context);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View root = inflater.inflate(R.layout.fragment_background_category, container, false);
    messageView = root.findViewById(R.id.textview_msg);
    messageView.setText(category);
    gridView = root.findViewById(R.id.gridview_top_bg_images);
    displayOptions =
        new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_loader)
            .showImageOnFail(R.drawable.ic_loader)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    imageLoader = ImageLoader.getInstance();
    // getArguments() must be non-null here, so the fragment has to be created with a bundle
    // holding "currentItem" and "index".
    topBackgroundsMap = (HashMap<String, ArrayList<TopBackground>>) getArguments().getSerializable("currentItem");
    int position = getArguments().getInt("index");
    // Indexes 0 to 3 select four fixed keys; any other index leaves category unchanged, which is
    // null on a fresh fragment, so the map lookup then finds nothing.
    switch (position) {
      case 0:
        category = "Forest";

        break;
      case 1:
        category = "Nature";
        break;
      case 2:
        category = "Tajmahal";
        break;
      case 3:
        category = "Waterfall";
        break;
      default:
        break;
    }
    // With a missing or empty map no adapter or click handler is set, and the grid keeps its
    // layout state.
    if (topBackgroundsMap != null && topBackgroundsMap.size() > 0) {
      loadCategoryImages();
      adapter = new TopBackgroundAdapter(context, images);
      gridView.setVisibility(View.VISIBLE);
      messageView.setVisibility(View.GONE);
      gridView.setAdapter(adapter);
      gridView.setOnItemClickListener(
          new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // position indexes the same images list the adapter displays, so the full-size URL
              // belongs to the tapped thumbnail.
              if (isNetworkAvailable()) {
                  String itemUrl =
                          imageBaseUrl
                                  + images.get(position).imageName; // create the url of selected item
                  downloadImage(itemUrl);
              } else {
                Toast.makeText(
                        context,
                        context.getString(R.string.lable_check_internet),
                        Toast.LENGTH_SHORT)
                    .show();
              }
            }
          });
    }
    return root;
  }

  /**
   * Relies on context from onAttach and returns true only when an active network reports itself
   * connected.
   */
  public boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
  }

  /**
   * No arguments are set here, so the caller must add "currentItem" and "index" before the view is
   * created.
   */
  public static TopBackgroundCategoryFragment newInstance() {
    instance = new TopBackgroundCategoryFragment();
    return instance;
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  /**
   * Loads the bitmap without a target view; each outcome dismisses progressDialog, which
   * onLoadingStarted creates.
   */
  protected void downloadImage(String itemUrl) {
    imageLoader.loadImage(
        itemUrl,
        displayOptions,
        new ImageLoadingListener() {
          @Override
          public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (progressDialog != null)
              progressDialog.dismiss();
            Toast.makeText(context, getString(R.string.msg_check_internet_connection), Toast.LENGTH_LONG).show();
          }

          @Override
          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
              int width = loadedImage.getWidth();
              int height = loadedImage.getHeight();
              // Every download goes to the same file name in the temp directory, so each save
              // replaces the previous one; mkdirs creates the directory when it is absent.
              String path = AppStorage.getInstance(getContext()).tempDir + "/fbsource.jpg";
              File file = new File(path);
              file.getParentFile().mkdirs();
              FileOutputStream outputStream = null;
              try {
                outputStream = new FileOutputStream(file);
                // JPEG at quality 90; if the file cannot be opened, the trace is printed and the
                // listener is still told the path.
                loadedImage.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
              } catch (FileNotFoundException e) {
                e.printStackTrace();
              }
              // The second argument is always null, as the interface documents.
              listener.onImageSaved(path, null);
            } else {
              // display message
              Toast.makeText(
                      context,
                      context.getResources().getString(R.string.msg_photo_formate_not_support),
                      Toast.LENGTH_LONG)
                  .show();
            }
            if (progressDialog != null)
              progressDialog.dismiss();
          }

          @Override
          public void onLoadingCancelled(String imageUri, View view) {
            if (progressDialog != null)
              progressDialog.dismiss();
          }

          @Override
          public void onLoadingStarted(String imageUri, View view) {
            // Created when loading begins so the later callbacks have a dialog to dismiss.
            progressDialog = new LoadingDialog(getActivity());
          }
        });
  }

  /**
   * Implemented by the parent fragment; onAttach casts getParentFragment() to this type.
   */
  public interface ImageSavedListener {
    /**
     * Called when the image has been saved.
     *
     * @param imagePath path of the saved image
     * @param imageUri always null here
     */
    void onImageSaved(String imagePath, String imageUri);
  }

  /**
   * A non-static inner class so each cell can build its URL from the fragment's imageBaseUrl and
   * share its loader and display options.
   */
  public class TopBackgroundAdapter extends BaseAdapter {

    Context context;
    ArrayList<TopBackgroundImage> images;
    LayoutInflater inflater;

    public TopBackgroundAdapter(Context context, ArrayList<TopBackgroundImage> images) {
      this.context = context;
      inflater = LayoutInflater.from(context);
      this.images = images;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
      View holder;
      // Reuses a recycled cell when one is passed in; otherwise it inflates a new one without
      // attaching it to the parent.
      if (view == null) {
        holder = inflater.inflate(R.layout.item_top_background_image, null);
      } else {
        holder = view;
      }
      ImageView webImage = holder.findViewById(R.id.imageview_web_image);
      String url = imageBaseUrl + images.get(position).thumbName;
      // A disk-cache hit for the thumbnail URL is shown straight from the file, skipping the
      // loader and the fade-in; only a miss goes through displayImage.
      File path = DiskCacheUtils.findInCache(url, imageLoader.getDiskCache());
      if (path != null && path.exists()) {
        // show cached image
        webImage.setImageURI(Uri.parse(path.getAbsolutePath()));
      } else {
        // download and show the image
        imageLoader.displayImage(
            url,
            webImage,
            displayOptions,
            new SimpleImageLoadingListener() {
              @Override
              public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // fade in the loaded image
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Runs after the superclass callback, so the fade applies to the image that was
                // just loaded.
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
              }
            });
      }
      return holder;
    }

    @Override
    public TopBackgroundImage getItem(int location) {
      return images.get(location);
    }

    @Override
    public int getCount() {
      return images.size();
    }

    @Override
    public long getItemId(int position) {
      // The row position serves as the item id.
      return position;
    }
  }
}
