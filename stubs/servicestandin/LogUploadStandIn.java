/*
 * Stands in for the two flight-log services the app uploads to: AirData (mounted at airdata/:
 * flight_upload_auth checks a user token, flight_upload takes a CSV) and DroneLogBook (mounted at
 * webservices/: validateAccount.php checks an email and MD5 password, importFlight-MapsMadeEasy.php
 * takes a flight file). Tokens and accounts are those a test added to ServiceStandIn; the uploads
 * are kept there. The app's hand-built multipart bodies are read leniently.
 */
package servicestandin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class LogUploadStandIn {
    private static final Pattern HEADER_END = Pattern.compile("\r?\n\r?\n");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private final ServiceStandIn standIn;

    LogUploadStandIn(ServiceStandIn standIn) {
        this.standIn = standIn;
    }

    void airData(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/airdata/".length());
        String token = ServiceStandIn.query(ex).get("usertoken");
        String body = ServiceStandIn.read(ex);
        if (!standIn.isAirDataToken(token)) {
            ServiceStandIn.send(ex, 401, reply("error", "The user token is not valid."));
        } else if (path.equals("flight_upload_auth")) {
            ServiceStandIn.send(ex, 200, reply("success", "The user token is valid."));
        } else if (path.equals("flight_upload") && parts(ex, body).containsKey("file")) {
            standIn.keepAirDataUpload(token, parts(ex, body).get("file"));
            ServiceStandIn.send(ex, 200, reply("success", "The flight was uploaded."));
        } else {
            ServiceStandIn.send(ex, 400, reply("error", "Not a flight upload."));
        }
    }

    void droneLogBook(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/webservices/".length());
        Map<String, String> query = ServiceStandIn.query(ex);
        String body = ServiceStandIn.read(ex);
        if (path.equals("validateAccount.php")) {
            boolean valid = standIn.isDroneLogBookLogin(query.get("id"), query.get("pwd"));
            ServiceStandIn.send(ex, valid ? 200 : 401, reply(valid ? "OK" : "ERROR", valid ? "Account " + query.get("id") + " is valid." : "Wrong login or password."));
        } else if (path.equals("importFlight-MapsMadeEasy.php")) {
            String data = parts(ex, body).get("data");
            if (!standIn.isDroneLogBookLogin(query.get("login"), query.get("password"))) {
                ServiceStandIn.send(ex, 401, reply("ERROR", "Wrong login or password."));
            } else if (data == null) {
                ServiceStandIn.send(ex, 400, reply("ERROR", "No flight data."));
            } else {
                standIn.keepDroneLogBookUpload(query.get("login"), data);
                ServiceStandIn.send(ex, 200, reply("OK", "The flight was imported."));
            }
        } else {
            ServiceStandIn.send(ex, 404, reply("ERROR", "Not found."));
        }
    }

    /** The form parts by name, split at the Content-Type's boundary; no closing "--" needed. */
    private static Map<String, String> parts(HttpExchange ex, String body) {
        Map<String, String> parts = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return parts;
        for (String part : body.split(Pattern.quote("--" + type.substring(at + "boundary=".length()).trim()))) {
            Matcher end = HEADER_END.matcher(part);
            Matcher name = NAME.matcher(part);
            if (!end.find() || !name.find() || name.start() > end.start()) continue;
            String content = part.substring(end.end());
            parts.put(name.group(1), content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content);
        }
        return parts;
    }

    private static JsonObject reply(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }
}
