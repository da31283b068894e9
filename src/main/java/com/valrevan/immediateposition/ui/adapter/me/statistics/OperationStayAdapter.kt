/*
 * Binds each OperationStay record to a row showing its stop duration, start and end times, an
 * address icon and an address. The same two flags as in the ACC list choose between a detail
 * address that is geocoded at bind time and a right-hand address that is geocoded on tap. Each
 * item view is tagged with its bean, so an async callback updates the text only if the row still
 * shows that bean. The result is always cached into bean.address, whichever row the view now
 * shows.
 */
package com.valrevan.immediateposition.ui.adapter.me.statistics

import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.data.engine.CarMonitorManager
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStay
import com.valrevan.immediateposition.net.AddressResolver
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class OperationStayAdapter : BaseQuickAdapter<OperationStay, BaseViewHolder>(R.layout.item_operation_stay) {
    /**
     * Read again on every access rather than stored, so it reflects the current EnvUtils state at
     * each bind.
     */
    private val isDebug: Boolean
        get() = EnvUtils.isEnvEnabled()

    override fun convert(holder: BaseViewHolder, bean: OperationStay) {
        // Set before any request starts, so the callbacks' identity checks (===) compare against
        // the bean bound last.
        holder.itemView.tag = bean
        holder.setText(R.id.tv_stay_duration, bean.stopTime)
        holder.setText(R.id.tv_start_time, bean.startTime)
        holder.setText(R.id.tv_end_time, bean.endTime)

        // Checked on each bind, so every row bound at a given moment uses the same icon.
        if (CarMonitorManager.getInstance().hasSpecialCar()) {
            holder.setBackgroundResource(R.id.address_indicator, R.drawable.ic_address_special)
        } else {
            holder.setBackgroundResource(
                R.id.address_indicator,
                R.drawable.ic_address_green
            )
        }

        // setGone(id, false) shows a view. Exactly one of the two address containers is visible.
        if (isDebug && AppCommonUtils.isFeatureAvailable()) {
            holder.setGone(R.id.stayDetailAddrContainer, false)
            holder.setGone(R.id.stayRightAddrContainer, true)
        } else {
            holder.setGone(R.id.stayDetailAddrContainer, true)
            holder.setGone(R.id.stayRightAddrContainer, false)
        }

        // Null, empty and the localized unknown text all count as missing, so an earlier failure
        // is retried on the next bind.
        if (StringUtils.isEmpty(bean.address) || StringUtils.getString(R.string.address_unknown) == bean.address) {
            if (isDebug && AppCommonUtils.isFeatureAvailable()) {
                // Cleared before the request so a reused view does not show the previous row's
                // address while this one resolves.
                holder.setText(R.id.detailAddr, "")
                AddressResolver.reverseGeocode(
                    bean.lat,
                    bean.lon,
                    bean.latc,
                    bean.lonc,
                    bean.carId,
                    101,
                    object : AddressResolver.AddressCallback {
                        override fun onFail() {
                            // Skips the view update if the holder has since been rebound to
                            // another bean.
                            if (holder.itemView.tag === bean) {
                                holder.setText(
                                    R.id.detailAddr,
                                    StringUtils.getString(R.string.address_unknown)
                                )
                            }
                            // Cached even when the view has moved on, so the next bind of this
                            // bean does not need a request.
                            bean.address = StringUtils.getString(R.string.address_unknown)
                        }

                        override fun onSuccess(address: String?) {
                            if (holder.itemView.tag === bean) {
                                holder.setText(R.id.detailAddr, address)
                            }
                            bean.address = address
                        }

                    })
            } else {
                // Placeholder in gray_55. Once resolved, the text switches to gray_99.
                holder.setText(
                    R.id.rightAddr,
                    StringUtils.getString(R.string.view_address)
                )
                holder.setTextColor(R.id.rightAddr, ColorUtils.getColor(R.color.gray_55))
            }

        } else {
            if (isDebug && AppCommonUtils.isFeatureAvailable()) {
                holder.setText(R.id.detailAddr, bean.address)
            } else {
                holder.setText(R.id.rightAddr, bean.address)
                holder.setTextColor(R.id.rightAddr, ColorUtils.getColor(R.color.gray_99))
            }
        }

        // Resolve the address on tap when it is still missing or unknown
        holder.getView<TextView>(R.id.rightAddr).setOnClickListener {
            // Same missing-or-unknown test as at bind time. A known address makes the tap do
            // nothing but tracking.
            if (StringUtils.isEmpty(bean.address) || StringUtils.getString(R.string.address_unknown) == bean.address) {
                AddressResolver.reverseGeocode(
                    bean.lat,
                    bean.lon,
                    bean.latc,
                    bean.lonc,
                    bean.carId.toString(),
                    101,
                    object : AddressResolver.AddressCallback {
                        override fun onFail() {
                            // Only touches the views while the row still shows this bean, whereas
                            // the cache write below always runs.
                            if (holder.itemView.tag === bean) {
                                holder.setText(
                                    R.id.rightAddr,
                                    StringUtils.getString(R.string.address_unknown)
                                )
                                holder.setTextColor(R.id.rightAddr, ColorUtils.getColor(R.color.gray_99))
                            }
                            bean.address = StringUtils.getString(R.string.address_unknown)
                        }

                        override fun onSuccess(address: String?) {
                            if (holder.itemView.tag === bean) {
                                holder.setText(R.id.rightAddr, address)
                                holder.setTextColor(R.id.rightAddr, ColorUtils.getColor(R.color.gray_99))
                            }
                            bean.address = address
                        }
                    }
                )
            }
            // Every tap is tracked, whether or not a request was sent.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
