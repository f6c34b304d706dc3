/*
 * A Runnable run on the WebView's thread that tells the page a file was saved. It passes the name
 * quoted and the code as a bare number, for example onFileSaved("laporan.xlsx", 0).
 */
package unnamed;

import org.json.JSONObject;

/**
 * Code 0: stored through MediaStore; 1: written to the Downloads folder.
 */
public final class DownloadResultPoster implements Runnable {
    public final PrinterBridge bridge;
    public final String fileName;
    public final int code;

    public DownloadResultPoster(PrinterBridge bridge, String fileName, int code) {
        this.bridge = bridge;
        this.fileName = fileName;
        this.code = code;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.bridge.activity.webView.evaluateJavascript("onFileSaved(" + JSONObject.quote(this.fileName) + ", " + this.code + ")", null);
    }
}
