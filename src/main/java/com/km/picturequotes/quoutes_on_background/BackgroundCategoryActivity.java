/*
 * Shows a three-column grid of eight fixed background categories and a search field, and opens
 * SubCategoryActivity for whichever one the user picks. A grid tap arrives through
 * onCategorySelected, and a search arrives through the button or the keyboard Go action. Each
 * handler first writes the shared fields categoryKey and isFlickrSearch, then calls
 * openSubCategory, which copies them into the intent extras "key" and "isflicker". An interstitial
 * ad is shown on creation, and again before leaving by the up arrow or back, whenever AdHelper
 * reports one ready.
 */
package com.km.picturequotes.quoutes_on_background;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.km.picturequotes.R;

import adapters.CategoryGridAdapter;

import ads.AdHelper;

import categories.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class BackgroundCategoryActivity extends AppCompatActivity implements CategoryGridAdapter.CategoryClickListener {

    private Toolbar toolbar;
    private RecyclerView categoryList;
    private ImageView searchButton;
    private EditText searchInput;
    /**
     * Set to true by both search triggers and to false by a grid tap, then sent as the "isflicker"
     * extra to tell the next screen to run a text search.
     */
    public boolean isFlickrSearch;
    /**
     * Forwarded unchanged as the "isEmojiQuotes" extra; nothing in this class assigns it, so it
     * keeps the default false unless set from outside.
     */
    public boolean isEmojiQuotes;
    private String searchQuery = null;
    /**
     * Holds either the typed search text or one entry of categoryKeys, written by each trigger
     * just before openSubCategory reads it.
     */
    private String categoryKey;
    private GridLayoutManager gridLayoutManager;
    // Search keys matching the order of the entries built in buildCategories()
    private String[] categoryKeys = new String[]{
            "bday",
            "wedding",
            "vacation",
            "love",
            "friend",
            "family",
            "famous",
            "funny"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_category);
        toolbar = findViewById(R.id.toolbarBackgroundCategory);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle(getString(R.string.select_new_background));
        setupViews();

        // The ad is optional: if none is ready, the screen simply opens without one.
        if (AdHelper.isInterstitialReady(getApplication())) {
            AdHelper.showInterstitial(this);
        }
    }

    /**
     * Reads the three fields at call time, so every caller must set categoryKey and isFlickrSearch
     * before calling it.
     */
    private void openSubCategory() {
        Intent i = new Intent(this, SubCategoryActivity.class);
        i.putExtra("isflicker", this.isFlickrSearch);
        i.putExtra("isEmojiQuotes", isEmojiQuotes);
        i.putExtra("key", this.categoryKey);
        startActivity(i);
    }

    private void setupViews() {

        searchInput = findViewById(R.id.txtViewSearch);
        searchButton = findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace is trimmed, so "  sea " becomes the key "sea"; the text is not
                // checked for length before the next screen opens.
                searchQuery = searchInput.getText().toString().trim();
                isFlickrSearch = true;
                categoryKey = searchQuery;
                openSubCategory();
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    searchQuery = searchInput.getText().toString().trim();
                    isFlickrSearch = true;
                    categoryKey = searchQuery;
                    openSubCategory();
                }
                // Returning false leaves the action to the default editor handling as well as the
                // search started above.
                return false;
            }
        });

        categoryList = findViewById(R.id.recyclerViewBgCategoryList);
        List<CategoryItem> items = buildCategories();
        // Three columns means the eight categories lay out as rows of 3, 3 and 2.
        gridLayoutManager = new GridLayoutManager(this, 3);
        categoryList.setLayoutManager(gridLayoutManager);
        CategoryGridAdapter adapter = new CategoryGridAdapter(this, items, this);
        categoryList.setAdapter(adapter);
    }

    /**
     * The order here must match categoryKeys, because onCategorySelected maps a grid position to a
     * key by index alone.
     */
    private List<CategoryItem> buildCategories() {
        List<CategoryItem> result = new ArrayList<>();
        result.add(new CategoryItem(getString(R.string.label_birthday), R.drawable.thumb_birthday));
        result.add(new CategoryItem(getString(R.string.label_weddings), R.drawable.thumb_wedding));
        result.add(new CategoryItem(getString(R.string.label_vacation), R.drawable.thumb_vacation));
        result.add(new CategoryItem(getString(R.string.label_love), R.drawable.thumb_love));
        result.add(new CategoryItem(getString(R.string.label_friend), R.drawable.thumb_friends));
        result.add(new CategoryItem(getString(R.string.label_family), R.drawable.thumb_family));
        result.add(new CategoryItem(getString(R.string.label_famous), R.drawable.thumb_famous));
        result.add(new CategoryItem(getString(R.string.label_funny), R.drawable.thumb_funny));
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow behaves like back: show an ad if one is ready, then finish; the method
        // returns false for every item.
        if (itemId == android.R.id.home) {
            if (AdHelper.isInterstitialReady(getApplication())) {
                AdHelper.showInterstitial(this);
            }
            finish();
        }
        return false;
    }

    @Override
    public void onCategorySelected(int position) {
        // The position indexes categoryKeys directly, e.g. 3 gives "love"; a position outside 0 to
        // 7 would throw ArrayIndexOutOfBoundsException.
        categoryKey = categoryKeys[position];
        isFlickrSearch = false;
        openSubCategory();
    }

    @Override
    public void onBackPressed() {
        // The ad is requested before super.onBackPressed finishes the activity.
        if (AdHelper.isInterstitialReady(getApplication())) {
            AdHelper.showInterstitial(this);
        }
        super.onBackPressed();
    }
}
