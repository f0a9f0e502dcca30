// Stand-in for the host platform: makes HTTP POST connections to the bank.url setting. A connection reads
// the factory's URI and headers when it is opened, not when it is created.
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.note.common.utils.PropertiesConstantsUtils;

public class ConnectionFactory {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String uri = "";

    public void setHttpHeader(String name, String value) { headers.put(name, value); }

    public void setUri(String uri) { this.uri = uri; }

    public IConnection getConnection() {
        return new IConnection() {
            private HttpURLConnection http;

            @Override
            public void open() throws IOException {
                http = (HttpURLConnection) new URL(PropertiesConstantsUtils.getValue("bank.url") + uri).openConnection();
                http.setRequestMethod("POST");
                http.setDoOutput(true);
                headers.forEach(http::setRequestProperty);
            }

            @Override
            public OutputStream getOutputStream() throws IOException { return http.getOutputStream(); }

            @Override
            public InputStream getInputStream() throws IOException { return http.getInputStream(); }
        };
    }
}
