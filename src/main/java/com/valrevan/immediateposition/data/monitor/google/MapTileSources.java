package com.valrevan.immediateposition.data.monitor.google;

import com.valrevan.immediateposition.net.AddressResolver;

import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.XYTileSource;

/**
 * The osmdroid tile sources of the tile maps: Google (map type 0) and Gaode (map type 2), each as
 * road map and satellite image. The tile servers are asked through the platform's base address
 * ("maptile/&lt;source&gt;/z/x/y.png"), the one address that the app calls.
 */
public class MapTileSources {

    /**
     * Google road map.
     */
    public static final ITileSource DEFAULT_TILE_SOURCE = create("google-road", 22);
    /**
     * Gaode road map.
     */
    public static final ITileSource SECONDARY_TILE_SOURCE = create("amap-road", 20);
    /**
     * Google satellite image.
     */
    public static final ITileSource FALLBACK_TILE_SOURCE = create("google-satellite", 22);
    /**
     * Gaode satellite image.
     */
    public static final ITileSource HYBRID_TILE_SOURCE = create("amap-satellite", 20);

    private static ITileSource create(String name, int maxZoom) {
        return new XYTileSource(name, 2, maxZoom, 256, ".png",
                new String[]{AddressResolver.POSTFIX + "maptile/" + name + "/"});
    }
}
