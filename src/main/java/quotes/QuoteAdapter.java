/*
 * Binds a list of quotes to row views, each with a bookmark button whose behaviour depends on the
 * list name. For the "myquotes" list, matched by either of two names ignoring case, the button
 * deletes: it finds the saved bookmark whose stored text equals the row's text, removes it and
 * drops a row. For any other list it toggles a star keyed by listName plus row position, saving or
 * removing that entry through PrefsHelper. Both paths rewrite the shared Bookmarks.bookmarkKeys
 * list into a comma-separated super key and reload QuoteStore so later rows see the change.
 */
package quotes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.km.picturequotes.R;

import app.quotes.Bookmarks;
import app.quotes.PrefsHelper;

import quotedata.QuoteStore;

import java.util.ArrayList;

public class QuoteAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list itself, not a copy, so removals in the delete path also change the
     * caller's list.
     */
    ArrayList<Quote> quotes;

    LayoutInflater inflater;
    int selectedPosition = -1;

    private boolean showBookmarks;
    String listName;

    /**
     * When showBookmarks is false the button is hidden, though getView still sets its icon and
     * click listener.
     */
    public QuoteAdapter(Context context, ArrayList<Quote> quotes, String listName, boolean showBookmarks) {
        this.context = context;
        this.quotes = quotes;
        this.listName=listName;
        this.showBookmarks = showBookmarks;
        this.inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }

    public void setQuotes(ArrayList<Quote> quotes){
        this.quotes = quotes;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        View rowView = convertView;

        // A recycled row keeps the previous row's icon and listener, so the code below resets both
        // on every call.
        if (rowView == null)
            rowView = inflater.inflate(R.layout.layout_item_quotes, null);

        TextView quoteText = rowView.findViewById(R.id.textView1);

        final ImageView bookmark = rowView.findViewById(R.id.bookmark);

        if (showBookmarks)
        {
            bookmark.setVisibility(View.VISIBLE);

            if (listName.equalsIgnoreCase("myquotes") || listName.equalsIgnoreCase("minhas citações"))
            {
                bookmark.setImageResource(R.drawable.ic_delete_black_24dp);
            }
            else
            {
                // Marks the quote bookmarked when its text equals any stored bookmark text,
                // ignoring case; this only ever sets the flag to true, so clearing it is left to
                // the click handler.
                ArrayList<String> bookmarkedQuotes = QuoteStore.getInstance().getBookmarkedQuotes(context);
                for (int i=0;i<bookmarkedQuotes.size();i++)
                {
                    if (quotes.get(position).getText().equalsIgnoreCase(bookmarkedQuotes.get(i)))
                    {
                        quotes.get(position).setBookmarked(true);
                    }
                }
            }
        }
        else
        {
            bookmark.setVisibility(View.GONE);
        }

        quoteText.setText(quotes.get(position).getText());

        // Chosen again outside the showBookmarks test, so a hidden button still gets an icon.
        if (listName.equalsIgnoreCase("myquotes") || listName.equalsIgnoreCase("minhas citações"))
        {
            bookmark.setImageResource(R.drawable.ic_delete_black_24dp);
        }
        else
        {
            if(quotes.get(position).getBookmarked())
            {
                bookmark.setImageResource(R.drawable.ic_star_toggle_selected);
            }
            else
            {
                bookmark.setImageResource(R.drawable.ic_star_toggle);
            }

        }

        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listName.equalsIgnoreCase("myquotes") || listName.equalsIgnoreCase("minhas citações"))
                {
                    // Matches the stored text exactly with equals, unlike the case-insensitive
                    // match used when marking stars.
                    for (int i=0; i < Bookmarks.bookmarkKeys.size();i++) {
                        if (quotes.get(position).getText().equals(PrefsHelper.getPref(context, Bookmarks.bookmarkKeys.get(i)))) {
                            PrefsHelper.removePref(context,Bookmarks.bookmarkKeys.get(i));
                            // Removing by index inside the loop is harmless because the loop
                            // breaks straight after.
                            Bookmarks.bookmarkKeys.remove(i);
                            // bookmark keys are stored as one comma-separated list
                            String keys = "";
                            // Each key is followed by a comma, so keys a1 and b4 give "a1,b4," and
                            // an empty list gives an empty string.
                            for (int k = 0; k < Bookmarks.bookmarkKeys.size(); k++)
                                keys = keys+Bookmarks.bookmarkKeys.get(k) + ",";
                            PrefsHelper.setSuperKey(context,keys);
                            // Reloads the cached bookmarks so the next getView sees the deletion.
                            QuoteStore.getInstance().loadBookmarks(context);
                            // Rows follow the key order, so row i holds the same text as the
                            // tapped row.
                            quotes.remove(i);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
                else
                {
                    boolean exists=false;
                    int keyPosition=-1;
                    // Looks up this row's key ignoring case; for listName love and position 3 it
                    // is love3, so the star follows the row's position, not its text.
                    for (int i=0; i < Bookmarks.bookmarkKeys.size();i++){
                        if (Bookmarks.bookmarkKeys.get(i).equalsIgnoreCase(listName+position)){
                            exists = true;
                            keyPosition=i;
                            break;
                        }
                    }
                    if(!exists)
                    {

                        // This path calls no notifyDataSetChanged, so the icon is set directly on
                        // the captured view.
                        bookmark.setImageResource(R.drawable.ic_star_toggle_selected);
                        PrefsHelper.setPref(context,quotes.get(position).getText(),listName+position);
                        Bookmarks.bookmarkKeys.add(listName + position);
                        String keys = "";
                        for (int i = 0; i < Bookmarks.bookmarkKeys.size(); i++)
                            keys = keys+Bookmarks.bookmarkKeys.get(i) + ",";
                        PrefsHelper.setSuperKey(context, keys);
                        QuoteStore.getInstance().loadBookmarks(context);
                        Toast.makeText(context, context.getString(R.string.msg_bookmark_added), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(context, context.getString(R.string.msg_bookmark_removed), Toast.LENGTH_SHORT).show();
                        // keyPosition is set whenever exists is true, so this test passes on every
                        // removal.
                        if (keyPosition!=-1)
                        {
                            bookmark.setImageResource(R.drawable.ic_star_toggle);
                            // Needed because getView only ever sets this flag true and would
                            // otherwise keep drawing the filled star.
                            quotes.get(position).setBookmarked(false);
                            PrefsHelper.removePref(context, Bookmarks.bookmarkKeys.get(keyPosition));
                            Bookmarks.bookmarkKeys.remove(keyPosition);
                            String keys = "";
                            for (int i = 0; i < Bookmarks.bookmarkKeys.size(); i++)
                                keys = keys+Bookmarks.bookmarkKeys.get(i) + ",";
                            PrefsHelper.setSuperKey(context,keys);
                            QuoteStore.getInstance().loadBookmarks(context);
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        return rowView;
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    @Override
    public int getCount() {
        return quotes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the Quote at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
