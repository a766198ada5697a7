/*
 * Runs a search in two background steps. startSearch trims the text and, when it is not empty and
 * a network is available, starts SearchTask, which fetches the subclass's URL and keeps the JSON
 * answer. Back on the main thread, its onPostExecute lets the subclass pull out and parse the
 * results, shows them with the subclass's adapter and installs a click handler. A click records
 * the item's licence and starts ImageDownloadTask, which saves the picture under fileName() in
 * AppStorage's image folder and hands the path and the licence to listener. loadingDialog, items
 * and selectedInfo are shared between the tasks and the click handler.
 */
package searchgrid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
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

import app.model.Licence;
import app.pictures.NetworkUtils;
import app.quotes.AppStorage;
import app.quotes.LoadingDialog;
import listener.ImageSelectionListener;

/**
 * Grid fragment that searches a photo host by text and passes the chosen image, saved to local
 * storage, to the listener with its licence. Subclasses give the host's URL, the parsing of its
 * answer, the grid adapter and the licence of an item (PixabayFragment, FlickrResultFragment).
 */
public abstract class SearchGridFragment<T> extends Fragment {

    private GridView gridView;
    private TextView infoText;
    private TextView emptyText;
    /**
     * Replaced by each successful parse; the click handler reads it at click time, so a click maps
     * into the list of the latest search.
     */
    private ArrayList<T> items = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * Set on click, before the download starts, and read in ImageDownloadTask.onPostExecute, so
     * the listener gets the licence of the last clicked item.
     */
    private Licence selectedInfo;
    protected ImageSelectionListener listener;
    /**
     * Trimmed text of the current search; SearchTask reads it on its background thread.
     */
    private String query;

    /** The search URL for the URL-encoded query. */
    protected abstract String searchUrl(String encodedQuery);

    /** The array of results in the host's answer. */
    protected abstract JSONArray results(JSONObject response) throws JSONException;

    /** One item per result; null when a result can't be read. */
    protected abstract ArrayList<T> parse(JSONArray results);

    protected abstract ListAdapter createAdapter(ArrayList<T> items);

    protected abstract Licence licence(T item);

    protected abstract String downloadUrl(T item);

    /** Name of the file the chosen image is saved to in the image folder. */
    protected abstract String fileName();

    /** Loading messages while searching and downloading; null shows none. */
    protected String searchingMessage() {
        return null;
    }

    protected String downloadingMessage() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unsplash_image_search, container, false);
        gridView = view.findViewById(R.id.gridView);
        infoText = view.findViewById(R.id.textview_info1);
        emptyText = view.findViewById(R.id.textview_info2);
        return view;
    }

    protected void startSearch(String input) {
        // input must not be null; e.g. "  cat " becomes "cat", while "   " becomes empty and only
        // shows the enter-text toast.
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

    private void showLoading(String message) {
        // Each call makes a new dialog and overwrites the field, so the tasks' onPostExecute
        // dismisses only the latest one.
        loadingDialog = new LoadingDialog(getActivity());
        if (message != null) {
            loadingDialog.setMessage(message);
        }
    }

    /** Fetches the results for the query; the response stays null on any failure. */
    private class SearchTask extends AsyncTask<Void, Void, Void> {
        JSONObject response;

        @Override
        protected void onPreExecute() {
            showLoading(searchingMessage());
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The query is URL-encoded as UTF-8 here, so subclasses append it to their URL
                // without encoding it again.
                URLConnection connection = new URL(searchUrl(URLEncoder.encode(query, "UTF-8"))).openConnection();
                StringBuilder builder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                // Any failure above, from the connection to a body that is not a JSON object, is
                // swallowed and leaves response null, so onPostExecute only closes the dialog.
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
                    JSONArray json = results(response);
                    items = parse(json);
                    gridView.setAdapter(createAdapter(items));
                    emptyText.setVisibility(json.length() == 0 ? View.VISIBLE : View.GONE);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            showLoading(downloadingMessage());
                            T item = items.get(position);
                            // The licence is taken now, before the download, because
                            // ImageDownloadTask's onPostExecute passes selectedInfo to the
                            // listener.
                            selectedInfo = licence(item);
                            new ImageDownloadTask().execute(downloadUrl(item));
                        }
                    });
                    gridView.setVisibility(View.VISIBLE);
                    // The grid replaces the info text once a search has been read; a JSONException
                    // from results leaves both views as they were.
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
                // decodeStream gives null when the data is not a picture, so the method falls
                // through to return null and the caller shows the connection toast.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap != null) {
                    File file = new File(AppStorage.getInstance(getContext()).imageDir, fileName());
                    // The image folder is created when missing, and try-with-resources closes the
                    // file even if compress fails; PNG is lossless, so the quality 90 has no
                    // effect.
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
            // When the fragment is no longer attached, the result is dropped after the dialog is
            // closed: the listener is not called and no toast is shown.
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
