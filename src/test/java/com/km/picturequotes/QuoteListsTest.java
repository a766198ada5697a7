/*
 * Walks the quote screens end to end. The category list shows tiles whose order depends on whether
 * saved quotes exist and on the device locale; tapping a tile starts the quote list for result,
 * and a chosen quote travels back through both screens to the caller. Bookmarks and the user's own
 * quotes are stored in preferences as a comma-terminated key list, read with getSuperKey, plus one
 * preference per key holding the text. Bookmarks.bookmarkKeys holds those keys in memory, which is
 * why @Before clears it. Famous-people quotes are fetched from StandInServer in the background,
 * and awaitFetch polls the looper until a list or a toast appears.
 */
package com.km.picturequotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.km.picturequotes.quotes_tab.QuotesCategoryListActivity;
import com.km.picturequotes.quotes_tab.QuotesSelectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.quotes.Bookmarks;
import app.quotes.GreetingMessages;
import app.quotes.PrefsHelper;
import app.quotes.QuoteCategories;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuoteListsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();

    @Before
    public void noSavedQuotes() {
        Bookmarks.bookmarkKeys.clear();
    }

    @After
    public void restore() {
        StandInServer.stop();
        Locale.setDefault(locale);
    }

    /** The intent StickerActivity's list button builds. */
    private Intent pickIntent() {
        // Picking mode: list item selection is on, while management and famous-people mode are
        // off.
        return new Intent(context, QuotesCategoryListActivity.class)
                .putExtra("IS_LIST_ITEM_SELECTED", true).putExtra("isManageEnable", false).putExtra("isFpQuotes", false);
    }

    /** The intent StickerActivity builds in famous-people mode. */
    private Intent famousIntent(String quoteUrl) {
        // Opens the quote list directly on the famous-people category, with the JSON name the list
        // fetches from the host.
        return new Intent(context, QuotesSelectionActivity.class).putExtra("IS_LIST_ITEM_SELECTED", true)
                .putExtra("categoryName", "famouspplquot").putExtra("isManageEnable", false)
                .putExtra("isFpQuotes", true).putExtra("quoteUrl", quoteUrl);
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Idles the main looper first so posted adapter updates are applied before the tiles are read.
     */
    private static RecyclerView tiles(Activity list) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewById(R.id.recyclerViewQuotesCategoryList);
    }

    /** Taps a category tile and opens the quote list the category screen starts. */
    private static ShadowActivity.IntentForResult tapTile(Activity list, int position) {
        // findViewHolderForAdapterPosition returns null for a tile that is not laid out, so the
        // positions used must be on screen.
        tiles(list).findViewHolderForAdapterPosition(position).itemView.performClick();
        // The category screen starts the list for result, so both the intent and the request code
        // come from the next started-for-result record.
        return shadowOf(list).getNextStartedActivityForResult();
    }

    private static ListView quotesList(Activity selection) {
        return selection.findViewById(R.id.list_quotes);
    }

    private static ArrayList<String> rows(Activity selection) {
        ListView list = quotesList(selection);
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh from the adapter instead of read from the ListView's
            // children, so rows that are not laid out are counted too.
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((android.widget.TextView) row.findViewById(R.id.textView1)).getText().toString());
        }
        return texts;
    }

    /** The star or delete icon of one row. */
    private static ImageView icon(Activity selection, int position) {
        ListView list = quotesList(selection);
        // Each call inflates a new row, so the icon shows the adapter's state at the moment of the
        // call.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.bookmark);
    }

    private static int iconRes(ImageView icon) {
        // Robolectric records the resource id a drawable was created from, which tells the star,
        // selected star and delete images apart.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static void writeQuote(Activity selection, String text) {
        // The add button opens a dialog; the text goes into its field, and its yes button confirms
        // it.
        selection.findViewById(R.id.floatingActionBtnEditQuotes).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_add_text1)).setText(text);
        dialog.findViewById(R.id.btnYes).performClick();
    }

    /** Runs the main looper until the famous-quotes task has shown its list or a message. */
    private static void awaitFetch(Activity selection) throws InterruptedException {
        // Stops when the list gets an adapter, when a toast appears, or after 500 rounds of idling
        // plus a 20 ms sleep; it never fails on its own.
        for (int i = 0; i < 500 && quotesList(selection).getAdapter() == null && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void pickedQuoteGoesBackToTheEditor() {
        // setPref takes the text first and the key second. One saved quote under myquotes01 makes
        // the category list add a MyQuotes tile at position 0, which moves every other tile down
        // by one.
        PrefsHelper.setPref(context, "Mine", "myquotes01");
        PrefsHelper.setSuperKey(context, "myquotes01,");
        QuotesCategoryListActivity categories = launch(QuotesCategoryListActivity.class, pickIntent());

        // With MyQuotes first, Love is at position 4; without saved quotes it sits at 3, as in the
        // bookmark test. The list is started with request code 101.
        ShadowActivity.IntentForResult open = tapTile(categories, 4);
        assertEquals(101, open.requestCode);
        assertEquals("Love", open.intent.getStringExtra("categoryName"));
        QuotesSelectionActivity selection = launch(QuotesSelectionActivity.class, open.intent);
        // In picking mode the row's star icon is hidden.
        assertEquals(View.GONE, icon(selection, 0).getVisibility());
        // Tapping row 2 returns that Love quote under quotes with RESULT_OK.
        quotesList(selection).performItemClick(null, 2, 2);

        String expected = GreetingMessages.getMessages(QuoteCategories.love).get(2);
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        assertEquals(expected, shadowOf(selection).getResultIntent().getStringExtra("quotes"));
        // Forwarding the result makes the category screen finish and pass the quote on, with
        // IS_LIST_ITEM_SELECTED set to true.
        shadowOf(categories).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(selection).getResultIntent());
        Intent result = shadowOf(categories).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(categories).getResultCode());
        assertEquals(expected, result.getStringExtra("quotes"));
        assertTrue(result.getBooleanExtra("IS_LIST_ITEM_SELECTED", false));
        assertTrue(categories.isFinishing());
    }

    @Test
    public void starAndUnstarKeepBookmarksInPreferences() {
        // Manage mode starts from the main screen's manage button; its started intent is replayed
        // to build the category list.
        MainActivity main = launch(MainActivity.class, new Intent(context, MainActivity.class));
        main.findViewById(R.id.buttonManageQuotes).performClick();
        QuotesCategoryListActivity categories = launch(QuotesCategoryListActivity.class, shadowOf(main).getNextStartedActivity());
        // There are no saved quotes, so no MyQuotes tile appears and Love is at position 3.
        ShadowActivity.IntentForResult open = tapTile(categories, 3);
        QuotesSelectionActivity love = launch(QuotesSelectionActivity.class, open.intent);
        String text = GreetingMessages.getMessages(QuoteCategories.love).get(1);

        ImageView star = icon(love, 1);
        assertEquals(R.drawable.ic_star_toggle, iconRes(star));
        // Starring row 1 stores its text under Love1, the category name plus the row index, and
        // appends Love1 and a comma to the super key.
        star.performClick();
        assertEquals(R.drawable.ic_star_toggle_selected, iconRes(star));
        assertEquals("Love1,", PrefsHelper.getSuperKey(context));
        assertEquals(text, PrefsHelper.getPref(context, "Love1"));
        assertEquals(context.getString(R.string.msg_bookmark_added), ShadowToast.getTextOfLatestToast());

        // A second list built from the same intent shows the star as selected, from the stored
        // bookmark.
        QuotesSelectionActivity again = launch(QuotesSelectionActivity.class, open.intent);
        star = icon(again, 1);
        assertEquals(R.drawable.ic_star_toggle_selected, iconRes(star));
        // Unstarring drops Love1 from the super key, which leaves it empty, and sets the Love1
        // preference back to an empty string.
        star.performClick();
        assertEquals("", PrefsHelper.getSuperKey(context));
        assertEquals("", PrefsHelper.getPref(context, "Love1"));
        assertEquals(context.getString(R.string.msg_bookmark_removed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownQuotesAreAddedAndDeletedWithoutOverwriting() {
        // A starred quote whose text is Starred is enough to make the MyQuotes tile appear, and it
        // is listed first among the user's quotes.
        PrefsHelper.setPref(context, "Starred", "Love1");
        PrefsHelper.setSuperKey(context, "Love1,");
        QuotesCategoryListActivity categories = launch(QuotesCategoryListActivity.class,
                new Intent(context, QuotesCategoryListActivity.class));
        // Twelve tiles without picking extras: the MyQuotes tile plus the eleven shown when
        // nothing is saved.
        assertEquals(12, tiles(categories).getAdapter().getItemCount());
        ShadowActivity.IntentForResult open = tapTile(categories, 0);
        assertEquals("MyQuotes", open.intent.getStringExtra("categoryName"));
        QuotesSelectionActivity mine = launch(QuotesSelectionActivity.class, open.intent);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.floatingActionBtnEditQuotes).getVisibility());

        writeQuote(mine, "First");
        writeQuote(mine, "Second");
        assertEquals(Arrays.asList("Starred", "First", "Second"), rows(mine));
        // The user's own quotes show a delete icon instead of a star; row 1 is First.
        assertEquals(R.drawable.ic_delete_black_24dp, iconRes(icon(mine, 1)));
        icon(mine, 1).performClick();
        assertEquals(Arrays.asList("Starred", "Second"), rows(mine));
        // Third is added when two rows remain, yet it ends up stored as myquotes31 and not over
        // Second's myquotes21.
        writeQuote(mine, "Third");
        // The lowercase starred differs from Starred only in case and is kept as a separate row,
        // which is then deleted at row 3.
        writeQuote(mine, "starred");
        icon(mine, 3).performClick();

        assertEquals(Arrays.asList("Starred", "Second", "Third"), rows(mine));
        // The in-memory keys and the super key hold the same keys in the same order.
        assertEquals(Arrays.asList("Love1", "myquotes21", "myquotes31"), Bookmarks.bookmarkKeys);
        assertEquals("Love1,myquotes21,myquotes31,", PrefsHelper.getSuperKey(context));
        assertEquals("Second", PrefsHelper.getPref(context, "myquotes21"));
    }

    @Test
    public void recreatedListReadsTheSavedQuotesItself() {
        // Preferences get a starred Love quote and two of the user's quotes, while
        // Bookmarks.bookmarkKeys stays empty, so the list has to read preferences itself.
        String starred = GreetingMessages.getMessages(QuoteCategories.love).get(1);
        PrefsHelper.setPref(context, starred, "Love1");
        PrefsHelper.setPref(context, "Mine", "myquotes01");
        PrefsHelper.setPref(context, "Also mine", "myquotes11");
        PrefsHelper.setSuperKey(context, "Love1,myquotes01,myquotes11,");
        Intent list = new Intent(context, QuotesSelectionActivity.class).putExtra("categoryName", "MyQuotes");

        QuotesSelectionActivity mine = launch(QuotesSelectionActivity.class, list);
        // Rows follow the order of the super key.
        assertEquals(Arrays.asList(starred, "Mine", "Also mine"), rows(mine));
        writeQuote(mine, "New");
        // With three rows present, the new quote is stored as myquotes31 and appended to the super
        // key.
        assertEquals("Love1,myquotes01,myquotes11,myquotes31,", PrefsHelper.getSuperKey(context));

        // Clearing the in-memory keys again checks that the Love list recovers the Love1 star from
        // preferences.
        Bookmarks.bookmarkKeys.clear();
        QuotesSelectionActivity love = launch(QuotesSelectionActivity.class,
                new Intent(context, QuotesSelectionActivity.class).putExtra("categoryName", "Love"));
        assertEquals(R.drawable.ic_star_toggle_selected, iconRes(icon(love, 1)));
    }

    @Test
    public void famousPeopleQuotesComeFromTheQuotesHost() throws Exception {
        StandInServer.start();
        // The list fetches the named JSON from the server in the background, and the three quotes
        // appear in the order asserted below.
        QuotesSelectionActivity famous = launch(QuotesSelectionActivity.class, famousIntent("einstein.json"));
        awaitFetch(famous);

        assertEquals(Arrays.asList("Imagination is more important than knowledge.",
                "Life is like riding a bicycle. To keep your balance you must keep moving.",
                "The important thing is not to stop questioning."), rows(famous));
        quotesList(famous).performItemClick(null, 2, 2);
        Intent result = shadowOf(famous).getResultIntent();
        assertEquals("The important thing is not to stop questioning.", result.getStringExtra("quotes"));
        // Famous-people picks also return isFPQuotes as true, under a key whose case differs from
        // the isFpQuotes extra passed in.
        assertTrue(result.getBooleanExtra("isFPQuotes", false));
    }

    @Test
    public void famousQuotesWithoutNetworkShowNoConnection() throws Exception {
        StandInServer.start();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network while the server is up still ends with the no-connection toast and no
        // adapter.
        shadowOf(manager).setActiveNetworkInfo(null);
        QuotesSelectionActivity offline = launch(QuotesSelectionActivity.class, famousIntent("einstein.json"));
        awaitFetch(offline);

        assertEquals(context.getString(R.string.msg_no_network_connection), ShadowToast.getTextOfLatestToast());
        assertNull(quotesList(offline).getAdapter());
    }

    @Test
    public void famousQuotesWithTheHostDownShowNoConnection() throws Exception {
        // Without StandInServer.start the host is down, and the outcome is the same as in the
        // offline case.
        QuotesSelectionActivity down = launch(QuotesSelectionActivity.class, famousIntent("einstein.json"));
        awaitFetch(down);

        assertEquals(context.getString(R.string.msg_no_network_connection), ShadowToast.getTextOfLatestToast());
        assertNull(quotesList(down).getAdapter());
    }

    @Test
    public void leavingDuringTheFetchClosesItsDialog() {
        // Only create runs, so the fetch's loading dialog is still showing; destroying the
        // activity must dismiss it.
        ActivityController<QuotesSelectionActivity> famous =
                Robolectric.buildActivity(QuotesSelectionActivity.class, famousIntent("einstein.json")).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        famous.destroy();

        assertFalse(loading.isShowing());
    }

    @Test
    public void withoutSavedQuotesThereIsNoMyQuotesTile() {
        QuotesCategoryListActivity categories = launch(QuotesCategoryListActivity.class, pickIntent());

        // Without saved quotes there are 11 tiles, and BirthDay is first.
        assertEquals(11, tiles(categories).getAdapter().getItemCount());
        assertEquals("BirthDay", tapTile(categories, 0).intent.getStringExtra("categoryName"));
    }

    @Test
    public void portugueseDeviceOpensThePortugueseLists() {
        // A pt-BR default locale gives Portuguese category names, so tile 1 is Vida and its rows
        // equal the life messages for that locale.
        Locale.setDefault(new Locale("pt", "BR"));
        QuotesCategoryListActivity categories = launch(QuotesCategoryListActivity.class, pickIntent());

        ShadowActivity.IntentForResult open = tapTile(categories, 1);
        assertEquals("Vida", open.intent.getStringExtra("categoryName"));
        QuotesSelectionActivity vida = launch(QuotesSelectionActivity.class, open.intent);
        assertEquals(GreetingMessages.getMessages(QuoteCategories.life), rows(vida));
    }
}
