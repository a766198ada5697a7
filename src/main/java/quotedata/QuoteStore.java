package quotedata;

import android.content.Context;

import java.util.ArrayList;

import app.quotes.Bookmarks;
import app.quotes.PrefsHelper;

/**
 * The saved quotes: the keys listed in the "superkey" preference (starred quotes under
 * listName + position, own quotes under "myquotes" + n + "1"), each holding its quote text.
 */
public class QuoteStore {

    private static final QuoteStore instance = new QuoteStore();

    public static QuoteStore getInstance() {
        return instance;
    }

    /** Reads the comma-joined key list into Bookmarks.bookmarkKeys. */
    public void loadBookmarks(Context context) {
        Bookmarks.bookmarkKeys.clear();
        for (String key : PrefsHelper.getSuperKey(context).split(",")) {
            if (key.length() > 0) {
                Bookmarks.bookmarkKeys.add(key);
            }
        }
    }

    /**
     * One text per key, in key order, so a row's index is its key's index. The keys are read from
     * preferences first when none are in memory, as after the process was recreated.
     */
    public ArrayList<String> getBookmarkedQuotes(Context context) {
        if (Bookmarks.bookmarkKeys.isEmpty()) {
            loadBookmarks(context);
        }
        ArrayList<String> quotes = new ArrayList<>();
        for (String key : Bookmarks.bookmarkKeys) {
            quotes.add(PrefsHelper.getPref(context, key));
        }
        return quotes;
    }
}
