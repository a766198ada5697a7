/*
 * Shows the GIF, MP4, PNG and JPG files of a folder on external storage in a grid, newest first,
 * and passes the path of a tapped file to the hosting activity. Each onResume starts a background
 * task that rebuilds the creations list from disk. When the task finishes, it either installs a
 * new adapter or, if nothing was found, shows the empty-state text. The grid and empty view come
 * from onViewCreated, and the share listener is the activity, taken in onCreateView.
 */
package fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.template.CreationAdapter;

import com.km.picturequotes.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import items.CreationItem;
import listeners.ShareActionListener;

public class CreationListFragment extends Fragment {

    /**
     * Replaced by a new list on every load, so an adapter built earlier keeps the list it was
     * given.
     */
    private ArrayList<CreationItem> creations = new ArrayList<>();
    private GridView gridView;
    private TextView emptyView;
    private CreationAdapter adapter;
    private ShareActionListener listener;

    private void loadCreations() {
        // Starts from an empty list each time, so files deleted since the last resume disappear. A
        // missing folder leaves the list empty, and the empty view is shown.
        creations = new ArrayList<>();

        String path = Environment.getExternalStorageDirectory().toString() + getString(R.string.image_path);
        File directory = new File(path);
        if (directory.exists()) {
            File[] files = directory.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String name) {
                    // The suffix check ignores case: PHOTO.JPG and clip.mp4 pass, notes.txt does
                    // not.
                    if (name.toLowerCase().endsWith(".gif")
                            || name.toLowerCase().endsWith(".mp4")
                            || name.toLowerCase().endsWith(".png")
                            || name.toLowerCase().endsWith(".jpg"))
                        return true;
                    else
                        return false;
                }
            });
            // listFiles returns null when the path is not a readable directory; that case is
            // treated as an empty folder.
            if (files != null) {
                // Newest files first
                Arrays.sort(files, new Comparator<File>() {
                    public int compare(File o1, File o2) {
                        // Comparing o2 against o1 reverses the order. A file modified at 2000 ms
                        // sorts before one modified at 1000 ms.
                        return Long.valueOf(o2.lastModified()).compareTo(
                                o1.lastModified());
                    }
                });
                for (int i = 0; i < files.length; i++) {
                    creations.add(new CreationItem(files[i].getAbsolutePath()));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_your_creation_list, container, false);
        // The hosting activity must implement ShareActionListener, or this cast throws
        // ClassCastException.
        listener = (ShareActionListener) getActivity();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        AsyncTask<String, Integer, CreationAdapter> asyncTask = new AsyncTask<String, Integer, CreationAdapter>() {

            protected void onPostExecute(CreationAdapter result) {
                // Runs on the main thread after loadCreations, using the views found in
                // onViewCreated. result is always null here and is not read.
                if (creations.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    adapter = new CreationAdapter(getActivity(), R.layout.item_your_creation_list, creations);
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Read from the grid's own adapter: a later reload replaces creations.
                            listener.onShareRequested(((CreationItem) parent.getItemAtPosition(position)).getPath());
                        }
                    });
                } else {
                    gridView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                super.onPostExecute(result);
            }

            @Override
            protected CreationAdapter doInBackground(String... params) {
                loadCreations();
                // The loaded items reach onPostExecute through the creations field, not through
                // this return value.
                return null;
            }

        };
        asyncTask.execute(new String[]{});
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        gridView = (GridView) view.findViewById(R.id.gridview_your_creation_list);
        emptyView = (TextView) view.findViewById(R.id.textview_warn);
        emptyView.setVisibility(View.GONE);
        super.onViewCreated(view, savedInstanceState);
    }
}
