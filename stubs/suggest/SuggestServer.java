/*
 * Stand-in for Google's search suggest server, which can't be reached here. Installed as
 * java.net.URL's stream handler factory, it answers
 * https://suggestqueries.google.com/complete/search?output=toolbar&hl=en&q=... with the toolbar XML
 * for the entries of its list that start with q, so the app's own URL code runs unchanged. Other
 * https hosts can't be reached, as here.
 */
package suggest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SuggestServer extends URLStreamHandler implements URLStreamHandlerFactory {
    private static final String[] ENTRIES = {
        "android", "android studio", "hello", "hello kitty", "hello world", "kotlin",
        "kotlin coroutines", "kotlin tutorial", "news", "weather", "weather tomorrow",
    };
    /** Each q asked, in order. */
    public static final List<String> asked = new CopyOnWriteArrayList<>();
    /** While true every request fails, as when the server is down. */
    public static volatile boolean down;
    private static boolean installed;

    /** A JVM takes one factory only: the first call installs it and later calls share it. */
    public static synchronized void install() {
        if (!installed) {
            URL.setURLStreamHandlerFactory(new SuggestServer());
            installed = true;
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        return "https".equals(protocol) ? this : null;
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        if (down || !"suggestqueries.google.com".equals(url.getHost())) {
            throw new IOException(url.getHost() + " can't be reached");
        }
        String q = "";
        for (String parameter : url.getQuery().split("&")) {
            if (parameter.startsWith("q=")) {
                q = URLDecoder.decode(parameter.substring(2), StandardCharsets.UTF_8);
            }
        }
        asked.add(q);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
        // This stub only gives prefix matches from a fixed list, and none for an empty q, while
        // Google's service suggests from live queries.
        for (String entry : ENTRIES) {
            if (!q.isEmpty() && entry.startsWith(q.toLowerCase(Locale.ROOT))) {
                xml.append("<CompleteSuggestion><suggestion data=\"").append(entry).append("\"/></CompleteSuggestion>");
            }
        }
        byte[] body = xml.append("</toplevel>").toString().getBytes(StandardCharsets.UTF_8);
        // This stub returns a plain URLConnection with no response code or headers, while a real
        // https URL gives an HttpsURLConnection.
        return new URLConnection(url) {
            @Override
            public void connect() {
            }

            @Override
            public InputStream getInputStream() {
                return new ByteArrayInputStream(body);
            }
        };
    }
}
