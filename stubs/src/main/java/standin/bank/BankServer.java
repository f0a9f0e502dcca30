// Stand-in for the bank's front end: an HTTP server on the loopback address of the bank.url setting, one POST
// path, reading each request in the charset its XML declaration names and answering in it.
package standin.bank;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;
import kd.ebg.note.common.utils.PropertiesConstantsUtils;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class BankServer {
    public static final String PATH = "/eweb/b2e/connect.do";

    private static final Pattern ENCODING = Pattern.compile("encoding=[\"']([^\"']+)[\"']");

    /** Starts a bank with fresh seed data; port 0 takes a free one. */
    public static HttpServer start(String host, int port) throws IOException {
        Bank bank = new Bank();
        System.setProperty("sun.net.httpserver.nodelay", "true");
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext(PATH, exchange -> {
            byte[] request = readAll(exchange.getRequestBody());
            String head = new String(request, 0, Math.min(request.length, 200), StandardCharsets.ISO_8859_1);
            Matcher encoding = ENCODING.matcher(head);
            String charset = encoding.find() ? encoding.group(1) : "UTF-8";
            Element reply;
            try {
                Element root = new SAXBuilder().build(new StringReader(new String(request, charset))).getRootElement();
                reply = bank.handle(root);
            } catch (Exception e) {
                reply = Bank.envelope(null, "E9998", "报文格式错误：" + e.getMessage(), null);
            }
            byte[] answer = new XMLOutputter(Format.getCompactFormat().setEncoding(charset))
                    .outputString(new Document(reply)).getBytes(charset);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=" + charset);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        URI url = URI.create(PropertiesConstantsUtils.getValue("bank.url"));
        start(url.getHost(), url.getPort());
        System.out.println("bank stand-in listening on " + url + PATH + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
