package servicestandin;

import com.pridevan.dronekitlibrary.basemapoverlays.MBOverlay;
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.ElevatorServerSessionRetriever;
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities;
import com.sun.net.httpserver.HttpExchange;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

/**
 * Stands in for nothing itself: it points the app's settings for the elevation server, the
 * user-map elevation files and the map tile server at the stand-in's handlers, and holds what
 * those handlers share (sending an answer, writing a PNG).
 */
public final class StandInSettings {

    private StandInSettings() {}

    /** Points the settings at the stand-in whose root is rootUrl (ending with "/"). */
    public static void configure(String rootUrl) {
        ElevatorServerSessionRetriever.Companion.setElevatorBaseURLStr(rootUrl + "elevator/");
        MMEFileUtilities.Companion.setMMEBaseAmazonURLstr(rootUrl + "usermaps/");
        MBOverlay.Companion.setDefaultBaseURLStr(rootUrl + "tiles/");
    }

    /** The root of the server that took this exchange, e.g. http://127.0.0.1:1234/. */
    static String rootOf(HttpExchange exchange) {
        return "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/";
    }

    /** The path after the handler's mount point. */
    static String rest(HttpExchange exchange) {
        return exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
    }

    static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    static void sendPng(HttpExchange exchange, BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        send(exchange, 200, "image/png", bytes.toByteArray());
    }

    /**
     * The token of an "Authorization: token T" header (either case of "token"); null when the
     * header is missing or has another form.
     */
    static String token(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "token ", 0, 6)) {
            return null;
        }
        return header.substring(6).trim();
    }

    /** Answers 401 as the services do for a missing or unknown token; true when it did. */
    static boolean refused(HttpExchange exchange, String token, boolean known) throws IOException {
        if (token == null) {
            sendJson(exchange, 401, "{\"detail\":\"Authentication credentials were not provided.\"}");
            return true;
        }
        if (!known) {
            sendJson(exchange, 401, "{\"detail\":\"Invalid token.\"}");
            return true;
        }
        return false;
    }
}
