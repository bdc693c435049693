/*
 * Stand-in for the app's HTTP servers, which are not here: a small working HTTP server on 127.0.0.1 (port 18080,
 * where res/raw/appsetting's base-url points, or another one given to the constructor). It answers from what it
 * holds, set by the test or the start command that runs it:
 * - GET /services/prj/cc/getpolicy.ashx: the client policy of the asked project (its services paths, package
 *   versions, or a redirection to another base url); an unknown project or platform gets a non-zero errcode.
 * - GET /store/apps/details?id=<package>: the app store's page of a package, with the version the store holds
 *   (appsetting's store-url points the update check here).
 * - GET of a file that it holds (putFile, or sent to it by a route): the file's bytes.
 * More calls are added with route(path, handler); handlers keep their state in the server's object.
 * The app reaches its file server by https://{fileserver}: fileServer() starts a second listener on 127.0.0.1 that
 * answers the same calls over TLS, with a certificate for 127.0.0.1 made on this machine (by the JDK's keytool) when
 * the listener starts; clientTls() is a TLS context that trusts that certificate, for a test host to use.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public final class StandInServer {

    public static final int DEFAULT_PORT = 18080;

    /** One call of the server: answers a request from the server's state. */
    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    /** A request as the routes see it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            return query.get(name);
        }
    }

    /** A reply: status, content type, body and extra headers (Set-Cookie ...). */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(JSONObject json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(int status, String contentType, String text) {
            return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        /** A page that is not there, as a web server answers for it. */
        public static Reply notFound() {
            return text(404, "text/html; charset=utf-8", "<html><body>Not found</body></html>");
        }
    }

    /** The client policy that the server holds for one project. */
    public static final class Policy {
        /** services: commandpath, fileserver, uploadpath, mediapath, publictemplatepath. */
        public final Map<String, String> services = new LinkedHashMap<String, String>();
        /** packages: drawingappversion, playerappversion, playerapkname, playermedianame, playermediasize, newplayer*. */
        public final Map<String, String> packages = new LinkedHashMap<String, String>();
        /** When set, the policy only sends the client to this base url. */
        public String redirection;
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final Map<String, Policy> policies = new ConcurrentHashMap<String, Policy>();
    private final Map<String, String> storeVersions = new ConcurrentHashMap<String, String>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private HttpsServer https;
    private KeyStore keys;

    public StandInServer() throws IOException {
        this(DEFAULT_PORT);
    }

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        route("/services/prj/cc/getpolicy.ashx", this::getPolicy);
        route("/store/apps/details", this::storePage);
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        if (https != null) {
            https.stop(0);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base url of this server, as the app's settings name it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * The file server's host and port as the policy names it ({@code 127.0.0.1:port}): its TLS listener, started on
     * first use.
     */
    public synchronized String fileServer() throws Exception {
        if (https == null) {
            keys = makeKeys();
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEY_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.setExecutor(Executors.newCachedThreadPool());
            https.createContext("/", this::serve);
            https.start();
        }
        return "127.0.0.1:" + https.getAddress().getPort();
    }

    /** A TLS context whose only trusted certificate is the file server's. */
    public synchronized SSLContext clientTls() throws Exception {
        fileServer();
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("standin", keys.getCertificate("standin"));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        return tls;
    }

    private static final char[] KEY_PASSWORD = "standin".toCharArray();

    /** A key and a certificate for 127.0.0.1, made by the JDK's keytool. */
    private static KeyStore makeKeys() throws Exception {
        File dir = Files.createTempDirectory("standin-tls").toFile();
        File store = new File(dir, "keys.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "EC",
                "-groupname", "secp256r1", "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "SAN=IP:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        String output = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, KEY_PASSWORD);
        }
        store.delete();
        dir.delete();
        return keys;
    }

    /** Holds a file that GET of this path answers with. */
    public void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    /** The file held at this path, or null. */
    public byte[] file(String path) {
        return files.get(path);
    }

    public void removeFile(String path) {
        files.remove(path);
    }

    /** Adds a call (or replaces the one) at this path. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The policy held for a project, made empty on first use. */
    public Policy policy(String projectName) {
        Policy policy = policies.get(projectName);
        if (policy == null) {
            policy = new Policy();
            policies.put(projectName, policy);
        }
        return policy;
    }

    /** Drops a project's policy: its clients are refused. */
    public void removePolicy(String projectName) {
        policies.remove(projectName);
    }

    /** The version that the store's page shows for a package. */
    public void setStoreVersion(String packageName, String versionName) {
        storeVersions.put(packageName, versionName);
    }

    private Reply getPolicy(Request request) throws Exception {
        JSONObject reply = new JSONObject();
        Policy policy = policies.get(String.valueOf(request.param("projectname")));
        if (policy == null) {
            reply.put("errcode", 1);
            reply.put("errmessage", "no policy for project " + request.param("projectname"));
            return Reply.json(reply);
        }
        if (!"android".equals(request.param("deviceplatform"))) {
            reply.put("errcode", 2);
            reply.put("errmessage", "no policy for platform " + request.param("deviceplatform"));
            return Reply.json(reply);
        }
        reply.put("errcode", 0);
        if (policy.redirection != null) {
            reply.put("redirection", new JSONObject().put("url", policy.redirection));
            return Reply.json(reply);
        }
        reply.put("services", new JSONObject(policy.services));
        if (!policy.packages.isEmpty()) {
            reply.put("packages", new JSONObject(policy.packages));
        }
        return Reply.json(reply);
    }

    private Reply storePage(Request request) {
        String version = storeVersions.get(String.valueOf(request.param("id")));
        if (version == null) {
            return Reply.notFound();
        }
        StringBuilder page = new StringBuilder("<html><body><h1>").append(request.param("id")).append("</h1>");
        page.append("<div>Current Version</div><div itemprop=\"softwareVersion\">").append(version).append("</div>");
        // The store page always claims "4.1 and up" for the Android requirement, and the next line
        // gives the package id as the author, whatever the package. The public store page it
        // imitates instead shows each app's own minimum Android version and the name of its
        // developer.
        page.append("<div>Requires Android</div><div itemprop=\"operatingSystems\">4.1 and up</div>");
        page.append("<div>Offered By</div><div itemprop=\"author\">").append(request.param("id")).append("</div>");
        page.append("</body></html>");
        return Reply.text(200, "text/html; charset=utf-8", page.toString());
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Route route = routes.get(exchange.getRequestURI().getPath());
            byte[] file = files.get(exchange.getRequestURI().getPath());
            if (route == null && file != null && "GET".equals(exchange.getRequestMethod())) {
                reply = new Reply(200, "application/octet-stream", file);
            } else if (route == null) {
                reply = Reply.text(404, "text/plain", "no such call");
            } else {
                Map<String, String> headers = new LinkedHashMap<String, String>();
                for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
                    headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
                }
                reply = route.handle(new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        parseQuery(exchange.getRequestURI().getRawQuery()), headers, readAll(exchange.getRequestBody())));
            }
        } catch (Exception e) {
            reply = Reply.text(500, "text/plain", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int read;
        while ((read = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }
}
