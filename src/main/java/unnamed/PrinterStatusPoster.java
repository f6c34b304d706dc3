/*
 * A Runnable run on the WebView's thread that passes the page a Bluetooth status as
 * onPrinterStatus(n). MainActivityTest sees 2 and then 3 while a search switches Bluetooth on.
 */
package unnamed;

import com.heikasir.app.MainActivity;

/**
 * Status 1: no adapter; 2: switching on; 3: switched on; 4: no permission.
 */
public final class PrinterStatusPoster implements Runnable {
    public final MainActivity activity;
    public final int status;

    public PrinterStatusPoster(MainActivity activity, int status) {
        this.activity = activity;
        this.status = status;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.webView.evaluateJavascript("onPrinterStatus(" + this.status + ")", null);
    }
}
