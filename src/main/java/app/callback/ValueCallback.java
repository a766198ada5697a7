/*
 * Callback interface that hands a single string message to its implementer.
 */
package app.callback;

public interface ValueCallback {
    void onValue(String message);
}
