package listeners;

/**
 * The screen that opens a saved creation's share screen for its file path.
 */
public interface ShareActionListener {
    void onShareRequested(String path);
}
