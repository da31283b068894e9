/*
 * Binds each OperationAccStatics record to a row that shows its local date and time, its duration,
 * a state badge and an address. Where the address is shown is chosen by a pair of flags: when
 * EnvUtils.isEnvEnabled() and AppCommonUtils.isFeatureAvailable() are both true, the left detail
 * address is shown and a missing address is reverse-geocoded at bind time. Otherwise the right
 * address shows a placeholder and is resolved only when tapped. Each resolved or failed result is
 * written back into the bean, so later binds reuse it instead of asking again.
 */
package com.valrevan.immediateposition.ui.adapter.me.statistics

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationAccStatics
import com.valrevan.immediateposition.net.AddressResolver
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * carId is sent with every reverse-geocode request from this adapter, and listener receives taps
 * on each row's detail area.
 */
class OperationAccAdapter(
    private val mContext: Context,
    private val listener: OnItemClickListener,
    private val carId: String
) :
    BaseQuickAdapter<OperationAccStatics, BaseViewHolder>(R.layout.item_fragment_me_sub_operation_acc_statics) {
    /**
     * Runs once per bind. The geocode callbacks and click lambdas created here capture this row's
     * views, the bean and the bind-time position.
     */
    override fun convert(holder: BaseViewHolder, bean: OperationAccStatics) {
        val indicator = holder.getView<View>(R.id.indicator)
        val tvTime = holder.getView<TextView>(R.id.tv_stay_duration)
        val statusView = holder.getView<View>(R.id.status_view)
        val tvDate = holder.getView<TextView>(R.id.tv_date)
        val leftAddrContainer = holder.getView<ConstraintLayout>(R.id.leftAddrContainer)
        val detailAddr = holder.getView<TextView>(R.id.detailAddr)
        val rightAddrContainer = holder.getView<ConstraintLayout>(R.id.rightAddrContainer)
        val rightAddr = holder.getView<TextView>(R.id.rightAddr)
        val llDetail = holder.getView<LinearLayout>(R.id.linear_detail)
        // The holder is kept out of reuse, so views that a late geocode callback writes into still
        // belong to this row. The indicator set just below is only ever made visible, never
        // hidden.
        holder.setIsRecyclable(false)
        // Captured once at bind time. The write-back guards and the detail click use this value,
        // not the holder's position at the time of the callback or tap.
        val pos = holder.layoutPosition
        if (pos == 0) {
            indicator.visibility = View.VISIBLE
        }

        // pointDt is read as UTC and shown in local time in the given pattern.
        tvDate.text = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", bean.pointDt)

        // An empty duration becomes "0" followed by the h_min string. It is stored back into the
        // bean, so later binds see it as already filled.
        if (bean.time == "") bean.time = "0" + StringUtils.getString(R.string.h_min)
        tvTime.text = bean.time

        // Only state 1 gets the ignition background. Every other value, 0 included, gets the
        // unignition one.
        if (bean.state == 1) {
            statusView.background =
                ResourceUtils.getDrawable(R.drawable.bg_ignition)

        } else {
            statusView.background =
                ResourceUtils.getDrawable(R.drawable.bg_unignition)
        }

        // The same two-flag test is repeated in both address branches below, so these visibilities
        // always match the view that gets the text.
        if (EnvUtils.isEnvEnabled() && AppCommonUtils.isFeatureAvailable()) {
            leftAddrContainer.visibility = View.VISIBLE
            rightAddrContainer.visibility = View.GONE
        } else {
            leftAddrContainer.visibility = View.GONE
            rightAddrContainer.visibility = View.VISIBLE
        }

        // An address counts as known only when it is non-null and differs from the localized
        // address_unknown text. An earlier failure cached as that text is therefore retried on the
        // next bind when the flags are on.
        if (bean.address != null && bean.address != mContext.getString(R.string.address_unknown)) {
            if (EnvUtils.isEnvEnabled() && AppCommonUtils.isFeatureAvailable()) {
                detailAddr.text = bean.address
            } else {
                rightAddr.text = bean.address
                rightAddr.setTextColor(ColorUtils.getColor(R.color.gray_99))
            }
        } else {
            if (EnvUtils.isEnvEnabled() && AppCommonUtils.isFeatureAvailable()) {
                // Sends both coordinate pairs and the adapter's carId. The result arrives in one
                // of the two callbacks below.
                AddressResolver.reverseGeocode(
                    bean.lat,
                    bean.lon,
                    bean.latc,
                    bean.lonc,
                    carId,
                    104,
                    object : AddressResolver.AddressCallback {
                        override fun onFail() {
                            detailAddr.text = StringUtils.getString(R.string.address_unknown)
                            // The failure text is cached only while the list is non-empty and the
                            // bind-time position still lies inside it.
                            if (data.size != 0 && pos < data.size) bean.address =
                                StringUtils.getString(R.string.address_unknown)
                        }

                        override fun onSuccess(address: String?) {
                            detailAddr.text = address
                            if (data.size != 0 && pos < data.size) bean.address =
                                address
                        }
                    })
            } else {
                // Placeholder text is drawn in gray_55. Both resolved addresses and the failure
                // text use gray_99.
                rightAddr.text = StringUtils.getString(R.string.view_address)
                rightAddr.setTextColor(ColorUtils.getColor(R.color.gray_55))
            }

        }

        // Resolve the address on tap when it is still missing or unknown
        rightAddr.setOnClickListener {
            // A tap sends a request only while the address is missing or unknown. If it is already
            // known, the tap is just tracked.
            if (bean.address == null || bean.address == StringUtils.getString(R.string.address_unknown)) {
                AddressResolver.reverseGeocode(bean.lat,
                    bean.lon,
                    bean.latc,
                    bean.lonc,
                    carId,
                    104,
                    object : AddressResolver.AddressCallback {
                        override fun onFail() {
                            rightAddr.text = StringUtils.getString(R.string.address_unknown)
                            rightAddr.setTextColor(ColorUtils.getColor(R.color.gray_99))
                            if (data.size != 0 && pos < data.size) bean.address =
                                StringUtils.getString(R.string.address_unknown)
                        }

                        override fun onSuccess(address: String?) {
                            rightAddr.text = address
                            rightAddr.setTextColor(ColorUtils.getColor(R.color.gray_99))
                            if (data.size != 0 && pos < data.size) bean.address =
                                address
                        }
                    })
            }
            // Tracked on every tap, whether or not a request was sent.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)

        }

        // Forwards the bind-time position together with the tapped view.
        llDetail.setOnClickListener {
            listener.onItemClick(it, pos)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Implemented by the screen that owns the list, and receives the row's bind-time position.
     */
    interface OnItemClickListener {
        fun onItemClick(v: View, pos: Int)
    }
}
