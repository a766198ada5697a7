/*
 * Holds one quote's text, fixed at construction, and a bookmark flag that starts false.
 */
package quotes;

public class Quote {
    private String text;
    private boolean bookmarked;

    public Quote(String text) {
        this.text=text;
        this.bookmarked=false;
    }

    public String getText() { return text; }
    public boolean getBookmarked() { return bookmarked; }
    public void setBookmarked(boolean bookmarked) { this.bookmarked=bookmarked; }

}
