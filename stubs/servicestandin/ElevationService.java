package servicestandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.DoubleBinaryOperator;
import java.util.function.Predicate;

/**
 * Stands in for the elevation server (terrain data), mounted at "/elevator/": sessions with the
 * data sources that cover their home, polygon data sources, tile checks, request_tile giving a
 * tile URL of its own ("tile/...") and the elevation PNG tiles, computed from a plain elevation
 * surface held here (a formula; a test sets another with setSurface).
 */
public class ElevationService implements HttpHandler {

    /** The default surface: smooth hills, metres at (lat, lon). */
    private static final DoubleBinaryOperator DEFAULT_SURFACE =
            (lat, lon) -> 200.0 + 1000.0 * Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(lon));

    private static volatile DoubleBinaryOperator surface = DEFAULT_SURFACE;

    /** Pixels a side of every elevation tile. */
    static final int TILE_SIZE = 256;

    /** A data source and the region it covers. */
    private static final class Source {
        final String id, name, gsdCm, collected, displayOrder, agency;
        final double south, north, west, east;

        Source(String id, String name, String gsdCm, String collected, String displayOrder, String agency,
               double south, double north, double west, double east) {
            this.id = id; this.name = name; this.gsdCm = gsdCm; this.collected = collected;
            this.displayOrder = displayOrder; this.agency = agency;
            this.south = south; this.north = north; this.west = west; this.east = east;
        }

        boolean covers(double lat, double lon) {
            return lat >= south && lat <= north && lon >= west && lon <= east;
        }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("id", id);
            o.addProperty("gsd_cm", gsdCm);
            o.addProperty("collected", collected);
            o.addProperty("display_order", displayOrder);
            o.addProperty("agency", agency);
            return o;
        }
    }

    private static final List<Source> SOURCES = List.of(
            new Source("ned-10m", "1/3 arc-second DEM", "1000", "2019", "1", "USGS", 24, 50, -125, -66),
            new Source("srtm-30m", "SRTM 1 arc-second", "3000", "February 2000", "2", "NASA", -56, 60, -180, 180));

    /** A session: its home and the token that opened it. */
    private static final class Session {
        final String token, userUuid;
        volatile double lat, lon;

        Session(String token, String userUuid, double lat, double lon) {
            this.token = token; this.userUuid = userUuid; this.lat = lat; this.lon = lon;
        }
    }

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Predicate<String> isElevatorToken;

    public ElevationService(Predicate<String> isElevatorToken) {
        this.isElevatorToken = isElevatorToken;
    }

    /** Sets the elevation surface, metres at (lat, lon); null restores the default. */
    public static void setSurface(DoubleBinaryOperator metresAt) {
        surface = metresAt == null ? DEFAULT_SURFACE : metresAt;
    }

    static double metresAt(double lat, double lon) {
        return surface.applyAsDouble(lat, lon);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = StandInSettings.rest(exchange);
            boolean post = exchange.getRequestMethod().equals("POST");
            if (path.startsWith("tile/") && !post) {
                serveTile(exchange, path.substring(5).split("/"));
                return;
            }
            String token = StandInSettings.token(exchange);
            if (StandInSettings.refused(exchange, token, token != null && isElevatorToken.test(token))) {
                return;
            }
            if (post && path.equals("start_new_session/")) {
                startSession(exchange, token, body(exchange), false);
            } else if (post && path.equals("update_home_location/")) {
                startSession(exchange, token, body(exchange), true);
            } else if (post && path.equals("get_polygon_datasources/")) {
                polygonSources(exchange, token, body(exchange));
            } else if (post && path.equals("check_tile_for_location/")) {
                checkTile(exchange, token, body(exchange));
            } else if (!post && path.startsWith("request_tile/")) {
                requestTile(exchange, token, path.substring(13).split("/"));
            } else {
                StandInSettings.sendJson(exchange, 404, "{\"detail\":\"Not found.\"}");
            }
        } catch (RuntimeException e) {
            // A body or path the server can't read.
            StandInSettings.sendJson(exchange, 400, "{\"detail\":\"Bad request.\"}");
        }
    }

    private static JsonObject body(HttpExchange exchange) {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonArray sourcesCovering(double[][] points) {
        JsonArray arr = new JsonArray();
        for (Source source : SOURCES) {
            boolean all = true;
            for (double[] p : points) {
                all &= source.covers(p[0], p[1]);
            }
            if (all) {
                arr.add(source.toJson());
            }
        }
        return arr;
    }

    /** Opens a session at the posted home; an update moves the latest session of that user. */
    private void startSession(HttpExchange exchange, String token, JsonObject post, boolean update) throws IOException {
        double lat = post.get("lat").getAsDouble();
        double lon = post.get("lon").getAsDouble();
        String userUuid = post.get("user_uuid").getAsString();
        String sessionId = null;
        if (update) {
            for (Map.Entry<String, Session> e : sessions.entrySet()) {
                if (e.getValue().token.equals(token) && e.getValue().userUuid.equals(userUuid)) {
                    sessionId = e.getKey();
                }
            }
        }
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
            sessions.put(sessionId, new Session(token, userUuid, lat, lon));
        }
        Session session = sessions.get(sessionId);
        session.lat = lat;
        session.lon = lon;
        JsonObject answer = new JsonObject();
        answer.addProperty("session_id", sessionId);
        answer.addProperty("status", "OK");
        answer.add("data_sources", sourcesCovering(new double[][]{{lat, lon}}));
        StandInSettings.sendJson(exchange, 200, answer.toString());
    }

    /** The session named in the post, when the token opened it; else answers 404. */
    private Session session(HttpExchange exchange, String token, String sessionId) throws IOException {
        Session session = sessionId == null ? null : sessions.get(sessionId);
        if (session == null || !session.token.equals(token)) {
            StandInSettings.sendJson(exchange, 404, "{\"detail\":\"No such session.\"}");
            return null;
        }
        return session;
    }

    private void polygonSources(HttpExchange exchange, String token, JsonObject post) throws IOException {
        if (session(exchange, token, post.get("access_session_id").getAsString()) == null) {
            return;
        }
        JsonArray coords = post.getAsJsonArray("coordinates");
        double[][] points = new double[coords.size()][];
        for (int i = 0; i < points.length; i++) {
            JsonObject c = coords.get(i).getAsJsonObject();
            points[i] = new double[]{c.get("lat").getAsDouble(), c.get("lon").getAsDouble()};
        }
        JsonObject answer = new JsonObject();
        answer.add("data_sources", points.length == 0 ? new JsonArray() : sourcesCovering(points));
        answer.addProperty("detail", "OK");
        StandInSettings.sendJson(exchange, 200, answer.toString());
    }

    private static Source source(String id) {
        for (Source source : SOURCES) {
            if (source.id.equals(id)) {
                return source;
            }
        }
        return null;
    }

    /** 200 when the source has the location's tile, 404 when it has none. */
    private void checkTile(HttpExchange exchange, String token, JsonObject post) throws IOException {
        if (session(exchange, token, post.get("access_session_id").getAsString()) == null) {
            return;
        }
        Source source = source(post.get("data_source_id").getAsString());
        if (source == null || !source.covers(post.get("lat").getAsDouble(), post.get("lon").getAsDouble())) {
            StandInSettings.sendJson(exchange, 404, "{\"detail\":\"No tile for this location.\"}");
            return;
        }
        StandInSettings.sendJson(exchange, 200, "{\"status\":\"OK\"}");
    }

    /** request_tile/{sourceID}/{lonStr}/{latStr}/{sessionID}/: "OK <url of the tile>". */
    private void requestTile(HttpExchange exchange, String token, String[] parts) throws IOException {
        if (session(exchange, token, parts[3]) == null) {
            return;
        }
        Source source = source(parts[0]);
        int lonIndex = tileIndex(parts[1], 'E', 'W');
        int latIndex = tileIndex(parts[2], 'N', 'S');
        double m = 10.0;
        if (source == null || latIndex / m - 1 / m > source.north || latIndex / m < source.south
                || lonIndex / m > source.east || lonIndex / m + 1 / m < source.west) {
            StandInSettings.send(exchange, 404, "text/plain", "NOTFOUND no tile".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String url = StandInSettings.rootOf(exchange) + exchange.getHttpContext().getPath().substring(1)
                + "tile/" + source.id + "/" + parts[1] + "/" + parts[2] + ".png";
        StandInSettings.send(exchange, 200, "text/plain", ("OK " + url).getBytes(StandardCharsets.UTF_8));
    }

    /** tile/{sourceID}/{lonStr}/{latStr}.png, a 0.1 degree tile; no data outside the source. */
    private static void serveTile(HttpExchange exchange, String[] parts) throws IOException {
        Source source = parts.length == 3 && parts[2].endsWith(".png") ? source(parts[0]) : null;
        if (source == null) {
            StandInSettings.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        int lonIndex = tileIndex(parts[1], 'E', 'W');
        int latIndex = tileIndex(parts[2].substring(0, parts[2].length() - 4), 'N', 'S');
        StandInSettings.sendPng(exchange, tile(latIndex, lonIndex, 10.0, source::covers));
    }

    /** "N445" gives 445, "S12" -12 (the tile's north edge or west edge times the multiplier). */
    static int tileIndex(String name, char positive, char negative) {
        char c = name.charAt(0);
        int value = Integer.parseInt(name.substring(1));
        if (c == positive) {
            return value;
        }
        if (c == negative) {
            return -value;
        }
        throw new IllegalArgumentException(name);
    }

    /**
     * The tile whose north-west corner is (latIndex, lonIndex) / multiplier; pixel (i, j) holds the
     * surface at i/size of the tile east and j/size south of that corner, with no data (alpha 0)
     * where covered is false.
     */
    static BufferedImage tile(int latIndex, int lonIndex, double multiplier, CoveredTest covered) {
        BufferedImage image = new BufferedImage(TILE_SIZE, TILE_SIZE, BufferedImage.TYPE_INT_ARGB);
        for (int j = 0; j < TILE_SIZE; j++) {
            double lat = (latIndex - (double) j / TILE_SIZE) / multiplier;
            for (int i = 0; i < TILE_SIZE; i++) {
                double lon = (lonIndex + (double) i / TILE_SIZE) / multiplier;
                image.setRGB(i, j, covered.test(lat, lon) ? encode(metresAt(lat, lon)) : 0);
            }
        }
        return image;
    }

    /** Whether a location has data. */
    interface CoveredTest {
        boolean test(double lat, double lon);
    }

    /**
     * Opaque ARGB for metres: R and G the signed 16-bit whole metres, B the hundredths, added to
     * them, or taken from them when R is 255 (whole metres -1 to -256).
     */
    static int encode(double metres) {
        metres = Math.max(-32768.0, Math.min(32767.0, metres));
        long hundredths = Math.round(metres * 100.0);
        int whole;
        int b;
        if (hundredths >= 0 || hundredths <= -25600) {
            whole = (int) Math.floorDiv(hundredths, 100L);
            b = (int) Math.floorMod(hundredths, 100L);
        } else if (hundredths <= -100) {
            whole = (int) (hundredths / 100);
            b = (int) -(hundredths % 100);
        } else {
            // Between -1 and 0 m: no code, the nearest whole metre.
            whole = hundredths <= -50 ? -1 : 0;
            b = 0;
        }
        int rg = whole & 0xFFFF;
        return 0xFF000000 | (rg << 8) | b;
    }
}
