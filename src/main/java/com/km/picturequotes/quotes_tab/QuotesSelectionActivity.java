/*
 * Lists the quotes of one category and, when not in manage mode, returns the tapped quote to the
 * caller through setResult. loadQuotesForCategory turns the incoming category name into a list:
 * saved quotes from QuoteStore, a built-in list from GreetingMessages, or, for "famouspplquot", a
 * FetchQuotesTask download whose onPostExecute builds the adapter later. For My Quotes in manage
 * mode, a floating button opens a dialog that stores a new quote in preferences, rewrites the
 * comma-joined key list and refreshes the adapter. The fields quotes and quotesAdapter are shared
 * by the list, the dialog and the task, and each of these sources replaces them.
 */
package com.km.picturequotes.quotes_tab;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.pictures.NetworkUtils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.km.picturequotes.R;

import quotedata.QuoteStore;

import java.util.ArrayList;
import java.util.Locale;

import ads.AdHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.HttpClient;

import quotes.Quote;
import quotes.QuoteAdapter;

import app.quotes.Bookmarks;
import app.quotes.GreetingMessages;
import app.quotes.PrefsHelper;
import app.quotes.QuoteCategories;

public class QuotesSelectionActivity extends AppCompatActivity 
{
	private Toolbar toolbar;
	private String categoryName;
	private boolean manageEnabled;
	boolean listItemSelected;
	/**
	 * Holds the last tapped quote, which is also written to the static Bookmarks.selectedQuote
	 * before being returned.
	 */
	String selectedQuote;
	private ProgressDialog progressDialog;
	/**
	 * Kept so that onDestroy can cancel a download that is still running.
	 */
	private FetchQuotesTask fetchTask;
	private Context context;
	private ListView quotesListView;
	private Dialog writeQuoteDialog;
	private FloatingActionButton addQuoteButton;
	/**
	 * Read from the "quoteUrl" extra and appended to the fixed download address. It is used only
	 * for the famous-people category.
	 */
	private String quoteUrl;
	/**
	 * Read from the "isFpQuotes" extra with a default of false. When it is true, onCreate only
	 * calls loadQuotesForCategory and sets up no adapter or tap handler itself.
	 */
	private boolean fpQuotes;
	/**
	 * The strings behind the list rows. Click handlers index it by row position, so it must stay
	 * in the same order as the adapter's items.
	 */
	ArrayList<String> quotes;
	QuoteAdapter quotesAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.layout_birthday_quotes );
		
		toolbar = (Toolbar)findViewById( R.id.toolbarQuotesSelection );
		setSupportActionBar( toolbar );
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		getSupportActionBar().setDisplayShowHomeEnabled( true );
	    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
		
		context = this;
		
		// The dialog cannot be cancelled by the user while FetchQuotesTask runs, so only
		// onPostExecute and onDestroy dismiss it.
		progressDialog = new ProgressDialog( context );
		progressDialog.setMessage( getString(R.string.msg_loading_quotes) );
		progressDialog.setCancelable( false );
		
		quotesListView = (ListView)findViewById( R.id.list_quotes);
		addQuoteButton = (FloatingActionButton)findViewById( R.id.floatingActionBtnEditQuotes );
		// Hidden at first; loadQuotesForCategory shows it only for My Quotes in manage mode.
		addQuoteButton.setVisibility(View.GONE);
		categoryName = getIntent().getStringExtra( "categoryName" );
		
		// With no category extra, a default is chosen from the device language.
		if(categoryName==null){
			 if (Locale.getDefault().getLanguage().equalsIgnoreCase("pt")){
				 categoryName= QuoteCategories.anniversary;
			 }else{
				 categoryName= QuoteCategories.birthday;
			 }
		 }
		
		// Defaults to true, so without this extra a tap on a row returns nothing and the screen
		// serves for editing.
		manageEnabled = getIntent().getBooleanExtra( "isManageEnable", true );
		
		if( manageEnabled )
		{
			getSupportActionBar().setTitle( getString( R.string.label_manage_quotes ) );
		}
		else
		{
			getSupportActionBar().setTitle( getString( R.string.label_quotes ) );
		}
		listItemSelected=getIntent().getBooleanExtra( "IS_LIST_ITEM_SELECTED", false );
		fpQuotes=getIntent().getBooleanExtra( "isFpQuotes", false );
		quoteUrl=getIntent().getStringExtra( "quoteUrl" );
		
		addQuoteButton.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick( View v ) 
			{
				showWriteQuoteDialog();
			}
		} );
		
		if( !fpQuotes )
		{
			loadQuotesForCategory();
			ArrayList<Quote> quotesItems = new ArrayList<Quote>();
	        // Each string is wrapped in a Quote, so the adapter's rows and the quotes list hold
	        // matching items at the same positions.
	        for (int i = 0; i < quotes.size(); i++) {
	        	quotesItems.add(toQuoteItem(quotes.get(i)));
	        }
	        quotesAdapter = new QuoteAdapter( this, quotesItems, categoryName, manageEnabled );
			quotesListView.setAdapter( quotesAdapter );
			// The first row is marked as selected each time an adapter is attached, here, in
			// onPostExecute and in onResume.
			quotesAdapter.setSelectedPosition( 0 );
			quotesAdapter.notifyDataSetInvalidated();
			quotesListView.invalidate();
			quotesListView.setOnItemClickListener( new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick( AdapterView<?> parent, View view,int position, long id) 
				{
					// In manage mode rows are not selectable, so a tap sets no result.
					if( !manageEnabled )
					{
						selectedQuote=quotes.get( position );
						// An empty quote is not returned, and the screen stays open.
						if( selectedQuote.length() > 0 )
						{
							Intent intent = new Intent();
							intent.putExtra( "quotes",Bookmarks.selectedQuote = selectedQuote );
							intent.putExtra( "IS_LIST_ITEM_SELECTED",listItemSelected );
							intent.putExtra( "isFPQuotes",fpQuotes );
							setResult( RESULT_OK, intent );
							finish();
						}
					}
				}
			} );
		}
		else
		{
			loadQuotesForCategory();
		}

        if (AdHelper.isInterstitialReady(getApplication()))
        {
            AdHelper.showInterstitial(this);
        }
	}
	
	private void loadQuotesForCategory() 
	{
		// Branches are tried in order with case-insensitive matching, and the first match wins.
		// The English and Portuguese literals are the names sent by QuotesCategoryListActivity.
		// Every branch except the download branch assigns quotes, and a name that matches no
		// branch leaves quotes and the button as they were.
		if (categoryName.equalsIgnoreCase("MyQuotes") ||
                categoryName.equalsIgnoreCase("minhas citações")){
			if( manageEnabled )
			{
				findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.VISIBLE );
			}
			else
			{
				findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
			}
			
			// Reads QuoteStore's saved quotes, which QuotesCategoryListActivity reloads just
			// before opening this screen.
			quotes=QuoteStore.getInstance().getBookmarkedQuotes(this);
		 }
		 else if (categoryName.equalsIgnoreCase("BirthDay")){
				findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
				quotes=GreetingMessages.getMessages(QuoteCategories.birthday);
			 }	
			 else if (categoryName.equalsIgnoreCase("Wedding")){
				 findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
				 quotes=GreetingMessages.getMessages(QuoteCategories.wedding);
			 }
			 else if (categoryName.equalsIgnoreCase("vacation")){
				 findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
				 quotes=GreetingMessages.getMessages(QuoteCategories.vacation);
			 }
			 else if (categoryName.equalsIgnoreCase("Love")){
				 findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
				 quotes=GreetingMessages.getMessages(QuoteCategories.love);
			 }
			 else if (categoryName.equalsIgnoreCase("Friends")){
				 findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
				 quotes=GreetingMessages.getMessages(QuoteCategories.friends);
		     }
		     else if (categoryName.equalsIgnoreCase("Family")){
		    	 findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
				 quotes=GreetingMessages.getMessages(QuoteCategories.family);
			 }
			 else if (categoryName.equalsIgnoreCase("Famous")){
			    findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
				 quotes=GreetingMessages.getMessages(QuoteCategories.famous);
			 }
			 else if (categoryName.equalsIgnoreCase("Funny")){
				 findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
				 quotes=GreetingMessages.getMessages(QuoteCategories.funny);
			 }
			
	         else if (categoryName.equalsIgnoreCase(QuoteCategories.bible)){
				 findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
				 quotes=GreetingMessages.getMessages(QuoteCategories.bible);
			  }
			 
			 else if (categoryName.equalsIgnoreCase(QuoteCategories.jesus)){
		        findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
				quotes=GreetingMessages.getMessages(QuoteCategories.jesus);
			 }
			 
			 else if (categoryName.equalsIgnoreCase(QuoteCategories.inspirational)){
				 findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
				 quotes=GreetingMessages.getMessages(QuoteCategories.inspirational);
			 }
			
			 else if (categoryName.equalsIgnoreCase("famouspplquot")){
				 findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
				// The download runs off the main thread, so this branch returns without setting
				// quotes. onPostExecute fills it in later.
				fetchTask = new FetchQuotesTask();
				fetchTask.execute();
			}
         else if (categoryName.equalsIgnoreCase("Aniversário")){
            findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
            quotes=GreetingMessages.getMessages(QuoteCategories.anniversary);
        }
        else if (categoryName.equalsIgnoreCase("Vida")){

            findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
            quotes=GreetingMessages.getMessages(QuoteCategories.life);
        }
        else if (categoryName.equalsIgnoreCase("Amor")){
            findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
            quotes=GreetingMessages.getMessages(QuoteCategories.lovePt);
        }
       else if (categoryName.equalsIgnoreCase("Amizade")){
            findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
            quotes=GreetingMessages.getMessages(QuoteCategories.friendshipPt);
        }
       else if (categoryName.equalsIgnoreCase("Ano novo")){
           findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
           quotes=GreetingMessages.getMessages(QuoteCategories.newYear);}

       else if (categoryName.equalsIgnoreCase("Mãe")){
            findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
            quotes=GreetingMessages.getMessages(QuoteCategories.mother);
        }
        else if (categoryName.equalsIgnoreCase("Natal")){
            findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
            quotes=GreetingMessages.getMessages(QuoteCategories.christmas);
        }
        else if (categoryName.equalsIgnoreCase("Engraçado")){
            findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
            quotes=GreetingMessages.getMessages(QuoteCategories.funnyPt);
        }
        else if (categoryName.equalsIgnoreCase(QuoteCategories.biblePt)){
            findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
            quotes=GreetingMessages.getMessages(QuoteCategories.biblePt);
        }

        else if (categoryName.equalsIgnoreCase(QuoteCategories.jesusPlus)){
            findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
            quotes=GreetingMessages.getMessages(QuoteCategories.jesusPlus);
        }

        else if (categoryName.equalsIgnoreCase(QuoteCategories.inspiredPt)){
            findViewById( R.id.floatingActionBtnEditQuotes ).setVisibility( View.GONE );
            quotes=GreetingMessages.getMessages(QuoteCategories.inspiredPt);
        }
	}

	/**
	 * The Yes handler saves the typed text, while No or the back key only dismisses the dialog.
	 */
	private void showWriteQuoteDialog() 
	{
		writeQuoteDialog = new Dialog( QuotesSelectionActivity.this );
		writeQuoteDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		writeQuoteDialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
		writeQuoteDialog.setContentView( R.layout.layout_write_quote_dialouge2 );
		writeQuoteDialog.setCancelable(true);
		writeQuoteDialog.show();
	
		final EditText quoteInput = (EditText)writeQuoteDialog.findViewById( R.id.editText_add_text1);
		Button btnYes = (Button)writeQuoteDialog.findViewById( R.id.btnYes );
		Button btnNo = (Button)writeQuoteDialog.findViewById( R.id.btnNo );
	
		btnYes.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick( View v )
			{
				// With empty input, the Yes button does nothing: the dialog stays open and nothing
				// is saved.
				if( quoteInput.getText().length() > 0 )
				{
					if( quoteInput.getText().length() > 0 )
					{
						// Each new key is "myquotes" + n + "1", n starting at the current key count
						// (3 keys give "myquotes31") and raised past keys already in use, since
						// after a deletion the count can repeat a saved quote's key.
						int n = Bookmarks.bookmarkKeys.size();
						while( Bookmarks.bookmarkKeys.contains( "myquotes" + n + "" + 1 ) ) n++;
						// The text is stored under the new key, and then the key is appended to
						// the in-memory list before the key index is rebuilt from that list.
						PrefsHelper.setPref( QuotesSelectionActivity.this, quoteInput.getText().toString(),
								"myquotes" + n + "" + 1 );
						Bookmarks.bookmarkKeys.add( "myquotes" + n + "" + 1 );
						
						// The key index lists every key followed by a comma. For example, keys
						// myquotes01 and myquotes11 give "myquotes01,myquotes11,". The index is
						// rewritten in full on each save.
						String superKey = "";
						for (int i = 0; i < Bookmarks.bookmarkKeys.size(); i++) 
						{
							superKey = superKey + Bookmarks.bookmarkKeys.get( i ) + ",";
						}
						
						PrefsHelper.setSuperKey( QuotesSelectionActivity.this,superKey );
			
						// QuoteStore is reloaded after both preference writes. Then quotes and the
						// adapter are refreshed from the result, so row positions and strings stay
						// in step.
						QuoteStore.getInstance().loadBookmarks( QuotesSelectionActivity.this  );
						quotes=QuoteStore.getInstance().getBookmarkedQuotes( QuotesSelectionActivity.this );
						
						ArrayList<Quote> quotesItems = new ArrayList<Quote>();
				        for (int i = 0; i < quotes.size(); i++) {
				        	quotesItems.add(toQuoteItem(quotes.get(i)));
				        }
						// Updates the adapter built in onCreate in place, whereas onPostExecute
						// replaces the adapter entirely.
						quotesAdapter.setQuotes( quotesItems );
					    writeQuoteDialog.dismiss();
					}
					else 
					{
						Toast.makeText( QuotesSelectionActivity.this, getString(R.string.msg_add_some_quotes), Toast.LENGTH_SHORT ).show();
					    writeQuoteDialog.dismiss();
					}
				}
			}
		} );
		
		btnNo.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick( View v ) 
			{
				writeQuoteDialog.dismiss();
			}
		} );
	}


    /**
     * onPreExecute shows the progress dialog, doInBackground fetches and parses off the main
     * thread, and onPostExecute installs the list back on the main thread. A null result means
     * there was no network, the server was unreachable or the request failed. An empty list means
     * the reply held no readable quotes.
     */
    private class FetchQuotesTask extends AsyncTask<Void, Void, ArrayList<String>> {
        
    	@Override
        protected void onPreExecute() {
            // Showing progress dialog before making http request
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
    		// Both checks must pass before any request is made. Otherwise null is returned and
    		// onPostExecute shows the no-network message.
    		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);

    		if (isNetworkAvailable && NetworkUtils.isServerReachable()) {
    			String jsonStr = null;
    	        // Making a request to url and getting response

    			try {
    				if (categoryName
    						.equalsIgnoreCase("famouspplquot")) {
    					jsonStr = httpClient.fetch("https://cdn.quotes.example/PictureQuotes/FamousPeople/"
    							+ quoteUrl, 1);
    					Log.e("QuotesFetch", "JsonStr" + jsonStr);
    				}
    			} catch (Exception e) {
    				// Any failure is only printed. jsonStr stays null, and the task returns null.
    				e.printStackTrace();
    			}

    	        if (jsonStr != null) {
    	            return parseQuotesJson(jsonStr);
    	        }
    		}
            return null;
        }

        @Override
        protected void onPostExecute( ArrayList<String> result ) 
         {
             // Dismiss the progress dialog
             if ( progressDialog.isShowing() )
                 progressDialog.dismiss();
             
             // An empty list passes neither test, so the dialog closes with no list and no
             // message.
             if ( result != null && result.size() > 0 )
        	 {
                quotes=result;
                ArrayList<Quote> quotesItems = new ArrayList<Quote>();
                for ( int i = 0; i < quotes.size(); i++ )
                {
                    quotesItems.add(new Quote(quotes.get(i)));
                }

                 // A new adapter and click listener are installed here because in this path
                 // onCreate set up neither of them.
                 quotesAdapter = new QuoteAdapter(QuotesSelectionActivity.this, quotesItems, categoryName, manageEnabled);
                 quotesListView.setAdapter( quotesAdapter );
                 quotesAdapter.setSelectedPosition(0);
                 quotesAdapter.notifyDataSetInvalidated();
                 quotesListView.invalidate();
                 quotesListView.setOnItemClickListener( new AdapterView.OnItemClickListener()
                 {
                     @Override
                     public void onItemClick( AdapterView<?> parent, View view, int position, long id )
                     {
                         if ( !manageEnabled )
                         {
                             // Indexes quotes, which was just set to the downloaded list, so
                             // positions match the adapter's rows.
                             selectedQuote = quotes.get( position );
                             if ( selectedQuote.length() > 0 )
                             {
                                 Intent intent = new Intent();
                                 intent.putExtra( "quotes", Bookmarks.selectedQuote = selectedQuote );
                                 intent.putExtra( "IS_LIST_ITEM_SELECTED", listItemSelected );
                                 intent.putExtra( "isFPQuotes", fpQuotes );
                                 setResult( RESULT_OK, intent );
                                 finish();
                             }
                         }
                     }
                 } );
        	 }
             else
        	 if(result==null)
        	 {
        		 Toast.makeText( QuotesSelectionActivity.this, getString(R.string.msg_no_network_connection), Toast.LENGTH_LONG ).show();
        	 }
             
             super.onPostExecute(result);
         }
	}


    /**
     * Expects an object whose "quotes" array holds objects with a "text" string. For example,
     * {"quotes":[{"text":"A"},{"text":"B"}]} gives [A, B]. On a JSONException the quotes read
     * before the error are returned, so bad input gives a shorter or empty list rather than null.
     */
    private ArrayList<String> parseQuotesJson(final String json) {
        JSONObject jsonObj = null;
        ArrayList<String> resultQuotes = new ArrayList<String>();
        try {

            if (json != null) {
                jsonObj = new JSONObject(json);
                // Getting JSON Array node
                JSONArray quotesArray = jsonObj.getJSONArray("quotes");
                for (int i = 0; i < quotesArray.length(); i++) {
                    JSONObject quoteObj = quotesArray.getJSONObject(i);
                    String quoteString = quoteObj.getString("text");
                    resultQuotes.add(quoteString);
                }
            } else {
                Log.e("ServiceHandler",
                        "Couldn't get any data from the url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultQuotes;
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

    @Override
	public boolean onOptionsItemSelected( MenuItem item ) 
	{
		// Only the up arrow is handled, with the same optional ad and finish as back, and false is
		// returned for every item.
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
	
	@Override
	public void onResume()
	{
		// Attaching the adapter again resets the selection to the first row each time the screen
		// comes to the foreground. While the download path has not finished, the adapter is null
		// and this step is skipped.
		if(quotesAdapter!=null)
		{
			quotesListView.setAdapter(quotesAdapter);
			quotesAdapter.setSelectedPosition(0);
			quotesAdapter.notifyDataSetInvalidated();
			quotesListView.invalidate();
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		// A fetch still running neither keeps its dialog nor reaches this screen afterwards.
		if (fetchTask != null)
			fetchTask.cancel(true);
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Wraps a string as a list item. It is used when building the list in onCreate and after
	 * saving a new quote.
	 */
	private Quote toQuoteItem(String quote) {
		return new Quote(quote);
	}

}
