// Stand-in for MineSkin's POST /generate/url on 127.0.0.1, signing with its own RSA key.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;

public class MineSkinServer {
    public static HttpServer start(int port) throws Exception {
        // Signs with a new RSA key made on each start, so its signatures match only one another,
        // unlike MineSkin's, which the game client accepts.
        PrivateKey key = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/generate/url", exchange -> {
            Gson gson = new Gson();
            int code = 200;
            String reply;
            try {
                String url = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody()))
                        .getAsJsonObject().get("url").getAsString();
                new URL(url).openStream().close();
                // The value holds the very URL that was sent, whereas MineSkin's points at a
                // texture it uploaded and carries further profile fields.
                String value = Base64.getEncoder().encodeToString(
                        ("{\"textures\":{\"SKIN\":{\"url\":" + gson.toJson(url) + "}}}").getBytes());
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initSign(key);
                signature.update(value.getBytes());
                reply = "{\"data\":{\"texture\":{\"value\":\"" + value + "\",\"signature\":\""
                        + Base64.getEncoder().encodeToString(signature.sign()) + "\"}}}";
            } catch (Exception e) {
                code = 400;
                reply = "{\"error\":" + gson.toJson(e.toString()) + "}";
            }
            byte[] body = reply.getBytes();
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]));
    }
}
