/*
 * Decorates an optional TransformationMethod so both of its callbacks still reach the wrapped
 * method when one is present. Emoji processing is added only to the transform step, and the layout
 * editor's edit mode bypasses everything.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Runs the wrapped method, or none, then passes the result through EmojiCompat, but only while
 * its metadata has loaded.
 */
public final class TextTransformationWrapper implements TransformationMethod {

    /**
     * May be null; both callbacks then act as if the transformation were the identity.
     */
    public final TransformationMethod wrapped;

    public TextTransformationWrapper(TransformationMethod transformationMethod) {
        this.wrapped = transformationMethod;
    }

    @Override
    public final CharSequence getTransformation(CharSequence seq, View view) {
        // In edit mode even the wrapped transformation is skipped and the raw text is shown.
        if (view.isInEditMode()) {
            return seq;
        }
        TransformationMethod transformationMethod = this.wrapped;
        CharSequence transformation = transformationMethod != null ? transformationMethod.getTransformation(seq, view) : seq;
        // A null result from the wrapped method is returned unchanged. Otherwise the whole range,
        // 0 to length, is processed once loading has succeeded.
        if (transformation != null && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return EmojiCompat.get().process(transformation, 0, transformation.length());
        }
        return transformation;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus changes are forwarded untouched; without a wrapped method nothing happens.
        TransformationMethod transformationMethod = this.wrapped;
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
