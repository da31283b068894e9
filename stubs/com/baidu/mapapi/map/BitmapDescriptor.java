// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.map.BitmapDescriptor): an icon image.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** An icon for markers and textures, held as a bitmap. */
public class BitmapDescriptor {

    private Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
