/*
 * Binds a list of car status entries into rows that each hold one text view and one icon view.
 * onCreateViewHolder inflates the row layout and wraps it in CarDetailInfoViewHolder.
 * onBindViewHolder casts the item at the position to MonitorCarInfoStatus and sends its numeric
 * tag and content string to one of two formatters. The choice of formatter rests on three EnvUtils
 * checks that the holder's init repeats, so in text-only mode the icon is hidden when the row is
 * created and the binder never sets it. The items list and context come from BaseRvAdapter.
 */
package com.valrevan.immediateposition.ui.adapter.monitor

import com.valrevan.immediateposition.core.util.AppCommonUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.data.entity.monitor.MonitorCarInfoStatus
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

class CarDetailInfoAdapter(ctx: Context) : BaseRvAdapter(ctx) {

    /**
     * Both casts throw ClassCastException if a holder of another type or an item that is not a
     * MonitorCarInfoStatus reaches this method. Only CarDetailInfoViewHolder is created here, so
     * the item list is the part a caller must keep consistent.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val carDetailHolder = holder as CarDetailInfoViewHolder
        val infoStatus = items[position] as MonitorCarInfoStatus
        // Text-only environments show a label prefix instead of an icon
        when {
            // This condition must stay identical to the one in CarDetailInfoViewHolder's init. If
            // the two drift apart, a row can show an icon with no background, or the binder can
            // set an icon that the init has already hidden.
            EnvUtils.isTextOnlyEnv() || EnvUtils.isTextOnlyVariant() || EnvUtils.isTextOnlyEdition() -> setInfoText(
                infoStatus.tag,
                infoStatus.content,
                carDetailHolder.getTextView()
            )
            else -> setInfoTextAndIcon(
                infoStatus.tag,
                infoStatus.content,
                carDetailHolder.getTextView(),
                carDetailHolder.getIconView()
            )
        }
    }

    /**
     * The tag picks a localized label and unit. For example, tag 3 with "45" gives "<Fuel>: 45%",
     * and tag 4 with "12.5" gives "<Power>: 12.5V". Tag 0 and unknown tags blank the text.
     */
    private fun setInfoText(tag: Int, content: String, tv: TextView) {
        // Every branch assigns tv.text, including the blank ones. Recycled rows would otherwise
        // keep the text of the item they last showed.
        when (tag) {
            0 -> {
                tv.text = ""
            }
            1 -> {
                val total = "${context.resources.getString(R.string.Mileage)}: $content"
                tv.text = total
            }
            2 -> {
                val accStatus = "${context.resources.getString(R.string.ACC)}: $content"
                tv.text = accStatus
            }
            3 -> {
                val oil = "${context.resources.getString(R.string.Fuel)}: $content%"
                tv.text = oil
            }
            4 -> {
                val power = "${context.resources.getString(R.string.Power)}: $content" + "V"
                tv.text = power
            }
            5 -> {
                val sat = "${context.resources.getString(R.string.Satellites)}: $content"
                tv.text = sat
            }
            6 -> {
                val gsmSing = "${context.resources.getString(R.string.SignalStrength)}: $content"
                tv.text = gsmSing
            }
            7 -> {
                // The ohm sign is appended after the content, so content "30" gives
                // "<ExternalResistce label>: 30Ω".
                val resistance = "${context.resources.getString(R.string.ExternalResistce)}: $content" + "Ω"
                tv.text = resistance
            }
            8 -> {
                // Tags 1, 2, 5, 6 and 8 show the content unchanged with no unit. Any unit for
                // these must already be part of content.
                val tem = "${context.resources.getString(R.string.Temperature)}: $content"
                tv.text = tem
            }
            9 -> {
                // Mileage tags 9 and 10 pass content through AppCommonUtils.formatMileageWithUnit and
                // join it with a space instead of a colon.
                val mileage = "${context.resources.getString(R.string.mileage_total)} ${AppCommonUtils.formatMileageWithUnit(content, false)}"
                tv.text = mileage
            }
            10 -> {
                val mileage = "${context.resources.getString(R.string.mileage_today)} ${AppCommonUtils.formatMileageWithUnit(content, false)}"
                tv.text = mileage
            }
            11 -> {
                // Alarm tags 11 to 15 put the label before the content with a single space and no
                // colon. For example, content "2" gives "<fence label> 2".
                val alarm = context.resources.getString(R.string.alarm_type_fence) + " $content"
                tv.text = alarm
            }
            12 -> {
                val alarm = context.resources.getString(R.string.alarm_type_over_speed) + " $content"
                tv.text = alarm
            }
            13 -> {
                val alarm = context.resources.getString(R.string.alarm_type_sensor) + " $content"
                tv.text = alarm
            }
            14 -> {
                val alarm = context.resources.getString(R.string.dvr) + " $content"
                tv.text = alarm
            }
            15 -> {
                val alarm = context.resources.getString(R.string.alarm_sim) + " $content"
                tv.text = alarm
            }
            else -> {
                tv.text = ""
            }
        }
    }

    /**
     * Only the value and its unit are shown, and the icon stands in for the label. Tag 0 and
     * unknown tags blank both views.
     */
    private fun setInfoTextAndIcon(tag: Int, content: String, tv: TextView, iv: ImageView) {
        // Unlike setInfoText, tag 0 has no branch of its own here and falls through to else. Every
        // branch sets both views, so a recycled row does not keep an earlier icon.
        when (tag) {
            1 -> {
                val total = content
                tv.text = total
                iv.setBackgroundResource(R.mipmap.monitor_status_mileage)
            }
            2 -> {
                val accStatus = content
                tv.text = accStatus
                iv.setBackgroundResource(R.mipmap.monitor_acc)
            }
            3 -> {
                val oil = "$content%"
                tv.text = oil
                iv.setBackgroundResource(R.mipmap.monitor_status_oil)
            }
            4 -> {
                val power = "$content" + "V"
                tv.text = power
                iv.setBackgroundResource(R.mipmap.monitor_status_power)
            }
            5 -> {
                val sat = content
                tv.text = sat
                iv.setBackgroundResource(R.mipmap.monitor_satellites)
            }
            6 -> {
                val gsmSing = content
                tv.text = gsmSing
                iv.setBackgroundResource(R.mipmap.monitor_signal)
            }
            7 -> {
                val resistance = "$content" + "Ω"
                tv.text = resistance
                iv.setBackgroundResource(R.mipmap.monitor_status_resistance)
            }
            8 -> {
                val tem = content
                tv.text = tem
                iv.setBackgroundResource(R.mipmap.monitor_status_temperature)
            }
            9 -> {
                // The "Total " and "Today " prefixes are literal text, not string resources. This
                // differs from the localized labels that setInfoText uses for the same tags.
                val mileage = "Total " + AppCommonUtils.formatMileageWithUnit(content, false)
                tv.text = mileage
                iv.setBackgroundResource(R.mipmap.monitor_total_mileage)
            }
            10 -> {
                val mileage = "Today " + AppCommonUtils.formatMileageWithUnit(content, false)
                tv.text = mileage
                iv.setBackgroundResource(R.mipmap.monitor_total_mileage)
            }
            // Tags 11, 12 and 13 share one drawable, so only their text tells them apart in this
            // mode.
            11 -> {
                val alarm = content
                tv.text = alarm
                iv.setBackgroundResource(R.drawable.icon_status_tag)
            }
            12 -> {
                val alarm = content
                tv.text = alarm
                iv.setBackgroundResource(R.drawable.icon_status_tag)
            }
            13 -> {
                val alarm = content
                tv.text = alarm
                iv.setBackgroundResource(R.drawable.icon_status_tag)
            }
            14 -> {
                val alarm = content
                tv.text = alarm
                iv.setBackgroundResource(R.mipmap.icon_alarm_dvr)
            }
            15 -> {
                val alarm = content
                tv.text = alarm
                iv.setBackgroundResource(R.mipmap.icon_alarm_sim)
            }
            else -> {
                tv.text = ""
                // Passing resource id 0 removes the background, so no icon from a previous item
                // remains.
                iv.setBackgroundResource(0)
            }
        }
    }

    /**
     * viewType is ignored, and every row uses item_car_detail_info. attachToRoot is false because
     * RecyclerView attaches the returned view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_car_detail_info, parent, false)
        return CarDetailInfoViewHolder(itemView)
    }

    class CarDetailInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lazy delegate looks its view up once, on first access, and then caches it. The
         * JvmName annotations rename the generated getters so they do not clash on the JVM with
         * the explicit getTextView and getIconView functions below.
         */
        @get:JvmName("lazyTextView") private val textView: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_content) }
        @get:JvmName("lazyIconView") private val iconView: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv_icon) }

        init {
            // Reading iconView here forces its lazy lookup during construction. Setting it to GONE
            // also removes the icon's space from the row layout, not just its image.
            if (EnvUtils.isTextOnlyEnv() || EnvUtils.isTextOnlyVariant() || EnvUtils.isTextOnlyEdition()) iconView.visibility = View.GONE
        }

        fun getIconView(): ImageView = iconView
        fun getTextView(): TextView = textView
    }

}
