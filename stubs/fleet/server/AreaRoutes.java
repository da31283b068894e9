// Stand-in for the fleet platform's file server of administrative-area boundaries (lib/file/fence/{adcode}.json): each region of the area list gets a boundary polygon computed from the box that it covers, as the GeoJSON MultiPolygon that the area fence page draws.
package fleet.server;

import static fleet.server.FleetServer.obj;

import java.util.ArrayList;
import java.util.List;

/** The boundary files of the regions that MeRoutes lists, by path under /app/api/. */
final class AreaRoutes {

    /** Regions' boxes: adcode, west, south, east, north (WGS-84 degrees). */
    private static final String[][] BOXES = {
            {"440000", "109.6", "20.2", "117.3", "25.5"}, {"110000", "115.4", "39.4", "117.5", "41.1"}, {"310000", "120.8", "30.7", "122.0", "31.9"},
            {"440300", "113.75", "22.44", "114.62", "22.86"}, {"440100", "112.95", "22.56", "114.05", "23.93"},
            {"110100", "115.4", "39.4", "117.5", "41.1"}, {"310100", "120.8", "30.7", "122.0", "31.9"},
            {"440304", "113.99", "22.50", "114.10", "22.59"}, {"440305", "113.85", "22.42", "114.00", "22.62"}, {"440303", "114.09", "22.53", "114.18", "22.60"},
            {"440106", "113.30", "23.10", "113.44", "23.25"}, {"110105", "116.40", "39.83", "116.64", "40.09"}, {"310115", "121.45", "30.85", "121.98", "31.38"},
    };

    private AreaRoutes() {
    }

    static void register(FleetServer server) {
        for (String[] b : BOXES) server.route("lib/file/fence/" + b[0] + ".json", q -> boundary(b));
    }

    /** The region's boundary: one polygon whose outer ring runs round its box and closes on its first point. */
    private static Object boundary(String[] box) {
        double west = Double.parseDouble(box[1]), south = Double.parseDouble(box[2]);
        double east = Double.parseDouble(box[3]), north = Double.parseDouble(box[4]);
        List<List<Double>> ring = new ArrayList<>();
        for (double[] p : new double[][]{{west, south}, {east, south}, {east, north}, {west, north}, {west, south}}) ring.add(List.of(p[0], p[1]));
        Object geometry = obj("type", "MultiPolygon", "coordinates", List.of(List.of(ring)));
        return obj("type", "FeatureCollection", "features", List.of(obj("type", "Feature", "properties", obj("adcode", box[0]), "geometry", geometry)));
    }
}
