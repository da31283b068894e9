/*
 * Fills each maintenance record row with a date and a mileage chosen by the record's state.
 * Completed records (state 4) show their creation time and recorded mileage. Pending records
 * (state 2) show the next due time and mileage, and any other state shows dashes.
 */
package com.valrevan.immediateposition.ui.adapter.more

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.device.MileageMaintenanceMsgBean

/**
 * Description：保养记录适配器
 */
class MaintenanceRecordAdapter(data: MutableList<MileageMaintenanceMsgBean>?) :
    BaseQuickAdapter<MileageMaintenanceMsgBean, BaseViewHolder>(R.layout.item_maintenance_record, data) {

    override fun convert(holder: BaseViewHolder, bean: MileageMaintenanceMsgBean) {
        val timeStr: String
        val mileageStr: String
        // In both branches, times are converted from UTC to local time and cut to their first ten
        // characters, which keeps only the "yyyy-MM-dd" date.
        if (bean.state == 4) {
            // 完成状态，显示实际保养时间和里程
            timeStr = if (!TextUtils.isEmpty(bean.createTime)) DateUtils.convertUtcToLocal(
                "yyyy-MM-dd HH:mm:ss",
                bean.createTime
            ).substring(0, 10) else "-"
            // mileages is divided by 1000 before formatting, so 12345 becomes "12.3 km"; zero
            // shows "0 km" and null shows "-".
            mileageStr =
                if (bean.mileages != null && bean.mileages != 0) String.format(
                    "%.1f", bean.mileages!! / 1000.00
                ) + " km" else if (bean.mileages != null && bean.mileages == 0) "0 km" else "-"
        } else if (bean.state == 2) {
            // 待保养状态，显示预计保养时间和里程
            timeStr = if (!TextUtils.isEmpty(bean.nextTime)) DateUtils.convertUtcToLocal(
                "yyyy-MM-dd HH:mm:ss",
                bean.nextTime
            ).substring(0, 10) else "-"
            // nextMileage is formatted without scaling, so 5000 becomes "5000.0 km"; zero and null
            // follow the same rules as above.
            mileageStr =
                if (bean.nextMileage != null && bean.nextMileage != 0) String.format(
                    "%.1f", bean.nextMileage!!.toFloat()
                ) + " km" else if (bean.nextMileage != null && bean.nextMileage == 0) "0 km" else "-"
        } else {
            timeStr = "-"
            mileageStr = "-"
        }
        // A missing time or mileage shows "-", so neither field is ever left blank.
        holder.setText(R.id.txt_item_time, timeStr)
        holder.setText(R.id.txt_item_mileage, mileageStr)
    }
}
