/*
 * Binds each car of a group into a row that shows its name, a check icon for its isCorrelation
 * flag, one of six status labels and one of four state icons. onBindViewHolder either passes the
 * item to carStatus or goes straight to the inactivated label with the gray icon. carStatus picks
 * the label from service expiry, the online flag, position and speed, then calls showCarStatus and
 * showCarImage. Tapping a row flips the item's flag in place, redraws its check icon and reports
 * the item to mOnClickItemListener.
 */
package com.valrevan.immediateposition.ui.adapter.me.fence

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ResourceUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.ExpiryUtil
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.car.CorrelationCarBean
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CarAdapter(context: Context) : BaseRvAdapter(context) {


    /**
     * Holds the expiry date chosen by the latest carStatus call; it is shared by all rows and
     * rewritten on every bind, so it only describes the row bound last.
     */
    private var serviceTime: String? = null
    /**
     * Reading this while unassigned throws UninitializedPropertyAccessException, so it must be set
     * before the first row is tapped.
     */
    lateinit var mOnClickItemListener: OnItemClickListener

    /**
     * Indexed by the status codes of setImageId (0 gray, 1 green, 2 run, 3 red) and filled once in
     * init, so every row draws from the same Drawable objects.
     */
    private val carIcons = arrayOfNulls<Drawable>(4)

    init {
        initIcon(context)
    }



    /**
     * 切换状态文字的显示
     *
     * @param holder
     * @param index  0：正常显示在线状态  1：已停留 时间 2:离线时间 3：暂无定位 4：服务到期 5：未激活
     */
    private fun showCarStatus(
        holder: CarViewHolder,
        index: Int
    ) {
        // Hiding all six views first means at most one label is visible after a rebind; an index
        // outside 0..5 leaves every label hidden.
        holder.tvSpeed.visibility = View.GONE
        holder.tvStatuc.visibility = View.GONE
        holder.tvOffStatuc.visibility = View.GONE
        holder.tvNolocation.visibility = View.GONE
        holder.layExpiry.visibility = View.GONE
        holder.tvInactivated.visibility = View.GONE
        when (index) {
            0 -> holder.tvSpeed.visibility = View.VISIBLE
            1 -> holder.tvStatuc.visibility = View.VISIBLE
            2 -> holder.tvOffStatuc.visibility = View.VISIBLE
            3 -> holder.tvNolocation.visibility = View.VISIBLE
            4 -> holder.layExpiry.visibility = View.VISIBLE
            5 -> holder.tvInactivated.visibility = View.VISIBLE
        }
    }

    private fun initIcon(context: Context) {
        val resources: Resources = context.resources
        // The slots must stay in this order because setImageId uses the index directly as the
        // status code.
        carIcons[0] = ResourceUtils.getDrawable(R.drawable.car_icon_state_gray)
        carIcons[1] = ResourceUtils.getDrawable(R.drawable.car_icon_state_green)
        carIcons[2] = ResourceUtils.getDrawable(R.drawable.car_icon_state_run)
        //无定位
        carIcons[3] = ResourceUtils.getDrawable(R.drawable.car_icon_state_red)
    }

    @SuppressLint("WrongConstant", "SetTextI18n")
    override fun onBindViewHolder(iholder: RecyclerView.ViewHolder, position: Int) {
        // With recycling off, this holder is not put back into the pool for reuse at another
        // position.
        iholder.setIsRecyclable(false)
        val holder = iholder as CarViewHolder
        val item = items[position] as CorrelationCarBean.BoundCarsBean
        holder.tvCarName.text = item.machineName
        if (item.isCorrelation) {
            holder.ivYesorNo.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.icon_car_yes_not))
        } else {
            holder.ivYesorNo.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.icon_car_not))
        }
        // A car is treated as activated only when it has a carStatus object and a non-empty
        // activeTime; otherwise it gets label 5 and the gray icon, and no expiry, speed or
        // position check runs.
        if (item.carStatus != null && item.activeTime != null && !TextUtils.isEmpty(item.activeTime)) {
            carStatus(holder, item)
        } else {
            showCarStatus(holder, 5)
            setImageId(holder, 0)
        }
        // The flip is written to the bound item itself before the listener runs, so the callback
        // already sees the new isCorrelation value.
        holder.itemView.setOnClickListener { view: View? ->
            //取反
            item.isCorrelation = !item.isCorrelation
            if (item.isCorrelation) {
                holder.ivYesorNo.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.icon_car_yes_not))
            } else {
                holder.ivYesorNo.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.icon_car_not))
            }
            mOnClickItemListener.onCarCorrelationChanged(
                item
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun carStatus(holder: CarViewHolder, data: CorrelationCarBean.BoundCarsBean) {
        // This stays 0 for an online car that is moving, which leaves tvSpeed as the visible
        // label.
        var status = 0
        //到期时间
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // If a parse below throws, the catch leaves this at the moment of binding, and the expiry
        // check runs against that value.
        var expiryDate = Date()
        try {
            // The earlier of the two expiry dates is chosen. If only one is non-empty, that one is
            // used; if both are empty, the result is empty. When both parse, serviceTime is kept
            // only if it is strictly earlier, so equal dates keep customExpireTime.
            serviceTime = when {
                TextUtils.isEmpty(data.serviceTime) || TextUtils.isEmpty(data.customExpireTime) -> data.serviceTime.takeIf { !TextUtils.isEmpty(it) }
                    ?: data.customExpireTime.takeIf { !TextUtils.isEmpty(it) } ?: ""

                else -> {
                    val serviceTimeParsed = sdf.parse(data.serviceTime)
                    val customExpireTimeParsed = sdf.parse(data.customExpireTime)
                    if (serviceTimeParsed.before(customExpireTimeParsed)) data.serviceTime else data.customExpireTime
                }
            }

            // With no date at all, the method returns here before setting any label or icon.
            if (TextUtils.isEmpty(serviceTime)) return
            expiryDate = sdf.parse(serviceTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Expiry outranks every other state: a serviceState of 1 or a near expiry gives label 4
        // whatever the online flag, position or speed, while showCarImage still picks the icon
        // from live status.
        if (data.serviceState == 1 || ExpiryUtil.isNearExpiry(expiryDate)) {
            //服务到期
            status = 4
        } else {
            //车辆在线
            if (data.carStatus.online == 1) {
                //无定位
                if (data.carStatus.lat == 0.0 && data.carStatus.lon == 0.0) {
                    // Only an exact 0.0 for both latitude and longitude counts as no fix; a car
                    // with just one zero coordinate still counts as located.
                    status = 3
                    //速度(120以上车速)
                } else if (data.carStatus.speed > 120) {
                    // Example: speed 130 is above 120, so the formatted value gets the
                    // abnormal-speed prefix when showStatusLabel is on, while status stays 0 and
                    // tvSpeed is shown.
                    var speed = AppCommonUtils.formatMileageWithUnit(data.carStatus.speed.toString(), true)
                    if (EnvUtils.showStatusLabel()) speed =
                        context.getString(R.string.display_speed_abnormal) + " " + speed
                    holder.tvSpeed.text = speed
                    //速度(正常车速 显示速度)
                } else if (data.carStatus.speed > 0) {
                    var speed = AppCommonUtils.formatMileageWithUnit(data.carStatus.speed.toString(), true)
                    if (EnvUtils.showStatusLabel()) speed = context.getString(R.string.display_speed) + " " + speed
                    holder.tvSpeed.text = speed
                    //已停留时间
                } else {
                    // A speed of 0 or less counts as stopped, and staticTime is turned into the
                    // elapsed time shown in the dwell label.
                    var time = DateUtils.formatTimeSince(data.carStatus.staticTime)
                    if (EnvUtils.showStatusLabel()) time = context.getString(R.string.back_statc_time) + " " + time
                    holder.tvStatuc.text = time
                    status = 1
                }
                //车辆离线
            } else {
                // Any online value other than 1 is treated as offline, with the elapsed time
                // measured from heartTime.
                var time = DateUtils.formatTimeSince(data.carStatus.heartTime)
                if (EnvUtils.showStatusLabel()) time = context.getString(R.string.offline) + " " + time
                holder.tvOffStatuc.text = time
                status = 2
            }
        }
        showCarStatus(holder, status)
        showCarImage(data, holder)
    }

    /**
     * 根据在线状态、定位和速度设置车辆图标
     */
    private fun showCarImage(data: CorrelationCarBean.BoundCarsBean, holder: CarViewHolder) {
        // This follows carStatus's branches but skips the expiry and speed-limit checks: offline
        // gives 0, online with both coordinates at 0.0 gives 3, online and moving gives 2, and
        // online and stopped gives 1.
        var index = 0
        if (data.carStatus.online == 1) {
            //无定位
            if (data.carStatus.lat == 0.0 && data.carStatus.lon == 0.0) {
                setImageId(holder, 3)
                return
            }
            index = if (data.carStatus.speed > 0) 2 else 1
        }
        setImageId(holder, index)
    }

    /**
     * 设置状态的图片
     *
     * @param holder
     * @param status 0：离线或未激活  1：在线静止  2：在线行驶  3：无定位
     */
    private fun setImageId(holder: CarViewHolder, status: Int) {
        // status must be 0..3; any other value throws ArrayIndexOutOfBoundsException.
        holder.carImg.setImageDrawable(carIcons[status])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_car, parent, false)
        return CarViewHolder(view)
    }

    /**
     * The row's views are looked up once when the holder is created; the six label views are the
     * ones showCarStatus switches between.
     */
    class CarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val carImg: ImageView = itemView.findViewById(R.id.iv_car)
        val tvCarName: TextView = itemView.findViewById(R.id.tv_car_name)
        val ivYesorNo: ImageView = itemView.findViewById(R.id.iv_check)
        val tvSpeed: TextView = itemView.findViewById(R.id.tv_speed)

        /**
         * 静止时间。
         */
        val tvStatuc: TextView = itemView.findViewById(R.id.tv_static_time)

        /**
         * 离线时间
         */
        val tvOffStatuc: TextView = itemView.findViewById(R.id.tv_offline_time)

        val tvNolocation: TextView = itemView.findViewById(R.id.tv_no_location)

        val tvInactivated: TextView = itemView.findViewById(R.id.tv_inactivated)
        val layExpiry: LinearLayout = itemView.findViewById(R.id.ll_expired)
    }

    interface OnItemClickListener {
        /**
         * 关联车辆：点击了某一辆车的“关联或不关联”
         * 回调接口
         *
         * @param data 车辆本身的数据信息
         */
        fun onCarCorrelationChanged(data: CorrelationCarBean.BoundCarsBean)
    }
}
