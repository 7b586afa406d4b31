package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.UUID;

/**
 * Stand-in for the conferencing signaling server, which is not rebuilt: on loopback at a free port,
 * /connect answers the token's roomId and a new clientId, /publish and /disconnect the sender's
 * clientId. It keeps no rooms and carries no media.
 */
public class SignalingServer {
    private final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);

    public SignalingServer() throws IOException {
        server.createContext("/", exchange -> {
            try {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), UTF_8)), answer = new JSONObject();
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/connect")) {
                    String token = new String(Base64.getDecoder().decode(request.getString("token")), UTF_8);
                    answer.put("roomId", new JSONObject(token).get("roomId")).put("clientId", UUID.randomUUID());
                } else if (path.matches("/(publish|disconnect)")) {
                    answer.put("clientId", request.getString("clientId"));
                } else {
                    throw new IllegalArgumentException(path);
                }
                byte[] bytes = answer.toString().getBytes(UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
            }
            exchange.close();
        });
        server.start();
    }

    /** A token for the room, naming this server. */
    public String token(String roomId) throws Exception {
        String host = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        return Base64.getEncoder().encodeToString(new JSONObject().put("host", host).put("roomId", roomId).toString().getBytes(UTF_8));
    }

    public void stop() {
        server.stop(0);
    }
}
