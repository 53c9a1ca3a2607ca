// Stand-in for the vendor's login server, on loopback: an HTTPS server whose certificate for app.vendor.example
// keytool makes for each run, behind a tunnel that takes a proxy's CONNECT requests. A test or try points the
// app's fixed vendor address at the tunnel with the JVM settings https.proxyHost and https.proxyPort, and trusts
// the certificate with HttpsURLConnection.setDefaultSSLSocketFactory(trust()).
// It answers /support/login-weixin-<app_id>.html?code=<code> with {"app_id":<app_id>,"code":<code>}.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class VendorLoginServer {

    private static final Pattern LOGIN = Pattern.compile("/support/login-weixin-([^/]+)\\.html");

    private static final String PASSWORD = "stand-in";

    private final KeyStore keys;
    private final HttpsServer server;
    private final ServerSocket tunnel;

    public VendorLoginServer() throws IOException, GeneralSecurityException, InterruptedException {
        keys = makeKeys();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::answer);
        server.start();
        tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        daemon(this::acceptConnects);
    }

    /** The tunnel's port. */
    public int port() {
        return tunnel.getLocalPort();
    }

    /** Sockets that trust this server's certificate. */
    public SSLSocketFactory trust() throws GeneralSecurityException {
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    public void stop() throws IOException {
        tunnel.close();
        server.stop(0);
    }

    private static KeyStore makeKeys() throws IOException, GeneralSecurityException, InterruptedException {
        File file = new File(System.getProperty("java.io.tmpdir"), "vendor-" + System.nanoTime() + ".p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                "-alias", "vendor", "-keyalg", "EC", "-validity", "1", "-dname", "CN=app.vendor.example",
                "-ext", "SAN=dns:app.vendor.example").inheritIO().start();
        if (keytool.waitFor() != 0)
            throw new IOException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, PASSWORD.toCharArray());
        } finally {
            file.delete();
        }
        return keys;
    }

    private void acceptConnects() {
        try {
            while (true) {
                Socket client = tunnel.accept();
                daemon(() -> connect(client));
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    /** Answers a CONNECT request, whatever host it names, and joins its client to the HTTPS server. */
    private void connect(Socket client) {
        try {
            InputStream in = client.getInputStream();
            for (int lastFour = 0; lastFour != 0x0d0a0d0a; ) { // up to the \r\n\r\n that ends the request
                int b = in.read();
                if (b < 0)
                    throw new IOException("no request");
                lastFour = lastFour << 8 | b;
            }
            Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> pipe(upstream, client));
            pipe(client, upstream);
        } catch (IOException gone) {
            try {
                client.close();
            } catch (IOException closed) {
                // already closed
            }
        }
    }

    /** Copies from one socket to the other until either closes, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException closed) {
            // the other side is gone
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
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
