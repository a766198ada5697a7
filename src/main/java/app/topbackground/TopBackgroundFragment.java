/*
 * Host screen for top backgrounds: a TabLayout with four fixed tabs over a ViewPager of category
 * pages. The category map comes from TopBackgroundCache or, when the cache is empty, from a JSON
 * feed fetched on an AsyncTask. Tabs and pager stay in step both ways, since selecting a tab moves
 * the pager and onPageSelected selects the matching tab. Child category pages report a saved image
 * path through ImageSavedListener, and this fragment forwards it to the host activity's
 * ImagePickListener. isReloading decides whether a fetch shows and dismisses a loading dialog.
 */
package app.topbackground;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.km.gallerylibrary.topbackground.bean.TopBackground;
import com.km.picturequotes.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;

import pager.TopBackgroundPagerAdapter;
import parser.TopBackgroundJsonParser;
import picker.ImagePickListener;
import app.quotes.LoadingDialog;
import util.NetworkUtils;
import util.TopBackgroundCache;

public class TopBackgroundFragment extends Fragment
        implements ViewPager.OnPageChangeListener, TopBackgroundCategoryFragment.ImageSavedListener {

    /**
     * Set by newInstance and cleared in onDetach.
     */
    private static TopBackgroundFragment instance;
    private ViewPager viewPager;
    private HashMap<String, ArrayList<TopBackground>> topBackgrounds;
    private DisplayImageOptions options;
    private LoadTopBackgroundsTask loadTask;
    private LoadingDialog progressDialog;
    private TabLayout tabLayout;
    private Context context;
    private TopBackgroundPagerAdapter adapter;
    private TextView messageView;
    /**
     * The number of pages given to the pager adapter, matching the four tabs added in setupTabs.
     */
    private int pageCount = 4;
    /**
     * Set true only when a reselected tab starts a fetch while no data is loaded; the task shows
     * its loading dialog only in that case.
     */
    boolean isReloading = false;
    private ImagePickListener callback;

    public TopBackgroundFragment() {
        // Required empty public constructor
    }

    /**
     * A new task is made each time because an AsyncTask runs only once; loadTask keeps the latest
     * so onDetach can cancel it.
     */
    private void startLoadingTopBackgrounds() {
        loadTask = new LoadTopBackgroundsTask();
        loadTask.execute();
    }

    /**
     * Tab positions map directly to pager positions, so the order of these four tabs must match
     * the page order.
     */
    private void setupTabs() {
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_forest));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_nature));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_tajmahal));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_waterfall));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    // Reselecting a tab works as a retry: with no data loaded it starts a fetch in
                    // reloading mode.
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        viewPager.setCurrentItem(tab.getPosition());
                        if (topBackgrounds == null) {
                            isReloading = true;
                            startLoadingTopBackgrounds();
                        } else {
                            isReloading = false;
                        }
                    }
                });
    }

    /**
     * Builds a fresh adapter from the current topBackgrounds; the child fragment manager makes
     * each page a child fragment, which lets it reach this fragment through getParentFragment().
     */
    private void setupViewPager() {
        if (adapter != null) {
            adapter = null;
        }
        adapter = new TopBackgroundPagerAdapter(getChildFragmentManager(), topBackgrounds, pageCount);
        viewPager.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        // The host activity must implement ImagePickListener, or this cast throws
        // ClassCastException.
        callback = (ImagePickListener) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_top_backgrounds, container, false);
        tabLayout = root.findViewById(R.id.tabs);
        viewPager = root.findViewById(R.id.viewpagerForTopBG);
        messageView = root.findViewById(R.id.textview_msg);
        BitmapFactory.Options bitOptions = new BitmapFactory.Options();
        bitOptions.inSampleSize = 2;

        options =
                new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.ic_loader)
                        .showImageOnFail(R.drawable.ic_loader)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
        // The cached map is shared across instances, so only an empty or missing cache triggers a
        // network fetch.
        topBackgrounds = TopBackgroundCache.getInstance().getTopBackgrounds();
        if (topBackgrounds != null && topBackgrounds.size() > 0) {
            setupTabs();
            setupViewPager();
        } else {
            startLoadingTopBackgrounds();
        }
        return root;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // no need to do anything
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step when the user swipes pages.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // no need to do anything
    }

    public static TopBackgroundFragment newInstance() {
        instance = new TopBackgroundFragment();
        return instance;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A fetch still running would touch this fragment's views after it has gone.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Drops the static reference set by newInstance.
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onImageSaved(String imagePath, String imageUri) {
        // Forwards only the path; the second argument is always null.
        callback.onImagePicked(imagePath, null);
    }

    private class LoadTopBackgroundsTask extends AsyncTask<Void, Void, HashMap<String, ArrayList<TopBackground>>> {
        @Override
        protected HashMap<String, ArrayList<TopBackground>> doInBackground(Void... voids) {

            // Returns null when offline or when parsing throws, and onPostExecute treats null and
            // empty results alike.
            if (NetworkUtils.isConnected(context)) {
                try {
                    return TopBackgroundJsonParser.parse("https://cdn3.example/topbackgrounds/top_background.json");
                } catch (Exception e) {
                    if (isReloading) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(HashMap<String, ArrayList<TopBackground>> result) {
            if (isReloading) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            // On success the result goes into the shared cache so later instances skip the fetch,
            // then tabs and pager are built; otherwise the check-internet message shows and the
            // pager is hidden.
            if (result != null && result.size() > 0) {
                topBackgrounds = result;
                TopBackgroundCache.getInstance().setTopBackgrounds(topBackgrounds); // store the cache
                if (adapter != null) {
                    adapter = null;
                }
                setupTabs();
                setupViewPager();
            } else {
                messageView.setText(context.getString(R.string.lable_check_internet));
                messageView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Only reloads show a dialog; the first automatic load runs without one.
            if (isReloading) {
                progressDialog = new LoadingDialog(((Activity) context));
            }
            super.onPreExecute();
        }
    }
}
