/*
 * Closes a resource after its work without hiding the exception that ended that work. A null
 * resource is ignored.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtil {

    // A close error is added to cause as suppressed, or thrown when there is no cause.
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable closeError) {
                if (cause == null) {
                    // This compiles without declaring Throwable because Java's precise rethrow
                    // knows that the try block can throw only IOException or unchecked exceptions.
                    throw closeError;
                }
                cause.addSuppressed(closeError);
            }
        }
    }
}
