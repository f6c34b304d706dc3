/*
 * A Runnable run on the WebView's thread that reports a failure to the page as onError(code,
 * quoted message), for example onError(1, "refused").
 */
package unnamed;

import org.json.JSONObject;

public final class ErrorPoster implements Runnable {
    public final PrinterBridge bridge;
    public final Exception error;
    public final int code;

    public ErrorPoster(PrinterBridge bridge, Exception error, int code) {
        this.bridge = bridge;
        this.error = error;
        this.code = code;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.bridge.activity.webView.evaluateJavascript("onError(" + this.code + ", " + JSONObject.quote(this.error.getMessage()) + ")", null);
    }
}
