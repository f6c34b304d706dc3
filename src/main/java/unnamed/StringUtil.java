/*
 * String helpers: a substring search from a start index, optionally ignoring case, and a split on
 * several literal delimiters.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class StringUtil {

    public static int indexOf(CharSequence text, String other, int start, boolean ignoreCase) {
        String string = text.toString();
        // A negative start counts as 0. The bound stops where other no longer fits, so an other
        // longer than the text gives -1 at once.
        for (int i = Math.max(start, 0); i <= string.length() - other.length(); i++) {
            if (string.regionMatches(ignoreCase, i, other, 0, other.length())) {
                return i;
            }
        }
        return -1;
    }

    // Keeps every piece, empty ones too.
    public static List<String> split(CharSequence text, String[] delimiters) {
        // Pattern.quote keeps "." or "|" literal. Limit -1 keeps trailing pieces, so "a,,b," split
        // on "," gives a, "", b, "".
        String alternatives = Arrays.stream(delimiters).map(Pattern::quote).collect(Collectors.joining("|"));
        return Arrays.asList(Pattern.compile(alternatives).split(text, -1));
    }
}
