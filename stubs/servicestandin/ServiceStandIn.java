/*
 * Stands in for the web services the app calls (../shared/reference/services.md lists the calls):
 * the maker's web service (under mme/), AirData (airdata/), DroneLogBook (webservices/) and AWS S3
 * (the buckets mappilotimageuploads and mappilotuploads-temp, path-style; see S3StandIn). One JDK
 * HttpServer on 127.0.0.1 on a free port answers from what it holds (accounts, mission plans,
 * boundary groups, stored files) and what it is sent. It holds no account, tier or key of the real
 * services: a test or the start adds the accounts, every account is on the free tier with a zero
 * point balance until a test's own call sets another, and version checks answer 404 until a test
 * sets a version.
 */
package servicestandin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridevan.dronekitlibrary.MMEApplication;
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata.AirData;
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.GetClientHandler;
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;

public class ServiceStandIn {

    /** The devices one account may use, counted from the UDIDs mppro/ is sent. */
    static final int DEVICES_PER_ACCOUNT = 3;

    private static ServiceStandIn running;

    /** R: http://127.0.0.1:<port>/ */
    public final String rootURLStr;
    final File folder;
    final S3StandIn s3;
    private final HttpServer server;
    private final Gson gson = new Gson();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<JsonObject> boundaryGroups = new ArrayList<>();
    private final Map<String, String> awsKeys = new HashMap<>();
    private final List<JsonObject> trackedEvents = new ArrayList<>();
    private JsonObject latestVersion;
    private JsonObject lastAcceptableBuildDate;
    private final Map<String, List<String>> airDataUploads = new LinkedHashMap<>();
    private final Map<String, String> droneLogBookAccounts = new HashMap<>();
    private final Map<String, List<String>> droneLogBookUploads = new LinkedHashMap<>();

    static final class Account {
        final String username;
        final String password;
        final String userUuid = UUID.randomUUID().toString();
        String token;
        String elevatorToken;
        String serviceLevel = "free";
        String expiration;
        int promo;
        int purchased;
        final Set<String> devices = new LinkedHashSet<>();
        final Map<String, JsonObject> plans = new LinkedHashMap<>();
        final Map<String, Integer> deletedPlans = new LinkedHashMap<>();
        final List<JsonObject> flightRecords = new ArrayList<>();
        final List<JsonObject> jobs = new ArrayList<>();

        Account(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    /**
     * Starts the stand-in once per process and points the app's settings at it: the maker's
     * service, AirData and the S3 endpoint. Call it before the app starts.
     */
    public static synchronized ServiceStandIn start() {
        if (running == null) {
            try {
                running = new ServiceStandIn();
            } catch (IOException e) {
                throw new IllegalStateException("the service stand-in could not start", e);
            }
        }
        MMEFileUtilities.Companion.setMMEBaseURLStr(running.rootURLStr + "mme/");
        AirData.Companion.setBaseURLStr(running.rootURLStr + "airdata/");
        GetClientHandler.Companion.setEndpointStr(running.rootURLStr);
        StandInSettings.configure(running.rootURLStr);
        return running;
    }

    /** start(), and DroneLogBook's custom URL, a user default of [app], set to the stand-in. */
    public static ServiceStandIn start(MMEApplication app) {
        ServiceStandIn standIn = start();
        app.getMmeUserDefaults().setStringValue(standIn.rootURLStr, "DLBCustomURL");
        return standIn;
    }

    private ServiceStandIn() throws IOException {
        folder = Files.createTempDirectory("servicestandin").toFile();
        s3 = new S3StandIn(new File(folder, "s3"), this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        rootURLStr = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/mme/", this::makersService);
        LogUploadStandIn logs = new LogUploadStandIn(this);
        server.createContext("/airdata/", logs::airData);
        server.createContext("/webservices/", logs::droneLogBook);
        server.createContext("/mappilotimageuploads", s3::handle);
        server.createContext("/mappilotuploads-temp", s3::handle);
        server.createContext("/elevator/", new ElevationService(this::isElevatorToken));
        UserMapsService userMaps = new UserMapsService(this::userUuidForToken);
        server.createContext("/mme/api/v1.1/nearby_maps/", userMaps);
        server.createContext("/usermaps/", userMaps);
        server.createContext("/tiles/", new TileService());
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "service-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    // Test hooks: used only by tests.

    /** Adds an account of the maker's service; returns its user UUID. */
    public synchronized String addAccount(String username, String password) {
        Account account = new Account(username, password);
        accounts.put(username, account);
        return account.userUuid;
    }

    public synchronized void setServiceLevel(String username, String level) {
        accounts.get(username).serviceLevel = level;
    }

    /** A service level with its expiration ("yyyy-MM-dd'T'HH:mm:ss'Z'"). */
    public synchronized void setServiceLevel(String username, String level, String expiration) {
        setServiceLevel(username, level);
        accounts.get(username).expiration = expiration;
    }

    public synchronized void setPointBalance(String username, int promo, int purchased) {
        Account account = accounts.get(username);
        account.promo = promo;
        account.purchased = purchased;
    }

    /** The last acceptable build date, for Android and iOS alike. */
    public synchronized void setLastAcceptableBuildDate(String date) {
        lastAcceptableBuildDate = new JsonObject();
        lastAcceptableBuildDate.addProperty("last_acceptable_build_date", date);
        lastAcceptableBuildDate.addProperty("last_acceptable_build_date_ios", date);
    }

    /** The latest build and version, for Android and iOS alike. */
    public synchronized void setLatestVersion(String build, String version) {
        latestVersion = new JsonObject();
        latestVersion.addProperty("latest_build", build);
        latestVersion.addProperty("latest_build_ios", build);
        latestVersion.addProperty("latest_version", version);
        latestVersion.addProperty("latest_version_ios", version);
    }

    /** Adds a boundary group of polygons ([[lat, lon]]) by name; returns its UUID. */
    public synchronized String addBoundaryGroup(String name, Map<String, List<List<Double>>> boundaries) {
        JsonObject group = new JsonObject();
        group.addProperty("name", name);
        group.addProperty("uuid", UUID.randomUUID().toString());
        JsonArray list = new JsonArray();
        boundaries.forEach((boundaryName, polygon) -> {
            JsonObject boundary = new JsonObject();
            boundary.addProperty("name", boundaryName);
            boundary.addProperty("uuid", UUID.randomUUID().toString());
            boundary.add("polygon", gson.toJsonTree(polygon));
            list.add(boundary);
        });
        group.add("boundaries", list);
        boundaryGroups.add(group);
        return group.get("uuid").getAsString();
    }

    public synchronized void addAirDataAccount(String userToken) {
        airDataUploads.putIfAbsent(userToken, new ArrayList<>());
    }

    public synchronized void addDroneLogBookAccount(String email, String password) {
        droneLogBookAccounts.put(email, md5(password));
        droneLogBookUploads.putIfAbsent(email, new ArrayList<>());
    }

    /** The account's plans by UUID, in the pull layout. */
    public synchronized Map<String, JsonObject> missionPlans(String username) {
        return new LinkedHashMap<>(accounts.get(username).plans);
    }

    public synchronized Set<String> deletedMissionPlans(String username) {
        return new LinkedHashSet<>(accounts.get(username).deletedPlans.keySet());
    }

    /** The flight records as sent (their query_info_json). */
    public synchronized List<JsonObject> flightRecords(String username) {
        return new ArrayList<>(accounts.get(username).flightRecords);
    }

    /** The kicked-off map jobs, as sent. */
    public synchronized List<JsonObject> jobs(String username) {
        return new ArrayList<>(accounts.get(username).jobs);
    }

    /** Feature-attempt and review tracking posts, as sent. */
    public synchronized List<JsonObject> trackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    public List<String> s3Keys(String bucket, String prefix) {
        return s3.keys(bucket, prefix);
    }

    public byte[] s3Object(String bucket, String key) throws IOException {
        return Files.readAllBytes(s3.file(bucket, key).toPath());
    }

    /** The CSV files uploaded with an AirData token. */
    public synchronized List<String> airDataUploads(String userToken) {
        return new ArrayList<>(airDataUploads.get(userToken));
    }

    /** The flight files uploaded to a DroneLogBook account. */
    public synchronized List<String> droneLogBookUploads(String email) {
        return new ArrayList<>(droneLogBookUploads.get(email));
    }

    // For the elevation and user-map stand-ins.

    /** Whether the token is an elevator_app_token that mppro/ gave an account. */
    public synchronized boolean isElevatorToken(String token) {
        return token != null && accounts.values().stream().anyMatch(a -> token.equals(a.elevatorToken));
    }

    /** The user UUID of the account a token of api-token-auth/ belongs to, or null. */
    public synchronized String userUuidForToken(String token) {
        Account account = accountForToken(token);
        return account == null ? null : account.userUuid;
    }

    // The maker's web service

    private synchronized void makersService(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/mme/".length());
        String body = read(ex);
        if (path.equals("api-token-auth/")) {
            logIn(ex, body);
            return;
        }
        if (path.equals("latest_version/") || path.equals("last_acceptable_build_date/")) {
            JsonObject version = path.equals("latest_version/") ? latestVersion : lastAcceptableBuildDate;
            send(ex, version == null ? 404 : 200, version == null ? detail("Not found.") : version);
            return;
        }
        if (path.equals("track_feature_attempt/") || path.equals("track_review/")) {
            trackedEvents.add(JsonParser.parseString(body).getAsJsonObject());
            send(ex, 200, status("OK"));
            return;
        }
        Account account = accountForToken(authToken(ex));
        if (account == null) {
            // The kickoff's reply is read as text.
            if (path.equals("api/v1.1/jobs/")) sendText(ex, 200, "Invalid Token");
            else send(ex, 401, detail("Invalid token."));
            return;
        }
        if (path.equals("mppro/")) {
            subscription(ex, account, JsonParser.parseString(body).getAsJsonObject());
        } else if (path.equals("logfile_image_upload_temp/")) {
            awsKeys(ex);
        } else if (path.equals("mission_plan/")) {
            JsonObject message = JsonParser.parseString(body).getAsJsonObject()
                .getAsJsonObject("query_info_json").getAsJsonObject("message");
            JsonObject plan = pullLayout(message);
            String uuid = plan.get("MISSION_PLAN_UUID").getAsString();
            account.plans.put(uuid, plan);
            account.deletedPlans.remove(uuid);
            send(ex, 200, status("OK"));
        } else if (path.equals("mission_plans") || path.equals("mission_plans/")) {
            JsonArray list = new JsonArray();
            account.plans.forEach((uuid, plan) -> list.add(planInfo(uuid, plan.get("LastModified").getAsInt())));
            send(ex, 200, list);
        } else if (path.equals("mission_plans/deleted")) {
            JsonArray list = new JsonArray();
            account.deletedPlans.forEach((uuid, modified) -> list.add(planInfo(uuid, modified)));
            send(ex, 200, list);
        } else if (path.startsWith("mission_plan/")) {
            JsonObject plan = account.plans.get(path.substring("mission_plan/".length()).replace("/", ""));
            send(ex, plan == null ? 404 : 200, plan == null ? detail("Not found.") : plan);
        } else if (path.equals("mission_plan_delete/")) {
            for (JsonElement uuid : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("DeletedUUIDs")) {
                account.plans.remove(uuid.getAsString());
                account.deletedPlans.put(uuid.getAsString(), (int) (System.currentTimeMillis() / 1000));
            }
            send(ex, 200, status("OK"));
        } else if (path.equals("api/v1.1/boundary_groups/")) {
            JsonArray list = new JsonArray();
            for (JsonObject group : boundaryGroups) {
                JsonObject item = new JsonObject();
                item.add("name", group.get("name"));
                item.add("uuid", group.get("uuid"));
                list.add(item);
            }
            JsonObject groups = new JsonObject();
            groups.add("boundary_groups", list);
            send(ex, 200, groups);
        } else if (path.startsWith("api/v1.1/boundaries/")) {
            String uuid = path.substring("api/v1.1/boundaries/".length()).replace("/", "");
            JsonObject found = boundaryGroups.stream().filter(g -> g.get("uuid").getAsString().equals(uuid)).findFirst().orElse(null);
            send(ex, found == null ? 404 : 200, found == null ? detail("Not found.") : found);
        } else if (path.equals("api/v1.1/point_balance/")) {
            JsonObject balance = new JsonObject();
            balance.addProperty("Promo", account.promo);
            balance.addProperty("Purchased", account.purchased);
            send(ex, 200, balance);
        } else if (path.equals("api/v1.1/jobs/")) {
            kickOff(ex, account, JsonParser.parseString(body).getAsJsonObject());
        } else if (path.equals("upload_flight_plan/")) {
            account.flightRecords.add(JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("query_info_json"));
            send(ex, 200, status("OK"));
        } else {
            send(ex, 404, detail("Not found."));
        }
    }

    private void logIn(HttpExchange ex, String body) throws IOException {
        JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
        Account account = sent.has("username") ? accounts.get(sent.get("username").getAsString()) : null;
        if (account == null || !sent.has("password") || !account.password.equals(sent.get("password").getAsString())) {
            JsonObject refusal = new JsonObject();
            JsonArray errors = new JsonArray();
            errors.add("Unable to log in with provided credentials.");
            refusal.add("non_field_errors", errors);
            send(ex, 400, refusal);
            return;
        }
        if (account.token == null) account.token = randomHex(20);
        JsonObject info = new JsonObject();
        info.addProperty("token", account.token);
        info.addProperty("user_uuid", account.userUuid);
        send(ex, 200, info);
    }

    private void subscription(HttpExchange ex, Account account, JsonObject sent) throws IOException {
        String device = sent.has("UDID") ? sent.get("UDID").getAsString() : null;
        if (device != null && !account.devices.contains(device) && account.devices.size() >= DEVICES_PER_ACCOUNT) {
            // A device beyond the limit is refused; the message names the limit, as the app reads it.
            JsonObject refusal = new JsonObject();
            refusal.addProperty("msg", "This account is in use on the maximum number of devices ("
                + DEVICES_PER_ACCOUNT + "). Log out on one of them to use it here.");
            send(ex, 403, refusal);
            return;
        }
        if (device != null) account.devices.add(device);
        if (account.elevatorToken == null) account.elevatorToken = randomHex(20);
        JsonObject info = new JsonObject();
        info.addProperty("msg", account.username + ": " + account.serviceLevel + " service level, "
            + account.devices.size() + " of " + DEVICES_PER_ACCOUNT + " devices in use.");
        info.addProperty("devices_remaining", Math.max(0, DEVICES_PER_ACCOUNT - account.devices.size()));
        info.addProperty("service_level", account.serviceLevel);
        info.addProperty("expiration", account.expiration);
        info.addProperty("recommend_fresh", false);
        info.addProperty("trial", false);
        info.addProperty("prompt_for_review", false);
        info.addProperty("elevator_app_token", account.elevatorToken);
        send(ex, 200, info);
    }

    private void awsKeys(HttpExchange ex) throws IOException {
        String publicKey = "STANDIN" + randomHex(8).toUpperCase(Locale.ROOT);
        awsKeys.put(publicKey, randomHex(20));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject keys = new JsonObject();
        keys.addProperty("public_key", publicKey);
        keys.addProperty("secret_key", awsKeys.get(publicKey));
        keys.addProperty("session_token", randomHex(20));
        keys.addProperty("expires", format.format(new Date(System.currentTimeMillis() + 3600_000L)));
        keys.addProperty("detail", "");
        send(ex, 200, keys);
    }

    /** Whether S3 accepts the access key: one the AWS-key call gave out. */
    synchronized boolean isAWSKey(String publicKey) {
        return awsKeys.containsKey(publicKey);
    }

    private void kickOff(HttpExchange ex, Account account, JsonObject job) throws IOException {
        String bucket = text(job, "source_storage_bucket");
        String path = text(job, "source_storage_path");
        String error = null;
        if (bucket == null || path == null || !path.startsWith(account.userUuid + "/")) {
            error = "ERROR: the source storage path is not the account's.";
        } else {
            List<String> keys = s3.keys(bucket, path);
            long jsons = keys.stream().filter(k -> k.endsWith(".json")).count();
            if (keys.size() == jsons) error = "ERROR: no images under " + path + ".";
            else if (jsons == 0) error = "ERROR: no .json under " + path + ".";
        }
        if (error != null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("status_message", error);
            sendText(ex, 200, reply.toString());
            return;
        }
        account.jobs.add(job);
        sendText(ex, 200, "OK: job " + account.jobs.size() + " (" + text(job, "name") + ") started from " + path);
    }

    /** A pushed plan's message (mission_plan/) in the layout mission_plan/{uuid} gives back. */
    private static JsonObject pullLayout(JsonObject m) {
        JsonObject plan = new JsonObject();
        plan.addProperty("Name", text(m, "NAME"));
        plan.addProperty("MISSION_PLAN_UUID", text(m, "MISSION_PLAN_UUID"));
        plan.addProperty("AlongTrackOverlap", (int) number(m, "ALONG"));
        plan.addProperty("AcrossTrackOverlap", (int) number(m, "ACROSS"));
        plan.addProperty("Date", text(m, "DATE"));
        JsonArray home = m.getAsJsonArray("HOME");
        plan.addProperty("HomeLatitude", home.get(0).getAsDouble());
        plan.addProperty("HomeLongitude", home.get(1).getAsDouble());
        plan.addProperty("IsActiveConnect", "1".equals(text(m, "ACTIVE")));
        plan.addProperty("MaxBattery", number(m, "MAX_BAT"));
        plan.addProperty("MaxSpeed", number(m, "MAX_SPEED"));
        plan.addProperty("Rotation", number(m, "ROTATION"));
        plan.addProperty("TargetOffset", number(m, "OFFSET"));
        plan.addProperty("NumberOfPasses", (int) number(m, "PASSES"));
        plan.addProperty("MissionType", (int) number(m, "TYPE"));
        plan.addProperty("UsingCamera", (int) number(m, "CAMERA"));
        plan.addProperty("Altitude", number(m, "ALTITUDE"));
        plan.addProperty("LastModified", (int) number(m, "LAST_MODIFIED"));
        plan.add("waypoints", latLons(m.getAsJsonArray("POLYLINE")));
        plan.add("boundary", latLons(m.getAsJsonArray("POLYGON")));
        if (text(m, "AGNonSurveyHeight") != null) plan.addProperty("AGNonSurveyHeight", number(m, "AGNonSurveyHeight"));
        plan.addProperty("SelectedMMEBoundaryUUID", text(m, "SelectedMMEBoundaryUIID"));
        if (text(m, "USE_OVERSHOOT") != null) plan.addProperty("UseOvershoot", "1".equals(text(m, "USE_OVERSHOOT")));
        if (m.has("STI")) plan.add("IsStopToImage", m.get("STI"));
        plan.addProperty("TerrainBaseMap", text(m, "TERRAINBASEMAP"));
        if (m.has("GIMBALANGLE")) plan.add("GimbalAngle", m.get("GIMBALANGLE"));
        plan.addProperty("AppVersion", text(m, "APPVERSION"));
        return plan;
    }

    private static JsonArray latLons(JsonArray points) {
        JsonArray list = new JsonArray();
        if (points == null) return list;
        for (JsonElement point : points) {
            JsonArray latLon = new JsonArray();
            latLon.add(point.getAsJsonArray().get(0).getAsDouble());
            latLon.add(point.getAsJsonArray().get(1).getAsDouble());
            list.add(latLon);
        }
        return list;
    }

    private static JsonObject planInfo(String uuid, int lastModified) {
        JsonObject info = new JsonObject();
        info.addProperty("uuid", uuid);
        info.addProperty("last_modified", lastModified);
        return info;
    }

    private Account accountForToken(String token) {
        if (token == null) return null;
        return accounts.values().stream().filter(a -> token.equals(a.token)).findFirst().orElse(null);
    }

    // HTTP and JSON helpers, shared with the other parts.

    /** The token of an "Authorization: token <T>" header, or null. */
    static String authToken(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null) return null;
        String[] words = auth.trim().split("\\s+");
        return words.length == 2 ? words[1] : null;
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static double number(JsonObject object, String key) {
        String value = text(object, key);
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private static JsonObject detail(String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("detail", message);
        return detail;
    }

    private static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    static String read(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> values = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json");
        sendBytes(ex, code, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void sendText(HttpExchange ex, int code, String body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        sendBytes(ex, code, body.getBytes(StandardCharsets.UTF_8));
    }

    static void sendBytes(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomHex(int bytes) {
        return UUID.randomUUID().toString().replace("-", "").concat(UUID.randomUUID().toString().replace("-", "")).substring(0, bytes * 2);
    }

    // For the log-upload part.

    synchronized boolean isAirDataToken(String token) {
        return airDataUploads.containsKey(token);
    }

    synchronized void keepAirDataUpload(String token, String csv) {
        airDataUploads.get(token).add(csv);
    }

    synchronized boolean isDroneLogBookLogin(String email, String md5Password) {
        return md5Password != null && md5Password.equals(droneLogBookAccounts.get(email));
    }

    synchronized void keepDroneLogBookUpload(String email, String data) {
        droneLogBookUploads.get(email).add(data);
    }
}
