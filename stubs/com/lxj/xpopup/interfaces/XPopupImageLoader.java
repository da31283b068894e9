// Stand-in for com.lxj.xpopup.interfaces.XPopupImageLoader (XPopup 2.x, not served).
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/** Loads the pictures of an image viewer, and fetches a picture's file for saving. */
public interface XPopupImageLoader {

    void loadImage(int position, Object uri, ImageView imageView);

    /** Blocks until the file is there: call it off the main thread. Null when it cannot be had. */
    File getImageFile(Context context, Object uri);
}
