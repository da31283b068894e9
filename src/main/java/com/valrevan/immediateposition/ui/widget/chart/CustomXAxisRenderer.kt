/*
 * Renders chart x-axis labels that may span several lines. The library's axis renderer handles
 * everything else; only the per-label drawing step is replaced, so a formatter can return text
 * containing newlines and have it stacked downward.
 */
package com.valrevan.immediateposition.ui.widget.chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

class CustomXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer) :
    XAxisRenderer(viewPortHandler, xAxis, trans) {
    // Draws each line of a multi-line label below the previous one
    override fun drawLabel(
        c: Canvas,
        formattedLabel: String,
        x: Float,
        y: Float,
        anchor: MPPointF,
        angleDegrees: Float
    ) {
        val label = formattedLabel.split("\n")
        var index = 0
        for (str in label) {
            // Each piece is shifted down by its index times the label text size. With y at 100 and
            // a 30-pixel text size, "a\nb\nc" draws at 100, 130 and 160, while a label without a
            // newline is a single call at y.
            Utils.drawXAxisValue(
                c, str, x, y + index * mAxisLabelPaint.textSize, mAxisLabelPaint,
                anchor, angleDegrees
            )
            index++
        }
    }
}
