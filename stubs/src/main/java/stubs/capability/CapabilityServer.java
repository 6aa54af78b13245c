package stubs.capability;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the capability platform's HTTP API, on loopback, over http or over https with a
 * self-signed key made at start.
 * GET {base}/v1/token?clientId&timestamp&sign checks sign = SHA-256(clientId + secret + timestamp)
 * and issues a new abilityCT. {base}/v1/{collection}/{ability}/{version}/{api} checks the abilityCT
 * of the CB-Ability-Authorization header and, when the header has a sign, recomputes it from the
 * sorted query parameters or the body; then answers with what it received.
 * Run: CapabilityServer PORT CLIENT_ID SECRET [https]
 */
public class CapabilityServer {
    private static final String PASSWORD = "capability";

    private final HttpServer server;
    private final String clientId;
    private final String secret;
    private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();

    public CapabilityServer(int port, String clientId, String secret, boolean https) throws Exception {
        this.clientId = clientId;
        this.secret = secret;
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
        if (https) {
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(selfSigned()));
            server = httpsServer;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /** The platform address that the SDK is given: {scheme}://127.0.0.1:{port}/api */
    public String address() {
        return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:"
                + server.getAddress().getPort() + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    private static SSLContext selfSigned() throws Exception {
        File store = File.createTempFile("capability", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int v1 = path.indexOf("/v1/");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (v1 < 0) {
            reply(exchange, 404, "");
        } else if (path.substring(v1 + 4).equals("token")) {
            String id = query.get("clientId");
            if (clientId.equals(id) && sha256(id + secret + query.get("timestamp")).equals(query.get("sign"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                issuedTokens.add(token);
                reply(exchange, 200, "{\"abilityCT\":\"" + token + "\"}");
            } else {
                reply(exchange, 403, "{\"code\":\"9811\",\"msg\":\"token request refused\"}");
            }
        } else {
            String[] target = path.substring(v1 + 4).split("/", 4);
            if (target.length < 4 || target[3].isEmpty()) {
                reply(exchange, 404, "");
                return;
            }
            String auth = exchange.getRequestHeaders().getFirst("CB-Ability-Authorization");
            JsonObject authJson = auth == null ? new JsonObject() : JsonParser.parseString(auth).getAsJsonObject();
            if (!authJson.has("abilityCT") || !issuedTokens.contains(authJson.get("abilityCT").getAsString())) {
                reply(exchange, 401, "{\"code\":\"9812\",\"msg\":\"invalid token\"}");
                return;
            }
            if (authJson.has("sign")) {
                StringBuilder signed = new StringBuilder(target[0] + "/" + target[1] + "/" + target[2] + "/" + target[3]);
                if (body.isEmpty()) {
                    query.forEach((k, v) -> signed.append(k).append(v));
                } else {
                    signed.append(body);
                }
                signed.append(secret).append(authJson.get("timestamp").getAsString());
                if (!sha256(signed.toString()).equals(authJson.get("sign").getAsString())) {
                    reply(exchange, 403, "{\"code\":\"9813\",\"msg\":\"sign mismatch\"}");
                    return;
                }
            }
            JsonObject received = new JsonObject();
            received.addProperty("code", "0");
            received.addProperty("method", exchange.getRequestMethod());
            received.addProperty("api", target[3]);
            received.add("params", new Gson().toJsonTree(query));
            received.addProperty("body", body);
            received.add("business", JsonParser.parseString(
                    exchange.getRequestHeaders().getFirst("CB-Ability-Business")));
            reply(exchange, 200, received.toString());
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new TreeMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        CapabilityServer server = new CapabilityServer(Integer.parseInt(args[0]), args[1], args[2],
                args.length > 3 && args[3].equals("https"));
        System.out.println("capability platform stand-in at " + server.address());
    }
}
