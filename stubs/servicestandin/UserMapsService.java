/*
 * Answers GET requests from a static map list that every instance shares and that only addMap and
 * clearMaps change; other methods get 405, and any RuntimeException while parsing becomes 400. The
 * nearby-maps route turns the token into a user UUID and lists that user's maps whose bounds lie
 * within the given miles of the point, using 111320 metres per degree, scaled by the cosine of
 * latitude for longitude. The elevation route takes the last map that matches the user and map
 * UUIDs, answers 404 with an XML body for a tile outside its bounds, and otherwise returns
 * ElevationService's tile masked by covers.
 */
package servicestandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Stands in for the maker's nearby user maps (mounted at "/mme/api/v1.1/nearby_maps/") and for
 * the storage of the user maps' elevation PNGs (mounted at "/usermaps/",
 * {user}/{map}/elev/{lonStr}/{latStr}.png, 0.001 degree tiles). It holds no maps until a test adds
 * one with addMap; a map's elevations come from ElevationService's surface.
 */
public class UserMapsService implements HttpHandler {

    /** One user map, as the nearby-maps call lists it. */
    private static final class UserMap {
        final String userUuid, mapUuid, name, captureDate;
        final double top, left, bottom, right, gsd, zoomLimit;

        UserMap(String userUuid, String mapUuid, String name, double top, double left, double bottom,
                double right, String captureDate, double gsd, double zoomLimit) {
            this.userUuid = userUuid; this.mapUuid = mapUuid; this.name = name; this.captureDate = captureDate;
            this.top = top; this.left = left; this.bottom = bottom; this.right = right;
            this.gsd = gsd; this.zoomLimit = zoomLimit;
        }

        boolean covers(double lat, double lon) {
            return lat >= bottom && lat <= top && lon >= left && lon <= right;
        }
    }

    private static final List<UserMap> MAPS = new CopyOnWriteArrayList<>();

    private final Function<String, String> userUuidForToken;

    /** userUuidForToken gives the account's user UUID for a token, null for an unknown token. */
    public UserMapsService(Function<String, String> userUuidForToken) {
        this.userUuidForToken = userUuidForToken;
    }

    /** Adds a map of the user; captureDate as "yyyy-MM-dd". */
    public static void addMap(String userUuid, String mapUuid, String name, double topLat, double leftLon,
                              double bottomLat, double rightLon, String captureDate, double gsd, double zoomLimit) {
        MAPS.add(new UserMap(userUuid, mapUuid, name, topLat, leftLon, bottomLat, rightLon, captureDate, gsd, zoomLimit));
    }

    /** Removes every map. */
    public static void clearMaps() {
        MAPS.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String[] parts = StandInSettings.rest(exchange).split("/");
            if (!exchange.getRequestMethod().equals("GET")) {
                StandInSettings.sendJson(exchange, 405, "{\"detail\":\"Method not allowed.\"}");
            } else if (exchange.getHttpContext().getPath().equals("/usermaps/")) {
                serveElevation(exchange, parts);
            } else {
                nearbyMaps(exchange, parts);
            }
        } catch (RuntimeException e) {
            StandInSettings.sendJson(exchange, 400, "{\"detail\":\"Bad request.\"}");
        }
    }

    /** {lat}/{lon}/{miles}/: the user's maps within that many miles of the point. */
    private void nearbyMaps(HttpExchange exchange, String[] parts) throws IOException {
        String token = StandInSettings.token(exchange);
        String userUuid = token == null ? null : userUuidForToken.apply(token);
        if (StandInSettings.refused(exchange, token, userUuid != null)) {
            return;
        }
        double lat = Double.parseDouble(parts[0]);
        double lon = Double.parseDouble(parts[1]);
        double metres = Double.parseDouble(parts[2]) * 1609.344;
        JsonArray found = new JsonArray();
        for (UserMap map : MAPS) {
            // Distance from the point to the nearest point of the map's bounds.
            double nearLat = Math.max(map.bottom, Math.min(map.top, lat));
            double nearLon = Math.max(map.left, Math.min(map.right, lon));
            double north = (nearLat - lat) * 111320.0;
            double east = (nearLon - lon) * 111320.0 * Math.cos(Math.toRadians(lat));
            if (map.userUuid.equals(userUuid) && Math.hypot(north, east) <= metres) {
                JsonObject o = new JsonObject();
                o.addProperty("map_uuid", map.mapUuid);
                o.addProperty("name", map.name);
                o.addProperty("top_latitude", map.top);
                o.addProperty("left_longitude", map.left);
                o.addProperty("bottom_latitude", map.bottom);
                o.addProperty("right_longitude", map.right);
                o.addProperty("capture_date", map.captureDate);
                o.addProperty("gsd", map.gsd);
                o.addProperty("zoom_limit", map.zoomLimit);
                found.add(o);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("user_uuid", userUuid);
        answer.addProperty("detail", "OK");
        answer.add("nearby_maps", found);
        StandInSettings.sendJson(exchange, 200, answer.toString());
    }

    /** {user}/{map}/elev/{lonStr}/{latStr}.png: no data outside the map; 404 for no such file. */
    private static void serveElevation(HttpExchange exchange, String[] parts) throws IOException {
        UserMap found = null;
        if (parts.length == 5 && parts[2].equals("elev") && parts[4].endsWith(".png")) {
            for (UserMap map : MAPS) {
                if (map.userUuid.equals(parts[0]) && map.mapUuid.equals(parts[1])) {
                    found = map;
                }
            }
        }
        double m = 1000.0;
        int lonIndex = found == null ? 0 : ElevationService.tileIndex(parts[3], 'E', 'W');
        int latIndex = found == null ? 0 : ElevationService.tileIndex(parts[4].substring(0, parts[4].length() - 4), 'N', 'S');
        if (found == null || (latIndex - 1) / m > found.top || latIndex / m < found.bottom
                || lonIndex / m > found.right || (lonIndex + 1) / m < found.left) {
            StandInSettings.send(exchange, 404, "application/xml",
                    "<Error><Code>NoSuchKey</Code></Error>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return;
        }
        StandInSettings.sendPng(exchange, ElevationService.tile(latIndex, lonIndex, m, found::covers));
    }
}
