// Stand-in for the emoji-compatibility text processor, which no served package has: with no emoji
// data, it gives text back as it is.
package unnamed;

public final class TextModeManager {
    private static final TextModeManager INSTANCE = new TextModeManager();

    public static TextModeManager getInstance() {
        return INSTANCE;
    }

    public int getLoadState() {
        return 1;
    }

    public CharSequence process(CharSequence text, int start, int end) {
        return text;
    }
}
