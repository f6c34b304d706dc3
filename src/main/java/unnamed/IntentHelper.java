/*
 * Keeps one shared instance of this AndroidUtils subclass in INSTANCE.
 */
package unnamed;

public final class IntentHelper extends AndroidUtils {

    public static final IntentHelper INSTANCE = new IntentHelper();
}
