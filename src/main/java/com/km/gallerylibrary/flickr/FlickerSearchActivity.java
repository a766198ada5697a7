/*
 * Runs a photo search screen with a suggested-searches fragment on top, a results fragment below,
 * and a text field with a search button for typed queries. Every way of starting a search stores
 * the query and passes it to the one FlickrResultFragment instance: the numbered onSearch
 * callbacks from TopSearchFragment, a button click, or the Enter key. When the result side calls
 * onImageSelected, the activity puts the path and an optional licence into a result Intent and
 * finishes. The result fragment must exist before setupFragments runs and before any search
 * arrives, which is why onCreate creates it first.
 */
package com.km.gallerylibrary.flickr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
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
import result.FlickrResultFragment;
import app.search.TopSearchFragment;

public class FlickerSearchActivity extends AppCompatActivity implements ImageSelectionListener,
        TopSearchFragment.OnSearchListener {
    private ImageView searchButton;
    private EditText searchEditText;
    /**
     * Created once in onCreate and shared by every search entry point. It is null until then, so
     * no search may run before onCreate.
     */
    private FlickrResultFragment resultFragment;
    /**
     * Holds the most recently submitted query text. It is always written just before the search
     * call.
     */
    private String query;
    private TopSearchFragment topSearchFragment;
    private Toolbar toolbar;

    /**
     * All the numbered onSearch callbacks do the same two things: remember the query, then run it
     * in the shared result fragment.
     */
    @Override
    public void onSearch5(String query) {
        this.query = query;
        resultFragment.search(query);
    }

    @Override
    public void onSearch9(String query) {
        this.query = query;
        resultFragment.search(query);
    }

    @Override
    public void onSearch2(String query) {
        this.query = query;
        resultFragment.search(query);
    }

    @Override
    public void onSearch1(String query) {
        this.query = query;
        resultFragment.search(query);
    }

    @Override
    public void onSearch8(String query) {
        this.query = query;
        resultFragment.search(query);
    }

    @Override
    public void onSearch7(String query) {
        this.query = query;
        resultFragment.search(query);
    }

    @Override
    public void onImageSelected(String path, Licence licence) {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        if (licence != null)
            intent.putExtra("licence", licence);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSearch4(String query) {
        this.query = query;
        resultFragment.search(query);
    }

    @Override
    public void onSearch6(String query) {
        this.query = query;
        resultFragment.search(query);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flickr);

        // Made before setupFragments, which puts this same instance into its container.
        resultFragment = FlickrResultFragment.newInstance(this);
        toolbar = findViewById(R.id.toolbarflickrsearch);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setupFragments();
        searchEditText = findViewById(R.id.edittext_search);
        searchButton = findViewById(R.id.imageview_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before reading the text, so the results are not covered
                // by it.
                hideKeyboard(FlickerSearchActivity.this);
                FlickerSearchActivity.this.query = searchEditText.getText().toString();
                resultFragment.search(query);
            }
        });
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down Enter event searches, so one Enter press runs a single search
                // rather than a second one on key-up.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideKeyboard(FlickerSearchActivity.this);
                    query = searchEditText.getText().toString();
                    resultFragment.search(query);
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it as usual.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's home button acts as back, and the superclass is still called afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onSearch3(String query) {
        this.query = query;
        resultFragment.search(query);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Hides the soft keyboard for whatever view has focus. If nothing has focus, a new View
     * created on the activity supplies the window token, so the call is still made without a null
     * receiver.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The top search fragment is added with a fade and the "topsearch" tag. The result fragment is
     * placed into its own container in a separate transaction.
     */
    private void setupFragments() {
        topSearchFragment = new TopSearchFragment();
        addFragment(R.id.flickrTopSearchFragmentContainer, topSearchFragment, "topsearch");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flickrFragmentContainer, resultFragment);
        transaction.commit();
    }

    private void addFragment(int resourceId, Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fade animations are set before the operation so that they apply to it.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.add(resourceId, fragment, tag);
        transaction.commit();
    }
}
