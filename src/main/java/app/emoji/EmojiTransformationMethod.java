/*
 * Wraps an existing TransformationMethod so displayed text also gets emoji spans, while keeping
 * the wrapped method reachable through getOriginal.
 */
package app.emoji;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Applies the wrapped TransformationMethod first, then emoji processing once EmojiCompat has
 * loaded. In edit mode the source is returned untouched.
 */
class EmojiTransformationMethod implements TransformationMethod {

    private final TransformationMethod delegate;

    EmojiTransformationMethod(TransformationMethod delegate) {
        this.delegate = delegate;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        if (view.isInEditMode()) {
            return source;
        } else {
            // With no delegate, the source goes straight to the emoji step.
            if (delegate != null) {
                source = this.delegate.getTransformation(source, view);
            }
            // A null from the delegate is returned as it is; before loading succeeds, the text is
            // shown without emoji processing.
            return source != null && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED ? EmojiCompat.get().process(source) : source;
        }
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus changes go only to the delegate, because the emoji step keeps no focus state.
        if (this.delegate != null) {
            this.delegate.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }

    public TransformationMethod getOriginal() {
        return this.delegate;
    }
}
