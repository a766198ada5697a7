/*
 * Runs EmojiCompat over text as it is typed into one EditText, processing only the range each edit
 * inserted. If EmojiCompat has not finished loading, a single lazily created callback that holds
 * the EditText weakly is registered. Once loading succeeds, that callback processes the whole
 * field through processEditText. setEnabled unregisters any created callback when the state
 * changes, and reprocesses the whole field when processing is turned back on.
 */
package app.emoji;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

final class EmojiTextWatcher implements TextWatcher {

    private final EditText editText;
    /**
     * When true, edits are processed even if EmojiCompat.isConfigured() reports false.
     */
    private final boolean ignoreEmojiState;
    private boolean enabled;
    /**
     * These limits are passed to EmojiCompat.process for each edit; the defaults put no cap on the
     * emoji count.
     */
    private int maxEmojiCount = Integer.MAX_VALUE;
    private int emojiReplaceStrategy = EmojiCompat.REPLACE_STRATEGY_DEFAULT;
    private EmojiCompat.InitCallback callback;

    EmojiTextWatcher(EditText editText, boolean ignoreEmojiState) {
        this.editText = editText;
        this.ignoreEmojiState = ignoreEmojiState;
        this.enabled = true;
    }

    /**
     * Created once and reused, so the instance unregistered in setEnabled is the same one that
     * onTextChanged registered.
     */
    private EmojiCompat.InitCallback getCallback() {
        if (this.callback == null) {
            this.callback = new EmojiTextWatcher.WeakEditTextCallback(this.editText);
        }
        return this.callback;
    }

    /**
     * Only a loaded EmojiCompat processes, and a null or detached EditText is skipped. The selection
     * is read before processing and restored after, because processing rewrites spans in the
     * Editable.
     */
    static void processEditText(EditText editText, int loadState) {
        if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            if (editText != null) {
                if (editText.isAttachedToWindow()) {
                    Editable editable = editText.getEditableText();
                    int start = Selection.getSelectionStart(editable);
                    int end = Selection.getSelectionEnd(editable);
                    EmojiCompat.get().process(editable);
                    EmojiSpanUpdater.restoreSelection(editable, start, end);
                }
            }
        }
    }

    /**
     * Does nothing when the state does not change. On a change, any created init callback is
     * unregistered; enabling then processes the full text at once, which has no effect unless
     * loading has succeeded.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            if (this.callback != null) {
                EmojiCompat.get().unregisterInitCallback(this.callback);
            }
            this.enabled = enabled;
            if (enabled) {
                processEditText(editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int after) {
        // Nothing runs in the layout editor or while disabled. Unless ignoreEmojiState is set,
        // nothing runs before EmojiCompat is configured either.
        if (!this.editText.isInEditMode() && !this.shouldSkipProcessing()) {
            // Only edits that insert at least as many characters as they remove are processed, so
            // pure deletions are skipped.
            if (before <= after) {
                if (charSequence instanceof Spannable) {
                    int loadState = EmojiCompat.get().getLoadState();
                    if (loadState != EmojiCompat.LOAD_STATE_LOADING) {
                        if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
                            // Only the inserted range is scanned: typing two characters at index 5
                            // processes 5 to 7.
                            EmojiCompat.get().process((Spannable) charSequence, start, start + after, this.maxEmojiCount, this.emojiReplaceStrategy);
                            return;
                        }
                        // Loading and default states fall through to registering the init
                        // callback; any other state returns.
                        if (loadState != EmojiCompat.LOAD_STATE_DEFAULT) {
                            return;
                        }
                    }
                    // Registering lets the callback process the whole field after loading, which
                    // covers text typed before the emoji data was available.
                    EmojiCompat.get().registerInitCallback(this.getCallback());
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * && binds tighter than ||, so this skips when disabled, or when emoji state is honoured and
     * EmojiCompat is not configured.
     */
    private boolean shouldSkipProcessing() {
        return !this.enabled || !this.ignoreEmojiState && !EmojiCompat.isConfigured();
    }

    private static class WeakEditTextCallback extends EmojiCompat.InitCallback {
        /**
         * Held weakly so a registered callback does not by itself keep the EditText reachable.
         */
        private final Reference<EditText> editTextRef;

        WeakEditTextCallback(EditText editText) {
            this.editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            // The reference can be empty once the view is collected; processEditText skips null.
            // Passing LOAD_STATE_SUCCEEDED processes, since initialisation has just finished.
            EmojiTextWatcher.processEditText(this.editTextRef.get(), EmojiCompat.LOAD_STATE_SUCCEEDED);
        }
    }
}
