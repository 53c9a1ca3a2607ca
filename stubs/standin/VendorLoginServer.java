// Stand-in for the vendor's login server, on loopback: started by a test or try, which points the app's fixed
// vendor address at it with the JVM settings http.proxyHost and http.proxyPort.
// It answers /support/login-weixin-<app_id>.html?code=<code> with {"app_id":<app_id>,"code":<code>}.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VendorLoginServer {

    private static final Pattern LOGIN = Pattern.compile("/support/login-weixin-([^/]+)\\.html");

    private final HttpServer server;

    public VendorLoginServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Matcher login = LOGIN.matcher(exchange.getRequestURI().getPath());
        String code = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("code="))
                code = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
        }
        byte[] body;
        int status;
        if (login.matches() && code != null) {
            String json = "{\"app_id\":" + JSONObject.quote(login.group(1)) + ",\"code\":" + JSONObject.quote(code) + "}";
            body = json.getBytes(StandardCharsets.UTF_8);
            status = 200;
        } else {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
