package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * Runs the wrapped method, or none, then passes the result through TextModeManager, but only while
 * its load state is 1.
 */
public final class TextTransformationWrapper implements TransformationMethod {

    public final TransformationMethod wrapped;

    public TextTransformationWrapper(TransformationMethod transformationMethod) {
        this.wrapped = transformationMethod;
    }

    @Override
    public final CharSequence getTransformation(CharSequence seq, View view) {
        // Layout previews get the raw text and skip both transformations.
        if (view.isInEditMode()) {
            return seq;
        }
        TransformationMethod transformationMethod = this.wrapped;
        // With no wrapped method the text enters unchanged; a null result is returned as is.
        CharSequence transformation = transformationMethod != null ? transformationMethod.getTransformation(seq, view) : seq;
        if (transformation != null && TextModeManager.getInstance().getLoadState() == 1) {
            TextModeManager manager = TextModeManager.getInstance();
            manager.getClass();
            // The whole sequence is processed, from 0 to its length.
            return manager.process(transformation, 0, transformation.length());
        }
        return transformation;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        TransformationMethod transformationMethod = this.wrapped;
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
