/*
 * Runs an image search screen that hosts two fragments: a PixabayFragment that shows results and a
 * TopSearchFragment that offers ready-made queries. Every search path ends the same way. Text
 * typed into the edit text and submitted with the icon or Enter, or a query raised through any of
 * the nine onSearch callbacks, is stored in query and passed to pixabayFragment.performSearch.
 * When an image is picked through onImageSelected, its URL and optional licence go back to the
 * caller and the activity closes. setupFragments must run in onCreate before any of these paths,
 * because each of them dereferences pixabayFragment.
 */
package com.km.gallerylibrary.pixabay;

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
import pixabay.PixabayFragment;

public class PixabayImageSearchActivity extends AppCompatActivity implements ImageSelectionListener, TopSearchFragment.OnSearchListener {
    private Toolbar toolbar;

    private PixabayFragment pixabayFragment;
    private TopSearchFragment topSearchFragment;
    private String query;
    private EditText searchEditText;
    private ImageView searchButton;

    /**
     * Each call builds and finishes its own transaction with the platform fade animations, passing
     * the container id, fragment and tag through unchanged; setupFragments uses a distinct
     * container and tag for each call.
     */
    private void addFragment(int container, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.add(container, fragment,tag);
        fragmentTransaction.commit();
    }

    /**
     * All nine onSearchN overrides share this body: they remember the query, then hand it to the
     * results fragment. A callback arriving before setupFragments would throw, because
     * pixabayFragment is still null at that point.
     */
    @Override
    public void onSearch5(String query) {
        this.query = query;
        pixabayFragment.performSearch(query);
    }

    @Override
    public void onSearch9(String query) {
        this.query = query;
        pixabayFragment.performSearch(query);
    }


    @Override
    public void onSearch2(String query) {
        this.query = query;
        pixabayFragment.performSearch(query);
    }

    @Override
    public void onSearch1(String query) {
        this.query = query;
        pixabayFragment.performSearch(query);
    }

    @Override
    public void onSearch8(String query) {
        this.query = query;
        pixabayFragment.performSearch(query);
    }

    @Override
    public void onSearch7(String query) {
        this.query = query;
        pixabayFragment.performSearch(query);
    }

    /**
     * When no view has focus, a new View that is not attached to a window supplies the token, so
     * getWindowToken returns null and the hide request is still made with that null token rather
     * than skipped.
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
     * The results fragment is created by passing this activity to newInstance. The fragments go
     * into pixabayFragmentContainer and topWebSearchFragmentContainer, each in a separate
     * transaction.
     */
    private void setupFragments() {
        pixabayFragment= PixabayFragment.newInstance(this);
        addFragment(R.id.pixabayFragmentContainer, pixabayFragment,"pixavaysearch");
        topSearchFragment=new TopSearchFragment();
        addFragment(R.id.topWebSearchFragmentContainer, topSearchFragment,"topsearch");
    }

    /**
     * The URL is always stored under "path", while "licence" is added only when it is non-null, so
     * a caller reading the result must allow for a missing licence. setResult has to come before
     * finish for the caller to receive this Intent.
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
        pixabayFragment.performSearch(query);
    }

    @Override
    public void onSearch6(String query) {
        this.query = query;
        pixabayFragment.performSearch(query);
    }

    /**
     * setContentView must come first so that findViewById can find the toolbar and search views.
     * setupFragments also runs before the two listeners are attached, so pixabayFragment already
     * exists when a click or key event can reach it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixabay_image_search);
        toolbar = findViewById(R.id.toolbarpixabaysearch);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setupFragments();
        searchEditText = findViewById(R.id.edittext_search);
        searchButton = findViewById(R.id.imageview_search);

        // The current text is searched as it is, with no trimming and no empty check, so an empty
        // field sends an empty query.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(PixabayImageSearchActivity.this);
                query=searchEditText.getText().toString();
                pixabayFragment.performSearch(query);
            }
        });

        // Only the ACTION_DOWN of Enter starts a search, so the matching ACTION_UP does not repeat
        // it. Returning false leaves every key, Enter included, to the EditText's own handling.
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_ENTER:
                            hideKeyboard(PixabayImageSearchActivity.this);
                            query=searchEditText.getText().toString();
                            pixabayFragment.performSearch(query);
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
     * The home case has no break, so after finish it falls through to the superclass call, whose
     * result is returned for every item.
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
        pixabayFragment.performSearch(query);
    }
}
