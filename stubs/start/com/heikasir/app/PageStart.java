// The start, standing in for the cashier page on a phone that Robolectric stands in for: as the
// WebView's shadow it records the app's calls into the page, and it makes the page's calls to the
// "Android" bridge, one a line of the file named by -Dpage.
package com.heikasir.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Implements(WebView.class)
public class PageStart extends ShadowWebView {
    public final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * This stub runs no script. Android's WebView evaluates the text in the loaded page and passes
     * the result to the callback; here the text is only appended to calls and handed on to
     * ShadowWebView.
     */
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        calls.add(script);
        super.evaluateJavascript(script, callback);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        PageStart page = Shadow.extract(activity.webView);
        Object bridge = page.getJavascriptInterface("Android");
        System.out.println("page loaded: " + page.getLastLoadedUrl());
        StandInPrinter.listen(activity.bluetoothAdapter);
        // The app's files and Robolectric's Downloads lie under this folder.
        Path phone = activity.getFilesDir().getParentFile().getParentFile().toPath();
        for (String line : Files.readAllLines(Path.of(System.getProperty("page")))) {
            System.out.println("> " + line);
            String name = line.trim().split(" ")[0];
            Method method = null;
            for (Method candidate : bridge.getClass().getMethods()) {
                if (name.equals(candidate.getName()) && candidate.isAnnotationPresent(JavascriptInterface.class)) {
                    method = candidate;
                }
            }
            if (method == null) {
                System.out.println("  skipped: the bridge has no method " + name);
                continue;
            }
            Object[] arguments;
            try {
                Class<?>[] types = method.getParameterTypes();
                String[] words = line.trim().split(" ", types.length + 1);
                arguments = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String text = words[i + 1].replace("\\n", "\n");
                    arguments[i] = types[i] == int.class ? (Object) Integer.valueOf(text) : text;
                }
            } catch (RuntimeException e) {
                System.out.println("  skipped: " + e);
                continue;
            }
            int threads = Thread.activeCount();
            Set<String> files = files(phone);
            int seen = page.calls.size();
            Object result = method.invoke(bridge, arguments);
            for (int i = 0; i < 500 && Thread.activeCount() > threads; i++) {
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            if (result != null) {
                System.out.println("  returned: " + result);
            }
            page.calls.subList(seen, page.calls.size()).forEach(call -> System.out.println("  page got: " + call));
            byte[] printed = StandInPrinter.takeReceived();
            if (printed.length > 0) {
                System.out.println("  printer got: " + HexFormat.ofDelimiter(" ").formatHex(printed));
            }
            files(phone).stream().filter(file -> !files.contains(file)).forEach(file -> System.out.println("  saved: " + file));
        }
    }

    private static Set<String> files(Path folder) throws IOException {
        try (Stream<Path> paths = Files.walk(folder)) {
            return paths.filter(Files::isRegularFile).map(path -> path + ", " + path.toFile().length() + " bytes, " + Instant.ofEpochMilli(path.toFile().lastModified())).collect(Collectors.toSet());
        }
    }
}
