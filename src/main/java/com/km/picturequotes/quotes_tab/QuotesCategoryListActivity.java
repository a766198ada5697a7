/*
 * Shows the quote categories as a three-column grid and turns a tapped tile into a category name
 * for QuotesSelectionActivity. The grid is rebuilt from QuoteStore's saved quotes in onCreate and
 * again in every onResume, so the My Quotes tile appears once a quote has been saved.
 * onCategorySelected repeats the same saved-quote test so that grid positions line up with the
 * name arrays. The chosen quote comes back through onActivityResult under request code 101 and is
 * passed on to this screen's own caller as its result. When an interstitial ad is ready, it is
 * shown on opening and on each way out.
 */
package com.km.picturequotes.quotes_tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.km.picturequotes.R;

import quotedata.QuoteStore;

import adapters.CategoryGridAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ads.AdHelper;

import categories.CategoryItem;

import app.quotes.Bookmarks;

public class QuotesCategoryListActivity extends AppCompatActivity implements CategoryGridAdapter.CategoryClickListener 
{
	private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
	private Toolbar toolbar;
	/**
	 * Read from the "isManageEnable" extra with a default of true. It picks the toolbar title and
	 * is forwarded unchanged to the selection screen, where a true value turns off returning a
	 * tapped quote.
	 */
	private boolean manageEnabled;
	/**
	 * No decision here depends on it. It is copied from the incoming intent into both the outgoing
	 * request and the returned result, so the flag makes the round trip back to this screen's
	 * caller.
	 */
	boolean listItemSelected;
	private String selectedCategory;
	private String   language;
    /**
     * Both flags come from intent extras. When both are true, finish() is called in onCreate and
     * again in onResume.
     */
    private boolean  fpQuotes;
    private boolean  fromTalleTor;

    /**
     * The order must match the tiles added in buildCategories, with MyQuotes first;
     * onCategorySelected indexes this array by grid position.
     */
    private static String[] categoryNamesEn = {"MyQuotes", "BirthDay", "Wedding", "Vacation", "Love", "Friends", "Family", "Famous",
	        "Funny", "Bible", "Jesus","Inspirational"};

/**
 * Used in place of categoryNamesEn when the device language is "pt". Like the English array it has
 * twelve entries, and QuotesSelectionActivity matches each one by name, with "minhas citações"
 * leading to the saved quotes.
 */
private static String[] categoryNamesPt = {"minhas citações","Aniversário","Vida", "Amor", "Amizade","Ano novo","Mãe","Natal",
        "Engraçado","Bíblia","JesusP","Inspirado"};



	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_quotescategory_list );
		// Only the language code is kept. onCategorySelected compares it with "pt" to choose
		// between the two name arrays.
		language = Locale.getDefault().getLanguage();
		
		manageEnabled = getIntent().getBooleanExtra( "isManageEnable", true );
		listItemSelected = getIntent().getBooleanExtra( "IS_LIST_ITEM_SELECTED", false );
		fpQuotes=getIntent().getBooleanExtra( "isFPQuotes", false );
        fromTalleTor = getIntent().getBooleanExtra("isFromTalleTorScreen", false);
    if (fpQuotes && fromTalleTor)
        {
        finish();
        }
		
		toolbar = (Toolbar)findViewById( R.id.toolbarQuotesCategory );
		setSupportActionBar( toolbar );
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		getSupportActionBar().setDisplayShowHomeEnabled( true );
	    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
		
		if( !manageEnabled )
		{
			getSupportActionBar().setTitle( getString( R.string.label_quotes ) );
		}
		else
		{
			getSupportActionBar().setTitle( getString( R.string.label_manage_quotes ) );
		}
		
		recyclerView = (RecyclerView)findViewById( R.id.recyclerViewQuotesCategoryList );

        //Check is there are some quotes added by user

        QuoteStore.getInstance().loadBookmarks(this);

        // The "My Quotes" tile only appears when the user has saved at least one quote, and
        // onCategorySelected applies the same test again to pick the index offset.
        if ( QuoteStore.getInstance().getBookmarkedQuotes(this).size() > 0 )
        {
        loadCategories(true);
        }

        else
        {
        loadCategories(false);
        }


        if (AdHelper.isInterstitialReady(getApplication()))
        {
            AdHelper.showInterstitial(this);
        }
	}

    /**
     * With includeMyQuotes the list has 12 tiles and My Quotes is position 0. Without it there are
     * 11 tiles, starting at Birthday.
     */
    private List<CategoryItem> buildCategories(boolean includeMyQuotes) {
        List<CategoryItem> items = new ArrayList<>();
        if (includeMyQuotes) {
            items.add(new CategoryItem(getString(R.string.label_myquotes), R.drawable.thumb_myquotes));
        }
        items.add(new CategoryItem(getString(R.string.label_birthday), R.drawable.thumb_birthday));
        items.add(new CategoryItem(getString(R.string.label_weddings), R.drawable.thumb_wedding));
        items.add(new CategoryItem(getString(R.string.label_vacation), R.drawable.thumb_vacation));
        items.add(new CategoryItem(getString(R.string.label_love), R.drawable.thumb_love));
        items.add(new CategoryItem(getString(R.string.label_friend), R.drawable.thumb_friends));
        items.add(new CategoryItem(getString(R.string.label_family), R.drawable.thumb_family));
        items.add(new CategoryItem(getString(R.string.label_famous), R.drawable.thumb_famous));
        items.add(new CategoryItem(getString(R.string.label_funny), R.drawable.thumb_funny));
        items.add(new CategoryItem(getString(R.string.bible), R.drawable.thumb_bible));
        items.add(new CategoryItem(getString(R.string.jesus), R.drawable.thumb_jesus));
        items.add(new CategoryItem(getString(R.string.inspirational), R.drawable.thumb_inspirational));
        return items;
    }

    /**
     * A new layout manager and adapter are created on each call rather than updating the old
     * adapter, so every call replaces the grid's whole contents. This activity is passed as the
     * listener that receives onCategorySelected.
     */
    private void loadCategories(boolean includeMyQuotes) {
        List<CategoryItem> items = buildCategories(includeMyQuotes);
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        CategoryGridAdapter adapter = new CategoryGridAdapter(this, items, this);
        recyclerView.setAdapter(adapter);
    }

@Override
	public boolean onOptionsItemSelected( MenuItem item ) 
	{
		// Only the toolbar's up arrow is handled, and false is returned for every item, including
		// this one.
		if( item.getItemId() == android.R.id.home )
		{

            if (AdHelper.isInterstitialReady(getApplication()))
		    {
			  AdHelper.showInterstitial(this);
		    }
			finish();
		}
		return false;
	}
	
	/**
	 * Saved quotes are reloaded so that the offset follows the same test that built the grid.
	 * Example: with no saved quotes the Birthday tile reports position 0, index becomes 1 and the
	 * name is "BirthDay". With saved quotes, position 0 gives "MyQuotes".
	 */
	@Override
	public void onCategorySelected( int position )
    {
        //If there is 1or more than 1 quotes added by you, then new category name array
        // will be loaded...

        QuoteStore.getInstance().loadBookmarks(this);

        if ( QuoteStore.getInstance().getBookmarkedQuotes(this).size() > 0 )
        {
            if (language.equalsIgnoreCase("pt")) {
                selectedCategory = categoryNamesPt[position];
            }
            else
            {
                selectedCategory = categoryNamesEn[position];
            }
        }
        else
        {
            //If there is no quotes added by you.... array will be otherwise

            int index = position+1;
            if (language.equalsIgnoreCase("pt")) {
                selectedCategory = categoryNamesPt[index];
            }
            else
            {
                selectedCategory = categoryNamesEn[index];
            }
        }

        openQuotesSelection( selectedCategory );
	}

	/**
	 * Starts the selection screen for a result under request code 101, the code onActivityResult
	 * checks. The category name, the manage flag and the list flag are the only extras sent.
	 */
	protected void openQuotesSelection(String title) {
		Intent intent = new Intent(this, QuotesSelectionActivity.class);
		intent.putExtra( "categoryName",title );
		intent.putExtra("isManageEnable", manageEnabled);
		intent.putExtra( "IS_LIST_ITEM_SELECTED",listItemSelected );
		startActivityForResult( intent,101 );
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// The language is read again on each resume because the device locale can change while the
		// activity is in the background.
		language = Locale.getDefault().getLanguage();

        if (fpQuotes && fromTalleTor)
        {
            finish();
        }
        else
        {
        //Check is there are some quotes added by user

        QuoteStore.getInstance().loadBookmarks(this);

        // Rebuilding here picks up quotes saved in QuotesSelectionActivity, which adds the My
        // Quotes tile after the first save.
        if ( QuoteStore.getInstance().getBookmarkedQuotes(this).size() > 0 )
        {
            loadCategories(true);
        }

        else
        {
            loadCategories(false);
        }
    }
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode,Intent data) 
	{
		// Other request codes, cancelled results and a null data intent all leave this screen
		// open.
		if ( requestCode == 101 && resultCode == RESULT_OK )
		{
			if ( data != null )
			{
				Intent intent = new Intent();
				// The assignment stores the quote in the static Bookmarks.selectedQuote and also
				// passes the same string as the "quotes" extra to this activity's caller.
				intent.putExtra( "quotes",Bookmarks.selectedQuote = data.getExtras().getString( "quotes" ) );
				intent.putExtra( "IS_LIST_ITEM_SELECTED",listItemSelected );
				setResult( RESULT_OK, intent );
				finish();
			}
		}
	}

    @Override
    public void onBackPressed()
    {
        if (AdHelper.isInterstitialReady(getApplication()))
        {
              AdHelper.showInterstitial(this);
        }
        super.onBackPressed();
    }

    /**
     * Takes the same exit path as back and the up arrow: an optional ad, then finish. No result is
     * set, so the caller receives RESULT_CANCELED.
     */
    public void onClickBack(View view) {
        if (AdHelper.isInterstitialReady(getApplication()))
        {
            AdHelper.showInterstitial(this);
        }
        finish();
    }
}
