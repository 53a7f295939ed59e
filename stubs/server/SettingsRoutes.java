// Stand-in backend of the app (the real one cannot be had): the pages and pictures the in-app browser opens.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;

final class SettingsRoutes {

    private SettingsRoutes() {}

    static void register(StandInServer server) {
        // Help, privacy and other operator pages: a page whose title is its name.
        server.route("h5/{page}", call -> Reply.bytes(("<html><head><title>" + call.vars.get("page")
                + "</title></head><body></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));

        // Operator pictures (posters, logos): "{width}x{height}.png", one solid colour.
        server.route("pictures/{width}x{height}.png", call -> {
            int width = Integer.parseInt(call.vars.get("width"));
            int height = Integer.parseInt(call.vars.get("height"));
            if (width <= 0 || height <= 0 || width > 2000 || height > 2000) {
                return Reply.status(404, "no such picture");
            }
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(new Color(0xE8, 0x4C, 0x3D));
            graphics.fillRect(0, 0, width, height);
            graphics.dispose();
            return Reply.png(image);
        });
    }
}
