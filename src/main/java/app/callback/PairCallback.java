/*
 * Callback interface that delivers two strings to its implementer in one call.
 */
package app.callback;

public interface PairCallback {
    void onValues(String first, String second);
}
