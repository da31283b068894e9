package com.valrevan.immediateposition.core.util.map

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import org.osmdroid.views.overlay.milestones.MilestoneBitmapDisplayer
import org.osmdroid.views.overlay.milestones.MilestoneLineDisplayer
import org.osmdroid.views.overlay.milestones.MilestoneLister
import org.osmdroid.views.overlay.milestones.MilestoneManager

/**
 * Milestones of the osmdroid track line: the part of the line that the lister slices out, drawn
 * as the growing trail, and the car arrow at the slice's end.
 */
object MapOverlayFactory {

    /** The sliced part of the line as a green trail, 4 px wide with round ends. */
    @JvmStatic
    fun createMilestone(lister: MilestoneLister): MilestoneManager {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.GREEN
            style = Paint.Style.STROKE
            strokeWidth = 4f
            strokeCap = Paint.Cap.ROUND
        }
        return MilestoneManager(lister, MilestoneLineDisplayer(paint))
    }

    /**
     * The arrow bitmap centred on the slice's point; with rotate it turns with the line's
     * direction.
     */
    @JvmStatic
    fun createArrowMilestone(lister: MilestoneLister, arrow: Bitmap, rotate: Boolean): MilestoneManager {
        return MilestoneManager(lister, MilestoneBitmapDisplayer(0.0, rotate, arrow, arrow.width / 2, arrow.height / 2))
    }
}
