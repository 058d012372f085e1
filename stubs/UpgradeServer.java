// Stand-in for the upgrade server: answers GET /gsdk/forceupdate/valid from one release JSON file.
// The release when the asked version is lower than its own, no data when not, code 1 when the version is
// missing or not dotted numbers. Run: java stubs/UpgradeServer.java stubs/release.json 8080
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpgradeServer {
    public static void main(String[] args) throws Exception {
        String release = Files.readString(Path.of(args[0]));
        Matcher releaseVersion = Pattern.compile("\"version\"\\s*:\\s*\"([^\"]*)\"").matcher(release);
        releaseVersion.find();
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[1])), 0);
        server.createContext("/gsdk/forceupdate/valid", exchange -> {
            String version = query(exchange.getRequestURI().getRawQuery(), "version");
            String body;
            if (version == null || !version.matches("\\d+(\\.\\d+)*")) {
                body = "{\"code\":1,\"message\":\"version is missing or not dotted numbers\"}";
            } else if (compare(version, releaseVersion.group(1)) < 0) {
                body = "{\"code\":0,\"message\":\"\",\"data\":" + release + "}";
            } else {
                body = "{\"code\":0,\"message\":\"\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("upgrade server on port " + args[1]);
    }

    private static String query(String rawQuery, String name) {
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue[0].equals(name)) {
                return keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "";
            }
        }
        return null;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
