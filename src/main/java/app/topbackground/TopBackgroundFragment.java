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

import java.util.ArrayList;
import java.util.HashMap;

import k8.c_2;
import pager.TopBackgroundPagerAdapter;
import parser.TopBackgroundJsonParser;
import picker.ImagePickListener;
import util.LoadingDialog;
import util.NetworkUtils;
import util.TopBackgroundCache;

public class TopBackgroundFragment extends Fragment
        implements ViewPager.j_2, TopBackgroundCategoryFragment.ImageSavedListener {

    private static TopBackgroundFragment instance;
    private ViewPager viewPager;
    private HashMap<String, ArrayList<TopBackground>> topBackgrounds;
    private c_2 options;
    private LoadTopBackgroundsTask loadTask;
    private LoadingDialog progressDialog;
    private TabLayout tabLayout;
    private Context context;
    private TopBackgroundPagerAdapter adapter;
    private TextView messageView;
    /**
     * This matches the four tabs added in setupTabs and the four categories in the child fragment.
     */
    private int pageCount = 4;
    boolean isReloading = false;
    private ImagePickListener callback;

    public TopBackgroundFragment() {
        // Required empty public constructor
    }

    private void startLoadingTopBackgrounds() {
        loadTask = new LoadTopBackgroundsTask();
        loadTask.execute();
    }

    private void setupTabs() {
        tabLayout.setVisibility(View.VISIBLE);
        // Tab order must match the index-to-category mapping in TopBackgroundCategoryFragment
        // (Forest, Nature, Tajmahal, Waterfall).
        tabLayout.d(tabLayout.z().r(R.string.tab_forest));
        tabLayout.d(tabLayout.z().r(R.string.tab_nature));
        tabLayout.d(tabLayout.z().r(R.string.tab_tajmahal));
        tabLayout.d(tabLayout.z().r(R.string.tab_waterfall));
        tabLayout.setTabGravity(0);
        tabLayout.setOnTabSelectedListener(
                new TabLayout.d_2() {
                    @Override
                    public void a(TabLayout.g_2 tab) {
                        viewPager.setCurrentItem(tab.g());
                    }

                    @Override
                    public void b(TabLayout.g_2 tab) {

                    }

                    @Override
                    public void c(TabLayout.g_2 tab) {
                        // Reselecting a tab while no data is loaded starts a new fetch.
                        // isReloading makes the task show a loading dialog.
                        viewPager.setCurrentItem(tab.g());
                        // setupTabs only runs once data exists, so this branch is rarely reached.
                        // Repeated calls to setupTabs add another four tabs each time.
                        if (topBackgrounds == null) {
                            isReloading = true;
                            startLoadingTopBackgrounds();
                        } else {
                            isReloading = false;
                        }
                    }
                });
    }

    private void setupViewPager() {
        if (adapter != null) {
            adapter = null;
        }
        adapter = new TopBackgroundPagerAdapter(D(), topBackgrounds, pageCount);
        viewPager.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void B0(Context context) {
        this.context = context;
        // The host context must implement ImagePickListener, otherwise the cast throws.
        callback = (ImagePickListener) context;
        super.B0(context);
    }

    @Override
    public View I0(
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
                new c_2.a_2()
                        .C(R.drawable.ic_loader)
                        .B(R.drawable.ic_loader)
                        .v(true)
                        .x(true)
                        .t();
        // A cached non-empty map skips the network fetch. Otherwise the pager and tabs are built
        // only after the task succeeds.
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
    public void m(int position, float positionOffset, int positionOffsetPixels) {
        // no need to do anything
    }

    @Override
    public void z(int position) {
        // This keeps the selected tab in step when the user swipes the pager.
        tabLayout.w(position).l();
    }

    @Override
    public void s(int state) {
        // no need to do anything
    }

    public static TopBackgroundFragment newInstance() {
        instance = new TopBackgroundFragment();
        return instance;
    }

    @Override
    public void M0() {
        super.M0();
        // A fetch still running would touch this fragment's views after it has gone.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        instance = null;
    }

    @Override
    public void Z0() {
        super.Z0();
    }

    @Override
    public void onImageSaved(String imagePath, String imageUri) {
        // The URI argument is always null; the picker receives only the local file path.
        callback.onImagePicked(imagePath, null);
    }

    private class LoadTopBackgroundsTask extends AsyncTask<Void, Void, HashMap<String, ArrayList<TopBackground>>> {
        @Override
        protected HashMap<String, ArrayList<TopBackground>> doInBackground(Void... voids) {

            // With no connection this returns null straight away, and onPostExecute shows the
            // check-internet message.
            if (NetworkUtils.isConnected(context)) {
                try {
                    return TopBackgroundJsonParser.parse("https://cdn3.example/topbackgrounds/top_background.json");
                } catch (Exception e) {
                    // This dismisses a dialog from the background thread. onPostExecute also
                    // dismisses it after null is returned.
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
            // Only a non-empty result is cached, so a failed fetch is retried the next time the
            // view is created.
            if (result != null && result.size() > 0) {
                topBackgrounds = result;
                TopBackgroundCache.getInstance().setTopBackgrounds(topBackgrounds); // store the cache
                if (adapter != null) {
                    adapter = null;
                }
                setupTabs();
                setupViewPager();
            } else {
                // The grid pager is hidden but tabs stay as they were. On a first load they were
                // never shown.
                messageView.setText(context.getString(R.string.lable_check_internet));
                messageView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            if (isReloading) {
                // The context must be an Activity for this cast to work.
                progressDialog = new LoadingDialog(((Activity) context));
            }
            super.onPreExecute();
        }
    }
}
