/*
 * Runs one blocking GET per instance; asking for the response code is what sends the request, and
 * the connection is closed straight after.
 */
package ads.task;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pings a tracking URL (a shown or clicked ad): one GET whose answer is not read.
 */
public class UrlTask implements Runnable {
    private final String url;

    public UrlTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        // A null or empty URL is a silent no-op.
        if (url == null || url.isEmpty()) return;
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) con.disconnect();
        }
    }
}
