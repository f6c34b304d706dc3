/*
 * Two helpers: one throws IllegalStateException naming a property read before it was set, and one
 * reads a whole file into memory.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class AndroidUtils {

    public static void throwUninitialized(String propertyName) {
        throw new IllegalStateException("property " + propertyName + " has not been initialized");
    }

    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
