/*
 * Sends one JSON POST per call over HttpURLConnection and returns the whole reply body as a UTF-8
 * string. It blocks on the network, so the fragments call it from AsyncTask.doInBackground.
 */
package in.seldafen.ismartinstitute.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonParser {

    // Posts the JSON body to the url and returns the answer as text; an I/O failure throws.
    public String getJSON(String url, String jsonBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(jsonBody.getBytes("UTF-8"));
            out.close();
            // HttpURLConnection throws an IOException here for error statuses of 400 and up, so
            // such a body never reaches the caller.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
