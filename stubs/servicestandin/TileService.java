package servicestandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Stands in for the base-map tile server that MBOverlay asks (mounted at "/tiles/"):
 * {mapName}/tiles/256/{z}/{x}/{y} gives a plain 256-pixel PNG whose colour comes from z, x and y,
 * with a darker edge; 404 for a tile outside the zoom's grid.
 */
public class TileService implements HttpHandler {

    public TileService() {}

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = StandInSettings.rest(exchange).split("/");
        int z = -1, x = -1, y = -1;
        if (parts.length == 6 && parts[1].equals("tiles") && parts[2].equals("256")) {
            try {
                z = Integer.parseInt(parts[3]);
                x = Integer.parseInt(parts[4]);
                y = Integer.parseInt(parts[5]);
            } catch (NumberFormatException e) {
                z = -1;
            }
        }
        int n = z >= 0 && z <= 22 ? 1 << z : 0;
        if (!exchange.getRequestMethod().equals("GET") || x < 0 || x >= n || y < 0 || y >= n) {
            StandInSettings.sendJson(exchange, 404, "{\"message\":\"Not Found\"}");
            return;
        }
        int r = 255 * x / Math.max(1, n - 1);
        int g = 255 * y / Math.max(1, n - 1);
        int b = 255 * z / 22;
        int fill = 0xFF000000 | (r << 16) | (g << 8) | b;
        int edge = 0xFF000000 | ((r / 2) << 16) | ((g / 2) << 8) | (b / 2);
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
        for (int j = 0; j < 256; j++) {
            for (int i = 0; i < 256; i++) {
                image.setRGB(i, j, i == 0 || j == 0 || i == 255 || j == 255 ? edge : fill);
            }
        }
        StandInSettings.sendPng(exchange, image);
    }
}
