/*
 * Stands in for AWS S3 as the app uses it (the AWS SDK's putObject and listObjects on the buckets
 * mappilotimageuploads and mappilotuploads-temp), path-style: PUT /<bucket>/<key> stores the object
 * in a folder, GET /<bucket>/?prefix=<p> lists the keys under the prefix as a ListBucketResult.
 * Only the access keys that the maker's service stand-in gave out are accepted (the signature
 * is not checked). The app's S3 client reaches it through GetClientHandler.endpointStr.
 */
package servicestandin;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

class S3StandIn {
    private static final Pattern CREDENTIAL = Pattern.compile("Credential=([^/,\\s]+)/");
    private final File folder;
    private final ServiceStandIn standIn;

    S3StandIn(File folder, ServiceStandIn standIn) {
        this.folder = folder;
        this.standIn = standIn;
    }

    File file(String bucket, String key) {
        return new File(new File(folder, bucket), key);
    }

    /** The keys under a prefix, sorted. */
    synchronized List<String> keys(String bucket, String prefix) {
        List<String> keys = new ArrayList<>();
        Path root = new File(folder, bucket).toPath();
        // A bucket with no folder lists as empty here, where S3 answers 404 NoSuchBucket.
        if (!Files.isDirectory(root)) return keys;
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
                .filter(k -> k.startsWith(prefix)).forEach(keys::add);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Collections.sort(keys);
        return keys;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), StandardCharsets.UTF_8).substring(1);
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? path : path.substring(0, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        byte[] body = ex.getRequestBody().readAllBytes();
        Matcher credential = CREDENTIAL.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        if (!credential.find() || !standIn.isAWSKey(credential.group(1))) {
            error(ex, 403, "InvalidAccessKeyId", "The AWS access key Id you provided does not exist in our records.");
        } else if (ex.getRequestMethod().equals("PUT") && !key.isEmpty()) {
            byte[] data = isChunked(ex) ? unchunk(body) : body;
            synchronized (this) {
                File file = file(bucket, key);
                // The bucket folder is made on demand, where S3 refuses a PUT to a missing bucket
                // with NoSuchBucket.
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), data);
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
            ServiceStandIn.sendBytes(ex, 200, new byte[0]);
        } else if (ex.getRequestMethod().equals("GET") && key.isEmpty()) {
            // Only prefix is read here; marker, delimiter and max-keys are ignored, and every
            // match comes back in one page with IsTruncated false, where S3 returns at most 1000
            // keys a page and marks the rest as truncated.
            list(ex, bucket, String.valueOf(ServiceStandIn.query(ex).getOrDefault("prefix", "")));
        } else {
            // A GET on a key ends here with 405, where S3 would return the object.
            error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
    }

    private void list(HttpExchange ex, String bucket, String prefix) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"><Name>" + escape(bucket)
            + "</Name><Prefix>" + escape(prefix) + "</Prefix><Marker></Marker><MaxKeys>1000</MaxKeys><IsTruncated>false</IsTruncated>");
        for (String key : keys(bucket, prefix)) {
            File file = file(bucket, key);
            xml.append("<Contents><Key>").append(escape(key)).append("</Key><LastModified>")
                .append(format.format(new Date(file.lastModified()))).append("</LastModified><ETag>&quot;")
                .append(md5(Files.readAllBytes(file.toPath()))).append("&quot;</ETag><Size>").append(file.length())
                .append("</Size><StorageClass>STANDARD</StorageClass></Contents>");
        }
        xml.append("</ListBucketResult>");
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ServiceStandIn.sendBytes(ex, 200, xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean isChunked(HttpExchange ex) {
        String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        return (sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"));
    }

    /** The data of an aws-chunked body: "<hex size>;chunk-signature=...\r\n<data>\r\n", ending in size 0. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int lineEnd = at;
            while (lineEnd + 1 < body.length && !(body[lineEnd] == '\r' && body[lineEnd + 1] == '\n')) lineEnd++;
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            // The chunk-signature after the semicolon is dropped unchecked, where S3 verifies each
            // chunk's signature.
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            data.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return data.toByteArray();
    }

    private static void error(HttpExchange ex, int code, String error, String message) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ServiceStandIn.sendBytes(ex, code, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + error + "</Code><Message>"
            + message + "</Message></Error>").getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
