// Stand-in for Baidu LBS panorama SDK (com.baidu.lbsapi.panoramaview.PanoramaViewListener): told how a panorama load goes.
package com.baidu.lbsapi.panoramaview;

/** Receives the load and move events of a PanoramaView. */
public interface PanoramaViewListener {

    void onDescriptionLoadEnd(String json);

    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String json);

    void onLoadPanoramaError(String error);

    void onMessage(String msgName, int msgType);

    void onCustomMarkerClick(String key);

    void onMoveStart();

    void onMoveEnd();
}
