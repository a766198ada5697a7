package result;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.km.picturequotes.R;

import app.flickr.Photo;
import app.flickr.PhotoAdapter;
import app.model.Licence;
import app.pictures.NetworkUtils;
import app.quotes.AppStorage;
import app.quotes.LoadingDialog;
import listener.ImageSelectionListener;

/**
 * Grid fragment that searches Flickr photos (licences 4, 5 and 8) by text and passes the chosen
 * photo, saved to local storage, to the listener with its owner and page as the licence.
 */
public class FlickrResultFragment extends Fragment {

    private GridView gridView;
    private TextView infoText;
    private TextView emptyText;
    private ArrayList<Photo> photos = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private Licence selectedInfo;
    private ImageSelectionListener listener;
    private String query;

    public static FlickrResultFragment newInstance(ImageSelectionListener listener) {
        FlickrResultFragment fragment = new FlickrResultFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unsplash_image_search, container, false);
        gridView = view.findViewById(R.id.gridView);
        infoText = view.findViewById(R.id.textview_info1);
        emptyText = view.findViewById(R.id.textview_info2);
        return view;
    }

    /** Returns null when any photo lacks a field, as the other Flickr readers do. */
    private ArrayList<Photo> parsePhotos(JSONArray jsonArray) {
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

    public void search(String input) {
        query = input.trim();
        if (query.length() > 0) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                new SearchTask().execute();
            } else {
                Toast.makeText(getActivity(), getString(R.string.msg_check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.msg_enter_text_for_search), Toast.LENGTH_SHORT).show();
        }
    }

    /** Fetches the photos for the query; the response stays null on any failure. */
    private class SearchTask extends AsyncTask<Void, Void, Void> {
        JSONObject response;

        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setMessage(getString(R.string.msg_searching_flickr));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                URLConnection con = new URL("https://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&text="
                        + URLEncoder.encode(query, "UTF-8") + "&safe_search=1&format=json&nojsoncallback=1&license=4%2C5%2C8").openConnection();
                StringBuilder builder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                response = new JSONObject(builder.toString());
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (response != null) {
                try {
                    JSONArray photoJson = response.getJSONObject("photos").getJSONArray("photo");
                    photos = parsePhotos(photoJson);
                    gridView.setAdapter(new PhotoAdapter(getActivity(), R.layout.flickrrow, photos));
                    emptyText.setVisibility(photoJson.length() == 0 ? View.VISIBLE : View.GONE);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            loadingDialog = new LoadingDialog(getActivity());
                            loadingDialog.setMessage(getString(R.string.msg_download_flickr_photo));
                            Photo photo = photos.get(position);
                            selectedInfo = new Licence();
                            selectedInfo.setAuthorName(photo.getOwner());
                            selectedInfo.setAuthorLink("https://www.flickr.com/photos/" + photo.getOwner() + "/" + photo.getId() + "/");
                            new PhotoDownloadTask().execute(photo.getMediumUrl());
                        }
                    });
                    gridView.setVisibility(View.VISIBLE);
                    infoText.setVisibility(View.GONE);
                } catch (JSONException e) {
                }
            }
        }
    }

    /** Downloads the photo and saves it as PNG to a fixed file; the path stays null on failure. */
    private class PhotoDownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            try {
                InputStream inputStream = (InputStream) new URL(urls[0]).getContent();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap != null) {
                    File file = new File(AppStorage.getInstance(getContext()).imageDir, "flickrsource.png");
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    }
                    return file.getPath();
                }
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String imagePath) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (getActivity() == null) {
                return;
            }
            if (imagePath != null) {
                listener.onImageSelected(imagePath, selectedInfo);
            } else {
                Toast.makeText(getActivity(), R.string.msg_check_internet_connection, Toast.LENGTH_LONG).show();
            }
        }
    }
}
