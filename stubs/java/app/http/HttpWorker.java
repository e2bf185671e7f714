// Stand-in for the Lelink (hpplay) source SDK's app.http.HttpWorker (not served here): one HttpURLConnection request,
// method 0 a GET and any other a POST of the body; returns the reply text, or null on failure.
package app.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpWorker {
    private final String url;
    private final String body;
    private final int method;
    private final int readTimeout;

    public HttpWorker(String url, String body, int method, int readTimeout) {
        this.url = url;
        this.body = body;
        this.method = method;
        this.readTimeout = readTimeout;
    }

    public Object execute() {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setReadTimeout(readTimeout);
            if (method != 0) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            if (c.getResponseCode() >= 400) return null;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) c.disconnect();
        }
    }
}
