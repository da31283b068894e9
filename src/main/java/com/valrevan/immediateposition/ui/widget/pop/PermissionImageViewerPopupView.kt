/*
 * An image viewer popup whose save action first requests a permission through PermissionHelper and
 * saves the current image to the album only in that callback. Without an Activity context, save
 * does nothing.
 */
package com.valrevan.immediateposition.ui.widget.pop

import com.valrevan.immediateposition.core.util.ui.PermissionLists
import android.app.Activity
import android.content.Context
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.valrevan.immediateposition.core.util.ui.PermissionHelper

class PermissionImageViewerPopupView(
    context: Context
) : ImageViewerPopupView(context){
    override fun save() {
        val activity = context as? Activity ?: return
        PermissionHelper.requestPermission(activity
        ) { XPopupUtils.saveBmpToAlbum(context, imageLoader, urls[realPosition]) }
    }
}
