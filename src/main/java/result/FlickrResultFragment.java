/*
 * Supplies the Flickr parts of SearchGridFragment: the photos.search address, the photos.photo
 * array of the answer, Photo objects whose addresses are built from each result's fields, the
 * PhotoAdapter grid, a credit that points at the photo's page, and the two loading messages. A
 * caller gets the fragment from newInstance, then calls search with the typed text. The picked
 * photo is downloaded from its medium address and saved as flickrsource.png.
 */
package result;

import android.widget.ListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.km.picturequotes.R;

import app.flickr.Photo;
import app.flickr.PhotoAdapter;
import app.model.Licence;
import listener.ImageSelectionListener;
import searchgrid.SearchGridFragment;

/**
 * Grid fragment that searches Flickr photos (licences 4, 5 and 8) by text and passes the chosen
 * photo, saved to local storage, to the listener with its owner and page as the licence.
 */
public class FlickrResultFragment extends SearchGridFragment<Photo> {

    public static FlickrResultFragment newInstance(ImageSelectionListener listener) {
        FlickrResultFragment fragment = new FlickrResultFragment();
        fragment.listener = listener;
        return fragment;
    }

    public void search(String input) {
        startSearch(input);
    }

    @Override
    protected String searchUrl(String encodedQuery) {
        // format=json with nojsoncallback=1 asks for plain JSON, which SearchTask parses directly
        // as a JSONObject; license=4%2C5%2C8 is the encoded list 4,5,8.
        return "https://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&text="
                + encodedQuery + "&safe_search=1&format=json&nojsoncallback=1&license=4%2C5%2C8";
    }

    @Override
    protected JSONArray results(JSONObject response) throws JSONException {
        return response.getJSONObject("photos").getJSONArray("photo");
    }

    /** Returns null when any photo lacks a field, as the other Flickr readers do. */
    @Override
    protected ArrayList<Photo> parse(JSONArray jsonArray) {
        ArrayList<Photo> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject flickrPhoto = jsonArray.getJSONObject(i);
                String base = "https://farm" + flickrPhoto.getString("farm") + ".staticflickr.com/"
                        + flickrPhoto.getString("server") + "/"
                        + flickrPhoto.getString("id") + "_"
                        + flickrPhoto.getString("secret");
                Photo photo = new Photo(flickrPhoto.getString("title"), base + "_q.jpg", base + "_c.jpg");
                photo.setId(flickrPhoto.getString("id"));
                photo.setOwner(flickrPhoto.getString("owner"));
                list.add(photo);
            }
        } catch (JSONException e) {
            return null;
        }
        return list;
    }

    @Override
    protected ListAdapter createAdapter(ArrayList<Photo> photos) {
        return new PhotoAdapter(getActivity(), R.layout.flickrrow, photos);
    }

    @Override
    protected Licence licence(Photo photo) {
        Licence info = new Licence();
        info.setAuthorName(photo.getOwner());
        info.setAuthorLink("https://www.flickr.com/photos/" + photo.getOwner() + "/" + photo.getId() + "/");
        return info;
    }

    @Override
    protected String downloadUrl(Photo photo) {
        return photo.getMediumUrl();
    }

    @Override
    protected String fileName() {
        return "flickrsource.png";
    }

    @Override
    protected String searchingMessage() {
        // Shown by SearchGridFragment while the search request runs; downloadingMessage below is
        // shown while the picked photo downloads.
        return getString(R.string.msg_searching_flickr);
    }

    @Override
    protected String downloadingMessage() {
        return getString(R.string.msg_download_flickr_photo);
    }
}
