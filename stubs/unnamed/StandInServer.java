package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

import unnamed.CipherStreams.AesCipher;

/**
 * STAND-IN, not the real service: one loopback HTTP server that answers what the app asks of its
 * servers, built from the data files in stubs/standin and the request's own fields. It becomes
 * the JVM's HTTP proxy (http.proxyHost / http.proxyPort) and HTTPS proxy (https.proxyHost /
 * https.proxyPort: a CONNECT tunnel to its TLS side), so the hosts the code names are never
 * contacted. The TLS side shows the certificate in stubs/standin/standin.p12, issued to the config
 * hosts, and HTTPS connections trust that certificate alone.
 * - POST .../loadSkinPackageInfos: the binary call, AES both ways; the catalog in the client's
 *   language (query "lang", else the language of "lc").
 * - POST to the cached API host: the JSON config call, AES both ways, the reply wrapped as
 *   {"data": ...}; the config of the client's language (request field "lang"), else English.
 * - GET ....png: the preview image of that file name in stubs/standin; 404 for any other.
 * - GET /p/config over TLS: the charging config; "102" when the client's file_ver is the current one;
 *   503 while chargeDown is set.
 * - GET /v3/config over TLS: the host's ad config (by pubid and moduleid); {"code": ...} when the
 *   client's file_ver is the current version or there is none for the host; placementsOff switched
 *   off.
 */
public class StandInServer {

    /** Header code of the catalog answers; a test may set another. */
    public volatile int catalogCode = 0;
    /** While set, charging config requests are answered 503; a test may set it. */
    public volatile boolean chargeDown;
    /** Ad placements the ad config answers switched off; a test may add some. */
    public final Set<String> placementsOff = ConcurrentHashMap.newKeySet();

    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnel;
    private final Map<String, Integer> hits = new HashMap<>();

    private StandInServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/standin.p12")) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "standin".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        tlsServer.createContext("/", this::handle);
        tlsServer.start();

        tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    new Thread(() -> connect(client)).start();
                } catch (IOException closed) {
                    // stopped
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public static StandInServer start() throws Exception {
        StandInServer s = new StandInServer();
        System.setProperty("http.proxyHost", s.server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
        System.setProperty("https.proxyHost", s.server.getAddress().getHostString());
        System.setProperty("https.proxyPort", String.valueOf(s.tunnel.getLocalPort()));
        return s;
    }

    public void stop() {
        server.stop(0);
        tlsServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** Answers a CONNECT request and then carries the bytes both ways to the TLS side. */
    private void connect(Socket client) {
        try (Socket c = client; Socket tls = new Socket(InetAddress.getLoopbackAddress(), tlsServer.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            for (int b, ends = 0; ends < 4; ends = b == '\n' || b == '\r' ? ends + 1 : 0) {
                if ((b = in.read()) < 0) {
                    return;
                }
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            new Thread(() -> pipe(in, tls)).start();
            pipe(tls.getInputStream(), c);
        } catch (IOException e) {
            // either side closed
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    /** How many requests of a kind ("catalog", "config", "image") were answered. */
    public synchronized int hits(String kind) {
        Integer n = hits.get(kind);
        return n == null ? 0 : n;
    }

    private synchronized void count(String kind) {
        hits.put(kind, hits(kind) + 1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            String path = uri.getPath();
            byte[] body = StreamUtil.readAll(exchange.getRequestBody());
            String file = path.substring(path.lastIndexOf('/') + 1);
            if (path.endsWith(".png") && StandInServer.class.getResource("/standin/" + file) != null) {
                reply(exchange, "image", "image/png", data(file));
            } else if (path.endsWith("/loadSkinPackageInfos")) {
                reply(exchange, "catalog", "application/octet-stream", catalog(body, query(uri)));
            } else if (path.equals("/p/config") && exchange instanceof HttpsExchange) {
                if (chargeDown) {
                    count("charge");
                    exchange.sendResponseHeaders(503, -1);
                } else {
                    reply(exchange, "charge", "application/json", chargeConfig(query(uri)));
                }
            } else if (path.equals("/v3/config") && exchange instanceof HttpsExchange) {
                reply(exchange, "ad", "application/json", adConfig(query(uri)));
            } else if (URI.create(ServerConfig.API_SERVICE_URL_CACHED).getHost().equals(host)) {
                reply(exchange, "config", "application/octet-stream", config(body));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** Counts the answer before sending it, so a client that has it finds it counted. */
    private void reply(HttpExchange exchange, String kind, String type, byte[] body) throws IOException {
        count(kind);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }

    private byte[] catalog(byte[] body, Map<String, String> query) throws Exception {
        AesCipher cipher = new AesCipher(ImeApiClient.DEFAULT_KEY, ImeApiClient.DEFAULT_IV);
        BinaryProtocol in = new BinaryProtocol(new StreamTransport(new ByteArrayInputStream(cipher.decrypt(body))));
        TMessage call = in.readMessageBegin();
        new ConfigMessages.LoadSkinPackageInfosArgs().read(in);
        in.readMessageEnd();

        String lang = query.get("lang");
        if (lang == null) {
            lang = String.valueOf(query.get("lc")).split("_")[0];
        }
        JSONObject json = new JSONObject(new String(data("catalog.json"), StandardCharsets.UTF_8));
        json.getJSONObject("res").put("code", catalogCode).put("timestamp", System.currentTimeMillis());
        for (int i = 0; i < json.getJSONArray("externalSkinPackageInfos").length(); i++) {
            JSONObject name = json.getJSONArray("externalSkinPackageInfos").getJSONObject(i).getJSONObject("name");
            JSONObject strings = name.getJSONObject("strings");
            name.put("strings", new JSONObject().put(lang, strings.optString(lang, strings.getString("en"))));
        }
        SkinCatalogResponse catalog = new SkinCatalogResponse();
        catalog.fromJson(json);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BinaryProtocol reply = new BinaryProtocol(new StreamTransport(out));
        reply.writeMessageBegin(new TMessage(call.name, (byte) 2, call.seqid));
        reply.writeStructBegin(new StructDesc(""));
        reply.writeFieldBegin(new FieldDesc("", (byte) 12, (short) 0));
        catalog.write(reply);
        reply.writeFieldEnd();
        reply.writeFieldStop();
        reply.writeStructEnd();
        reply.writeMessageEnd();
        return cipher.encrypt(out.toByteArray());
    }

    /** A request without "pkg" gets code 3 and no config. */
    private byte[] config(byte[] body) throws Exception {
        AesCipher cipher = new AesCipher(ImeApiClient.DEFAULT_AD_KEY, ImeApiClient.DEFAULT_AD_IV);
        JSONObject request = new JSONObject(new String(cipher.decrypt(body), StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject();
        if (request.has("pkg")) {
            answer.put("res", new JSONObject().put("code", 0).put("timestamp", System.currentTimeMillis()));
            JSONObject configs = new JSONObject(new String(data("config.json"), StandardCharsets.UTF_8));
            JSONObject config = configs.optJSONObject(request.optString("lang"));
            answer.put("configInfo", config != null ? config : configs.getJSONObject("en"));
        } else {
            answer.put("res", new JSONObject().put("code", 3).put("msg", "pkg missing"));
        }
        String wrapped = new JSONObject().put("data", answer.toString()).toString();
        return cipher.encrypt(wrapped.getBytes(StandardCharsets.UTF_8));
    }

    private byte[] chargeConfig(Map<String, String> query) throws Exception {
        JSONObject current = new JSONObject(new String(data("controlconfig.json"), StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject();
        if (current.getString("file_ver").equals(query.get("file_ver"))) {
            answer.put("code", "102");
        } else {
            answer.put("code", "0").put("data", current.toString());
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] adConfig(Map<String, String> query) throws Exception {
        JSONObject configs = new JSONObject(new String(data("adconfig.json"), StandardCharsets.UTF_8));
        JSONObject config = configs.optJSONObject(query.get("pubid") + "_" + query.get("moduleid"));
        if (config == null) {
            config = new JSONObject().put("code", "101");
        } else if (config.getString("version").equals(query.get("file_ver"))) {
            config = new JSONObject().put("code", "0");
        } else {
            for (String placement : placementsOff) {
                config.getJSONObject("adconfig").getJSONObject(placement).put("enable", false);
            }
        }
        return config.toString().getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, String> query(URI uri) {
        Map<String, String> map = new HashMap<>();
        if (uri.getQuery() != null) {
            for (String pair : uri.getQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    static byte[] data(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
            return StreamUtil.readAll(in);
        }
    }
}
