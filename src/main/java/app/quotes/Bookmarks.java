package app.quotes;

import java.util.ArrayList;

/**
 * Lists shared by the screens.
 */
public class Bookmarks {

    /** Keys of the saved quotes (starred and own), in the order of the "superkey" preference. */
    public static ArrayList<String> bookmarkKeys = new ArrayList<>();

    /** The quote last picked from the quote lists. */
    public static String selectedQuote;
}
