// Stand-in for Baidu LBS panorama SDK (com.baidu.lbsapi.panoramaview.PanoramaView): a plain view; no street-view imagery can be loaded here, so each load reports an error.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Street-view panel: shows nothing; a requested panorama starts loading and then fails. */
public class PanoramaView extends FrameLayout {

    /** Image quality of a panorama. */
    public enum ImageDefinition {
        ImageDefinitionLow, ImageDefinitionMiddle, ImageDefinitionHigh
    }

    /** Coordinate type of a Baidu BD-09 latitude/longitude point. */
    public static final int COORD_TYPE_BD09LL = 2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private PanoramaViewListener listener;
    private ImageDefinition imageLevel = ImageDefinition.ImageDefinitionMiddle;
    private boolean showTopoLink;
    private boolean destroyed;

    public PanoramaView(Context context) {
        super(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanoramaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public void setPanoramaImageLevel(ImageDefinition level) {
        this.imageLevel = level;
    }

    public void setShowTopoLink(boolean show) {
        this.showTopoLink = show;
    }

    /** Loads the panorama nearest to the point (longitude first) in BD-09 coordinates. */
    public void setPanorama(double longitude, double latitude) {
        setPanorama(longitude, latitude, COORD_TYPE_BD09LL);
    }

    /**
     * Loads the panorama nearest to the point (longitude first): the listener set by the time
     * loading starts hears it begin and then fail, as no panorama service is reachable here.
     */
    public void setPanorama(final double longitude, final double latitude, int coordType) {
        if (destroyed) {
            return;
        }
        main.post(() -> {
            PanoramaViewListener target = listener;
            if (target != null) {
                target.onLoadPanoramaBegin();
                target.onLoadPanoramaError("no panorama available at " + latitude + "," + longitude);
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
