package pixabay;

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

import adapter.ImageGridAdapter;
import model.UnsplashImage;
import listener.ImageSelectionListener;
import app.model.Licence;
import app.pictures.NetworkUtils;
import app.quotes.LoadingDialog;
import app.quotes.AppStorage;

/**
 * Grid fragment that searches Pixabay photos by text and passes the chosen image, saved to local
 * storage, to the listener with its author credit. Works like UnsplashSearchFragment.
 */
public class PixabayFragment extends Fragment {

    private GridView gridView;
    private TextView infoText;
    private TextView emptyText;
    private ArrayList<UnsplashImage> images = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private Licence selectedInfo;
    private ImageSelectionListener listener;
    private String query = null;

    public static PixabayFragment newInstance(ImageSelectionListener listener) {
        PixabayFragment fragment = new PixabayFragment();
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

    /** One image per hit; any JSON type error drops the whole result and returns null. */
    private ArrayList<UnsplashImage> parseImages(JSONArray hits) {
        try {
            ArrayList<UnsplashImage> list = new ArrayList<>();
            for (int x = 0; x < hits.length(); x++) {
                JSONObject hit = hits.getJSONObject(x);
                UnsplashImage image = new UnsplashImage();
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

    public void performSearch(String input) {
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

    /** Fetches the hits for the query; the response stays null on any failure. */
    private class SearchTask extends AsyncTask<Void, Void, Void> {
        JSONObject response;

        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingDialog(getActivity());
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                URL url = new URL("https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&q="
                        + URLEncoder.encode(query, "UTF-8") + "&image_type=photo&safesearch=true");
                URLConnection con = url.openConnection();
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
                    JSONArray hits = response.getJSONArray("hits");
                    images = parseImages(hits);
                    gridView.setAdapter(new ImageGridAdapter(getActivity(), R.layout.item_unsplash_row, images));
                    emptyText.setVisibility(hits.length() == 0 ? View.VISIBLE : View.GONE);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            loadingDialog = new LoadingDialog(getActivity());
                            UnsplashImage image = images.get(position);
                            selectedInfo = new Licence();
                            selectedInfo.setAuthorName(image.getUserName());
                            selectedInfo.setAuthorLink(image.getUserLink());
                            new ImageDownloadTask().execute(image.getRegularUrl());
                        }
                    });
                    gridView.setVisibility(View.VISIBLE);
                    infoText.setVisibility(View.GONE);
                } catch (JSONException e) {
                }
            }
        }
    }

    /** Downloads the image and saves it as PNG to a fixed file; the path stays null on failure. */
    private class ImageDownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            try {
                InputStream inputStream = (InputStream) new URL(urls[0]).getContent();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap != null) {
                    File file = new File(AppStorage.getInstance(getContext()).imageDir, "pixabaysource.png");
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
