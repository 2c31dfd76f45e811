// Stands in for the servers the app names: the catalogue feed (apps-catalog.example), the exit-screen
// feed (moreapps.example) and the idea images (images.example). Serves stubs/server/data/<host><path>
// on 127.0.0.1 over http (80) and https (443); everything else answers 404. The names reach it through
// stubs/server/hosts (-Djdk.net.hosts.file); its certificate is the build's keytool store, which the
// JVM also trusts (-Djavax.net.ssl.trustStore / trustStorePassword).
package com.quavetia.white.seven.dwarfs.photo.stickers.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    private static final Path DATA = Paths.get("stubs", "server", "data").toAbsolutePath();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stub server on 127.0.0.1:80 and :443, serving " + DATA);
    }

    /**
     * Starts both listeners once per JVM. Robolectric loads this class again in each sandbox, so
     * the "already running" mark is a system property rather than a static field.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stub.server.running") != null) return;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", StubServer::serve);
            server.start();
        }
        System.setProperty("stub.server.running", "true");
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        Path file = DATA.resolve(host + exchange.getRequestURI().getPath()).normalize();
        if (!file.startsWith(DATA) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        String name = file.getFileName().toString();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".php") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : "image/jpeg");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The JDK's own TLS ("SunJSSE"), keyed with the certificate the JVM is told to trust. */
    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        // The JDK's TLS classes set themselves up once per JVM from the first security provider, and
        // fail on the Conscrypt one Robolectric puts first: set them up with Conscrypt taken out.
        Provider conscrypt = Security.getProvider("Conscrypt");
        Security.removeProvider("Conscrypt");
        try {
            context.createSSLEngine();
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, 1);
        }
        return context;
    }
}
