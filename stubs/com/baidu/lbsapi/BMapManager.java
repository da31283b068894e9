// Stand-in for Baidu LBS panorama SDK (com.baidu.lbsapi.BMapManager): accepts its set-up call; no native engine or key service here.
package com.baidu.lbsapi;

import android.content.Context;

/** Panorama engine set-up: keeps the listener and reports success. */
public class BMapManager {

    private final Context context;
    private MKGeneralListener listener;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(MKGeneralListener listener) {
        this.listener = listener;
        return true;
    }
}
