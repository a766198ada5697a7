/*
 * Supplies the Pixabay parts of SearchGridFragment: the search address, where the hits sit in the
 * answer, how a hit becomes an UnsplashImage, the grid adapter, the credit and the download
 * address. A caller gets the fragment from newInstance, then calls performSearch with the typed
 * text. SearchGridFragment runs the request, fills the grid and saves the picked picture to
 * pixabaysource.png.
 */
package pixabay;

import android.widget.ListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.km.picturequotes.R;

import adapter.ImageGridAdapter;
import model.UnsplashImage;
import listener.ImageSelectionListener;
import app.model.Licence;
import searchgrid.SearchGridFragment;

/**
 * Grid fragment that searches Pixabay photos by text and passes the chosen image, saved to local
 * storage, to the listener with its author credit. Works like UnsplashSearchFragment.
 */
public class PixabayFragment extends SearchGridFragment<UnsplashImage> {

    public static PixabayFragment newInstance(ImageSelectionListener listener) {
        PixabayFragment fragment = new PixabayFragment();
        // The listener is set on the field directly, not passed through fragment arguments.
        fragment.listener = listener;
        return fragment;
    }

    public void performSearch(String input) {
        startSearch(input);
    }

    @Override
    protected String searchUrl(String encodedQuery) {
        // encodedQuery arrives already URL-encoded by SearchTask, so it is appended as is; only
        // photos are asked for, with safe search on.
        return "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&q="
                + encodedQuery + "&image_type=photo&safesearch=true";
    }

    @Override
    protected JSONArray results(JSONObject response) throws JSONException {
        return response.getJSONArray("hits");
    }

    /** One image per hit; any JSON type error drops the whole result and returns null. */
    @Override
    protected ArrayList<UnsplashImage> parse(JSONArray hits) {
        try {
            ArrayList<UnsplashImage> list = new ArrayList<>();
            for (int i = 0; i < hits.length(); i++) {
                JSONObject hit = hits.getJSONObject(i);
                UnsplashImage image = new UnsplashImage();
                // previewURL and webformatURL are read with getString, so a hit without either
                // throws and the whole list becomes null; user and pageURL fall back to null
                // instead.
                image.setThumbUrl(hit.getString("previewURL"));
                image.setRegularUrl(hit.getString("webformatURL"));
                image.setUserName(hit.optString("user", null));
                image.setUserLink(hit.optString("pageURL", null));
                list.add(image);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected ListAdapter createAdapter(ArrayList<UnsplashImage> images) {
        return new ImageGridAdapter(getActivity(), R.layout.item_unsplash_row, images);
    }

    @Override
    protected Licence licence(UnsplashImage image) {
        Licence info = new Licence();
        info.setAuthorName(image.getUserName());
        info.setAuthorLink(image.getUserLink());
        return info;
    }

    @Override
    protected String downloadUrl(UnsplashImage image) {
        return image.getRegularUrl();
    }

    @Override
    protected String fileName() {
        // A fixed name, so each downloaded pick replaces the previous one.
        return "pixabaysource.png";
    }
}
