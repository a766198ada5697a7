/*
 * Provides an image search screen built from two fragments: an UnsplashSearchFragment that runs
 * searches and shows results, and a TopSearchFragment that lists suggested queries. Whatever the
 * source of a query (the edit text with its icon or Enter key, or one of the nine onSearch
 * callbacks), it is saved in query and forwarded to unsplashFragment.performSearch. A selection
 * reported through onImageSelected is returned to the launching activity as RESULT_OK with the
 * image URL and any licence, after which the screen closes. unsplashFragment is assigned only in
 * setupFragments, so that call in onCreate has to happen before any search can arrive.
 */
package com.km.gallerylibrary.unsplash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.km.picturequotes.R;

import listener.ImageSelectionListener;
import app.model.Licence;
import app.search.TopSearchFragment;
import unsplash.UnsplashSearchFragment;

public class UnsplashImageSearchActivity extends AppCompatActivity implements ImageSelectionListener, TopSearchFragment.OnSearchListener {

    private Toolbar toolbar;
    private UnsplashSearchFragment unsplashFragment;
    private TopSearchFragment topSearchFragment;
    private String query;
    private EditText searchEditText;
    private ImageView searchButton;

    /**
     * The container id, fragment and tag are passed through unchanged. Each fragment gets its own
     * transaction with fade-in and fade-out animations, and the last call finishes that
     * transaction.
     */
    private void addFragment(int container, Fragment fragment,String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.add(container, fragment,tag);
        fragmentTransaction.commit();
    }

    /**
     * A fallback View is created when nothing is focused. Because it was never attached to a
     * window, its token is null, and hideSoftInputFromWindow is still called with it.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        if (view == null)
            view = new View(activity);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Order within this method does not matter, but both fragments must exist before the search
     * listeners in onCreate fire. The tags "unsplashsearch" and "topsearch" keep the two fragments
     * distinct.
     */
    private void setupFragments() {
        unsplashFragment = UnsplashSearchFragment.newInstance(this);
        addFragment(R.id.unsplashFragmentContainer, unsplashFragment,"unsplashsearch");
        topSearchFragment=new TopSearchFragment();
        addFragment(R.id.topWebSearchFragmentContainer, topSearchFragment,"topsearch");
    }

    /**
     * The nine onSearchN overrides are identical. Each records the query and forwards it
     * unchanged, so whichever callback TopSearchFragment raises leads to the same search. Any of
     * them would throw if invoked before unsplashFragment is set.
     */
    @Override
    public void onSearch5(String query) {
        this.query = query;
        unsplashFragment.performSearch(query);
    }


    @Override
    public void onSearch9(String query) {
        this.query = query;
        unsplashFragment.performSearch(query);
    }


    @Override
    public void onSearch2(String query) {
        this.query = query;
        unsplashFragment.performSearch(query);
    }

    @Override
    public void onSearch1(String query) {
        this.query = query;
        unsplashFragment.performSearch(query);
    }

    @Override
    public void onSearch8(String query) {
        this.query = query;
        unsplashFragment.performSearch(query);
    }

    @Override
    public void onSearch7(String query) {
        this.query = query;
        unsplashFragment.performSearch(query);
    }

    /**
     * "path" is always present. "licence" is present only for a non-null Licence, so a caller must
     * handle its absence. The result is set before finish so that it is delivered when the
     * activity closes.
     */
    @Override
    public void onImageSelected(String imageUrl,Licence licence) {
        Intent resultIntent=new Intent();
        resultIntent.putExtra("path", imageUrl);
        if(licence!=null){
            resultIntent.putExtra("licence",licence);
        }
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onSearch4(String query) {
        this.query = query;
        unsplashFragment.performSearch(query);
    }

    @Override
    public void onSearch6(String query) {
        this.query = query;
        unsplashFragment.performSearch(query);
    }

    /**
     * The layout is inflated before the toolbar and search views are looked up. The fragments are
     * set up before the listeners are attached, so the first click or Enter already has a fragment
     * to search with.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsplash_image_search);
        toolbar = findViewById(R.id.toolbarunsplashsearch);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setupFragments();

        searchEditText = findViewById(R.id.edittext_search);
        searchButton = findViewById(R.id.imageview_search);

        // Whatever the field holds, including an empty string, is sent as the query after the
        // keyboard is hidden.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(UnsplashImageSearchActivity.this);
                query=searchEditText.getText().toString();
                unsplashFragment.performSearch(query);
            }
        });

        // The check on ACTION_DOWN means one Enter press searches once, not once for each of the
        // down and up events. Returning false does not consume the key, so the EditText still
        // handles it.
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_ENTER:
                            hideKeyboard(UnsplashImageSearchActivity.this);
                            query=searchEditText.getText().toString();
                            unsplashFragment.performSearch(query);
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The missing break lets the home case continue into the superclass call after finish. Every
     * item, home included, returns whatever the superclass returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSearch3(String query) {
        this.query = query;
        unsplashFragment.performSearch(query);
    }
}
