package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's API server, on loopback. It takes the app's form posts at "/do" (service,
 * data, token, time, version, salt: data is the AES-encrypted, Base64-coded JSON of the request
 * parameters, keyed by md5(salt + sign key)), checks the token, runs the service on its own state
 * and answers with the envelope {status, message, body} the app reads (status 200 success, 201 no
 * data). The services it knows are registered by the areas' Services classes beside this file.
 */
public final class AppServer {
    static final String SIGN_KEY = "API_SIGN_KEY_PLACEHOLDER";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** One service: takes the request parameters, returns the body (any JSON value, or null). */
    public interface Service {
        Object handle(JSONObject params) throws ApiException;
    }

    /** One service of the multipart upload at "/do_file": the request parameters and the uploaded files by name. */
    public interface FileService {
        Object handle(JSONObject params, Map<String, byte[]> files) throws ApiException;
    }

    /** An answer other than success: the status and message the app shows. */
    public static final class ApiException extends Exception {
        final int status;

        public ApiException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final HttpServer server;
    private final Map<String, Service> services = new HashMap<String, Service>();
    final Map<String, FileService> fileServices = new HashMap<String, FileService>();
    /** Every service name asked for, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** The app's own state: the values the services read and write. */
    public final AppState state = new AppState();
    /** Seconds the server's clock runs ahead of this machine's. */
    public volatile long clockAhead;
    /** How far (seconds) a signed request's time may be from the server's clock. */
    static final long TIME_WINDOW = 300;

    private AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/do", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        AppServices.register(this);
    }

    /** Starts on the given port (0: a free one). */
    public static AppServer start(int port) throws IOException {
        AppServer appServer = new AppServer(port);
        appServer.server.start();
        return appServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's clock, in seconds. */
    public long now() {
        return System.currentTimeMillis() / 1000L + clockAhead;
    }

    /** Serves a service name (without its "_vN" version). */
    public void register(String name, Service service) {
        services.put(name, service);
    }

    /** Serves a plain form post at its own path, answered with the service's body alone (as an outside host answers). */
    public void registerPath(final String path, final Service service) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                calls.add(path);
                try {
                    Object body = service.handle(new JSONObject(new LinkedHashMap<String, Object>(parseForm(readAll(exchange.getRequestBody())))));
                    byte[] bytes = JSON.toJSONString(body).getBytes(UTF8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(200, bytes.length);
                    exchange.getResponseBody().write(bytes);
                } catch (ApiException e) {
                    exchange.sendResponseHeaders(400, -1);
                }
                exchange.close();
            }
        });
    }

    /** Serves a service of the upload at "/do_file" (without its "_vN" version). */
    public void registerFile(String name, FileService service) {
        fileServices.put(name, service);
    }

    /** Serves the paths under the given one with a handler of its own (media files and the like). */
    public void serve(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    private void answer(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject(true);
        try {
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            String serviceName = form.get("service");
            calls.add(serviceName);
            JSONObject params = decodeParams(form);
            if (form.containsKey("token") && Math.abs(Long.parseLong(form.get("time")) - now()) > TIME_WINDOW) {
                throw new ApiException(-600, "time out of sync");
            }
            String name = serviceName == null ? "" : serviceName.replaceAll("_v[0-9.]+$", "");
            // A service whose reply shape differs by version is registered with its "_vN" too.
            Service service = services.containsKey(name + "_v" + form.get("version")) ? services.get(name + "_v" + form.get("version")) : services.get(name);
            if (service == null) {
                throw new ApiException(-404, "unknown service " + serviceName);
            }
            Object body = service.handle(params);
            if (body == null || (body instanceof List && ((List<?>) body).isEmpty())) {
                reply.put("status", 201);
                reply.put("message", "no data");
            } else {
                reply.put("status", 200);
                reply.put("message", "ok");
                reply.put("body", body instanceof String ? body : JSON.toJSONString(body));
            }
        } catch (ApiException e) {
            reply.put("status", e.status);
            reply.put("message", e.getMessage());
        }
        byte[] bytes = reply.toJSONString().getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Checks the token and decrypts the parameters of a signed request; an unsigned one sends plain fields. */
    static JSONObject decodeParams(Map<String, String> form) throws ApiException {
        String data = form.get("data");
        if (data == null) {
            return new JSONObject(new LinkedHashMap<String, Object>(form));
        }
        String salt = form.get("salt");
        String token = md5(form.get("service") + form.get("time") + data + salt + form.get("version") + SIGN_KEY);
        if (!token.equals(form.get("token"))) {
            throw new ApiException(-600, "bad token");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] key = Arrays.copyOf(md5(salt + SIGN_KEY).getBytes(UTF8), 16);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(data));
            JSONObject params = JSON.parseObject(new String(plain, UTF8));
            return params == null ? new JSONObject() : params;
        } catch (Exception e) {
            throw new ApiException(-600, "bad data");
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), UTF8);
    }
}
