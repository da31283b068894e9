/*
 * Lists car groups, each row showing the group name, its car count, a check icon telling whether
 * every car in it is correlated and, once its cars are loaded, a nested CarAdapter list. The ids
 * of unchecked cars live in the hosting activity's selectedCarIds: each bind rewrites every car's
 * flag from that list, and each car tap updates it. Checking a whole group and loading a group's
 * cars are both handed to mOnClickItemListener.
 */
package com.valrevan.immediateposition.ui.adapter.me.fence

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ResourceUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.ui.TouchAreaExpander
import com.valrevan.immediateposition.data.entity.car.CorrelationCarBean
import com.valrevan.immediateposition.ui.activity.me.fence.CorrelationCarActivity
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class CorrelationCarAdapter(context: Context) : BaseRvAdapter(context) {

    /**
     * Constructing the adapter throws ClassCastException unless the context is a
     * CorrelationCarActivity, which supplies selectedCarIds and the search state.
     */
    val activity: CorrelationCarActivity = context as CorrelationCarActivity
    lateinit var mOnClickItemListener: CorrelationListener
    /**
     * The last position bound with its cars loaded. It starts at -1, so until a group has been
     * drawn expanded, a tap on a group without cars asks for them.
     */
    private var expandedPosition = -1

    /**
     * A null car list counts as all correlated, and so does an empty one. The loop stops at the
     * first false flag, so cars flagged true, false, true give false after two checks.
     */
    private fun isAllCorrelated(data: CorrelationCarBean): Boolean {
        var all = true
        if (data.boundCars != null) {
            for (boundCars in data.boundCars) {
                if (!boundCars.isCorrelation) {
                    all = false
                    break
                }
            }
        }
        return all
    }

    private fun bindCheckIcon(checkIcon: ImageView, data: CorrelationCarBean) {
        val all = isAllCorrelated(data)
        checkIcon.setImageResource(if (all) R.drawable.icon_car_yes_not else R.drawable.icon_car_not)
        checkIcon.contentDescription = context.getString(if (all) R.string.cancle_all_correlate else R.string.all_correlate)
    }

    private fun bindCarList(holder: CorrelationViewHolder, data: CorrelationCarBean) {
        if (data.boundCars == null) return
        // A fresh CarAdapter is built on every bind, so car rows start from the flags that
        // syncCorrelation has just set.
        val adapter = CarAdapter(context)
        holder.carList.layoutManager = LinearLayoutManager(context)
        holder.carList.adapter = adapter
        adapter.mOnClickItemListener = object : CarAdapter.OnItemClickListener {
            override fun onCarCorrelationChanged(car: CorrelationCarBean.BoundCarsBean) {
                // 注意此处的逻辑，勾上需要删除，没勾上需要添加
                if (car.isCorrelation) {
                    // selectedCarIds holds the cars that are not correlated, matching
                    // syncCorrelation: a car just checked is removed, a car just unchecked is
                    // added, and the contains test keeps each id from being added twice.
                    if (activity.selectedCarIds.contains(car.carId)) {
                        activity.selectedCarIds.remove(car.carId)
                    }
                } else {
                    if (!activity.selectedCarIds.contains(car.carId)) {
                        activity.selectedCarIds.add(car.carId)
                    }
                }
                // The group icon is redrawn after every car change, so checking the last unchecked
                // car turns it into the all-checked icon.
                bindCheckIcon(holder.checkIcon, data)
            }
        }
        adapter.setData(data.boundCars)
    }

    /**
     * 根据查询得到的已选车辆id重新设定关联状态
     */
    private fun syncCorrelation(data: CorrelationCarBean) {
        // Each car counts as correlated exactly when its id is absent from selectedCarIds, which
        // overrides whatever flag it held before.
        for (boundCars in data.boundCars ?: return) {
            boundCars.isCorrelation = !activity.selectedCarIds.contains(boundCars.carId)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(iholder: RecyclerView.ViewHolder, position: Int) {
        iholder.setIsRecyclable(false)
        val holder = iholder as CorrelationViewHolder
        val data = items[position] as CorrelationCarBean
        //根据查询得到的已选车辆id重新设定关联状态
        syncCorrelation(data)
        holder.tvCarSum.text = "(" + data.carNum + ")"
        holder.tvGroupName.text = context.resources.getString(R.string.group_name) + "：" + data.name
        bindCheckIcon(holder.checkIcon, data)
        // A group whose cars are not loaded is drawn collapsed; a group with cars is always drawn
        // expanded on bind and becomes expandedPosition.
        if (data.boundCars == null) {
            holder.ivExpand.setImageDrawable(ResourceUtils.getDrawable(R.drawable.btn_correlate_card_in))
            holder.carList.visibility = View.GONE
            holder.line.visibility = View.VISIBLE
        } else {
            holder.ivExpand.setImageDrawable(ResourceUtils.getDrawable(R.drawable.btn_correlate_card_out))
            bindCarList(holder, data)
            holder.carList.visibility = View.VISIBLE
            holder.line.visibility = View.INVISIBLE
            expandedPosition = position
        }
        // The requested value is the opposite of the current all-checked state: true when at least
        // one car is unchecked, false when all are. The icon and nested list are redrawn after the
        // callback so they show any change it made.
        holder.checkIcon.setOnClickListener { view: View? ->
            mOnClickItemListener.onCorrelationChanged(data, !isAllCorrelated(data))
            if (data.boundCars != null) {
                bindCheckIcon(holder.checkIcon, data)
                if (holder.carList.adapter != null) {
                    holder.carList.adapter!!.notifyDataSetChanged()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        TouchAreaExpander.instance.expandTouchArea(holder.checkIcon, 13, 13)
        // During a search with a non-empty keyword, a tap only shows or hides the car list,
        // leaving the arrow and divider unchanged and never asking for cars.
        holder.itemView.setOnClickListener { view: View ->
            if (activity.isSearching && activity.searchKeyword != null && activity.searchKeyword!!.isNotEmpty()) {
                if (holder.carList.visibility == View.VISIBLE) {
                    holder.carList.visibility = View.GONE
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return@setOnClickListener
                } else {
                    holder.carList.visibility = View.VISIBLE
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return@setOnClickListener
                }
            }
            // Example: with expandedPosition 0, a tap on position 3 whose cars are null asks the
            // listener for them, while a tap on a row with cars toggles its list, divider and
            // arrow.
            if (expandedPosition != position && data.boundCars == null) {
                mOnClickItemListener.onExpandRequested(data)
            } else {
                //隐藏
                if (holder.carList.visibility == View.VISIBLE) {
                    holder.carList.visibility = View.GONE
                    holder.line.visibility = View.VISIBLE
                    holder.ivExpand.setImageDrawable(ResourceUtils.getDrawable(R.drawable.btn_correlate_card_in))
                    //显示
                } else {
                    holder.carList.visibility = View.VISIBLE
                    holder.line.visibility = View.INVISIBLE
                    holder.ivExpand.setImageDrawable(ResourceUtils.getDrawable(R.drawable.btn_correlate_card_out))
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_correlation_equipment, parent, false)
        return CorrelationViewHolder(view)
    }

    class CorrelationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkIcon: ImageView = itemView.findViewById(R.id.iv_check)
        val tvGroupName: TextView = itemView.findViewById(R.id.tv_name)
        val tvCarSum: TextView = itemView.findViewById(R.id.tv_number)
        val ivExpand: ImageView = itemView.findViewById(R.id.iv_expand)
        val carList: RecyclerView = itemView.findViewById(R.id.rv_car)
        val line: View = itemView.findViewById(R.id.line_parent)
    }

    interface CorrelationListener {
        /**
         * 关联车辆
         * 模糊查询（前端模糊）  回调调入的参数
         *
         * @param data
         * @param yesOrNo true:是  false:否
         */
        fun onCorrelationChanged(data: CorrelationCarBean, yesOrNo: Boolean)

        /**
         * 当前要展开的条目没有数据，需要在没有展开的并且有车辆数据的条目上，获取点击事件，隐藏车辆显示没有车辆的时候
         */
        fun onExpandRequested(data: CorrelationCarBean)
    }
}
