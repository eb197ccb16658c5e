/*
 * Makes blocking HTTP calls to the dictionary server and returns the body as text.
 * fetchTranslations builds a translate query and hands it to request. request opens one connection
 * per call, sends an optional POST body, checks the status and reads the whole reply into memory.
 */
package api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the dictionary server, whose address is the "dict.server" setting.
 */
public class DictionaryFetcher {
    public static final String SERVER_SETTING = "dict.server";

    /**
     * The server's answer: the word, then after "\n\n###dict" one translation a line.
     */
    public static String fetchTranslations(String word, String fromCode, String toCode) throws IOException {
        // Only the word is URL-encoded; the two language codes are inserted as given.
        return request("/translate?word=" + URLEncoder.encode(word, "UTF-8") + "&from=" + fromCode + "&to=" + toCode, null);
    }

    /**
     * GET the path, or POST the body to it when there is one; answers the response body and
     * throws on any status but 200.
     */
    public static String request(String path, String body) throws IOException {
        // The base comes from a JVM system property, with a built-in local default. The path is
        // appended as is, so it must start with "/".
        URL url = new URL(System.getProperty(SERVER_SETTING, "http://localhost:8080") + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            // Any status other than 200, including other 2xx codes, fails the call with the code
            // and path in the message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Copies in 4 KB chunks until the end of the stream. Decoding waits until the body
                // is complete, so a multibyte character split across chunks stays intact.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    response.write(buffer, 0, read);
                }
            }
            return response.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
