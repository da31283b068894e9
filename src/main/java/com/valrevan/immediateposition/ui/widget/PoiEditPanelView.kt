/*
 * A panel for editing a point of interest's name, group, icon type and remark. setPointPlaces
 * keeps the caller's object as pointPlaces, which later edits change in place, and copies its
 * fields into editPlaces as a snapshot. Clicks are passed to PanelClickListener. The caller then
 * supplies new values through setPoiName, setRemarks and setPoiGroup. Reset copies the snapshot
 * back and restores originalGroupId. Construction must run findViews, bindClickListeners and
 * initPanel before any setter that touches the views or the icon adapter.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.pointinterest.PointIconTypeBean
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces
import com.valrevan.immediateposition.ui.adapter.me.pointinterest.PoiEditorPanelIconAdapter

class PoiEditPanelView constructor(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {


    /**
     * Inflating with this as the root attaches the layout here and returns this view, so the
     * lookups in findViews search this panel.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.layout_poi_edit_panel, this)

    private lateinit var tvPoiNameTitle: TextView
    private lateinit var tvPoiNameContent: TextView
    private lateinit var flGroupName: FrameLayout
    private lateinit var tvGroupName: TextView
    private lateinit var rvIcon: RecyclerView

    private lateinit var llRemark: LinearLayout

    private lateinit var tvReset: TextView
    private lateinit var tvSave: TextView

    var mPanelClickListener: PanelClickListener? = null

    // 所选分组id
    private var originalGroupId = "0"
    /**
     * "0" is the default group; setPoiGroup shows the localised default label for it.
     */
    private var groupId = "0"

    /**
     * This is the group that reset returns to. It is tracked separately from groupId, which
     * changes with each selection.
     */
    fun setOriginalGroupId(groupId: String) {
        originalGroupId = groupId
    }

    /**
     * groupId is stored even when no group matches. The label changes only when a group in the
     * shared list has this id, so with an empty list or no match the old label stays.
     */
    fun setPoiGroup(groupId: String) {
        this.groupId = groupId
        val poiGroupList: List<PointInterestGroup> =
            PointInterestGroup.instance().groupList
        if (poiGroupList.isNotEmpty()) {
            for (groupItem in PointInterestGroup.instance().groupList) {
                //根据groupId映射groupName
                if (groupItem.placeGroupId == groupId) {
                    // The default group always shows the localised label, whatever name the list
                    // gives it.
                    if (groupId == "0") {
                        tvGroupName.text = context.getString(R.string.default_group)
                    } else {
                        tvGroupName.text = groupItem.name ?: ""
                    }
                }
            }
        }
    }

    fun setPoiName(poiName: String) {
        // This writes into the object the caller passed to setPointPlaces, so the caller sees the
        // change too.
        pointPlaces.name = poiName
        tvPoiNameContent.text = poiName
    }

    fun setRemarks(remark: String) {
        pointPlaces.remark = remark
    }

    // 面板数据
    private var pointPlaces: PointPlaces = PointPlaces()
    private var editPlaces: PointPlaces = PointPlaces()

    fun setPointPlaces(poi: PointPlaces) {
        // The caller's reference is kept for live edits, while copyPlaces fills editPlaces as the
        // snapshot that reset restores.
        pointPlaces = poi
        copyPlaces(poi)
        setPoiTypeIconClicked(pointPlaces.iconType)
    }

    /**
     * This is a field-by-field copy into editPlaces by default; commitPlaces passes pointPlaces as
     * the destination to copy the other way.
     */
    private fun copyPlaces(src: PointPlaces, dst: PointPlaces = editPlaces) {
        dst.name = src.name
        dst.remark = src.remark
        dst.placeId = src.placeId
        dst.iconType = src.iconType
        dst.lon = src.lon
        dst.lat = src.lat
        dst.sequence = src.sequence
        dst.userId = src.userId
        dst.userType = src.userType
    }

    // 图标类型
    private lateinit var poiEditorPanelIconAdapter: PoiEditorPanelIconAdapter
    /**
     * The capacity of 4 matches the four icon types that addIconTypes adds.
     */
    val mPoiIconData = ArrayList<PointIconTypeBean>(4)

    private fun initPanel() {
        // poiName标题
        tvPoiNameTitle.text = context.getString(R.string.poi_name) + ":"

        // 图标类型选择
        addIconTypes()
        poiEditorPanelIconAdapter = PoiEditorPanelIconAdapter(context)
        poiEditorPanelIconAdapter.setListener(object : PoiEditorPanelIconAdapter.IconSelectListener {
            override fun onIconSelected(iconTypeBean: PointIconTypeBean) {
                // The selection highlight is updated first, then the chosen type is stored in the
                // edited object.
                setPoiTypeIconClicked(iconTypeBean.iconType)
                pointPlaces.iconType = iconTypeBean.iconType
            }
        })
        poiEditorPanelIconAdapter.setData(mPoiIconData)
        rvIcon.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        rvIcon.adapter = poiEditorPanelIconAdapter
    }

    private fun addIconTypes() {
        // Type 1 is marked selected by default until setPointPlaces selects the object's own type.
        mPoiIconData.add(PointIconTypeBean(1, R.drawable.ic_poi_arrive, true))
        mPoiIconData.add(PointIconTypeBean(2, R.drawable.ic_poi_away, false))
        mPoiIconData.add(PointIconTypeBean(3, R.drawable.ic_poi_warn, false))
        mPoiIconData.add(PointIconTypeBean(4, R.drawable.ic_poi_out_range, false))
    }

    /**
     * Only one icon can be selected: all are cleared, then the matching type is marked. A type
     * outside 1 to 4 leaves none selected, and the whole list is rebound.
     */
    private fun setPoiTypeIconClicked(iconType: Int) {
        for (iconTypeBean in mPoiIconData) {
            iconTypeBean.setClicked(false)
            if (iconTypeBean.iconType == iconType) {
                iconTypeBean.setClicked(true)
            }
        }
        poiEditorPanelIconAdapter.notifyDataSetChanged()
    }

    private fun bindClickListeners() {
        // 编辑 poi名称 按钮
        tvPoiNameContent.setOnClickListener {
            if (mPanelClickListener != null) {
                // The name shown on screen is passed on, not pointPlaces.name.
                mPanelClickListener!!.onNameEdit(tvPoiNameContent.text.toString())
            }
        }

        // 编辑 分组 按钮
        flGroupName.setOnClickListener {
            if (mPanelClickListener != null) {
                mPanelClickListener!!.onGroupSelect(groupId)
            }
        }

        // 编辑 备注 按钮
        llRemark.setOnClickListener {
            if (mPanelClickListener != null) {
                mPanelClickListener!!.onRemarkEdit(pointPlaces.remark)
            }
        }

        tvReset.setOnClickListener {
            if (mPanelClickListener != null) {
                // The snapshot is restored before the listener is called, so onReset receives
                // pointPlaces already holding the snapshot values. With no listener set, the click
                // does nothing at all.
                commitPlaces()
                mPanelClickListener!!.onReset(pointPlaces)
            }
        }

        tvSave.setOnClickListener {
            if (mPanelClickListener != null) {
                // onSave receives the edited object and the currently selected group, not
                // originalGroupId.
                mPanelClickListener!!.onSave(pointPlaces, groupId)
            }
        }
    }

    private fun findViews() {
        tvPoiNameTitle = rootView.findViewById(R.id.tv_poi_name_title)
        tvPoiNameContent = rootView.findViewById(R.id.tv_poi_name_content)
        tvGroupName = rootView.findViewById(R.id.tv_group_name)
        flGroupName = rootView.findViewById(R.id.fl_group_name)
        rvIcon = rootView.findViewById(R.id.rv_icon)
        llRemark = rootView.findViewById(R.id.ll_remark)
        tvReset = rootView.findViewById(R.id.tv_reset)
        tvSave = rootView.findViewById(R.id.tv_save)
    }

    /**
     * Restores the snapshot: it is copied into pointPlaces and the view and fields are refreshed
     * from it.
     */
    private fun commitPlaces() {
        copyPlaces(editPlaces, pointPlaces)
        groupId = originalGroupId
        setPoiTypeIconClicked(pointPlaces.iconType)
        setPoiName(pointPlaces.name)
        setRemarks(pointPlaces.remark)
        setPoiGroup(groupId)
    }

    init {
        // Views must be found before listeners are bound. initPanel creates the adapter that
        // setPoiTypeIconClicked needs later.
        findViews()
        bindClickListeners()
        initPanel()
    }

    interface PanelClickListener {
        fun onSave(poi: PointPlaces, groupId: String)

        fun onReset(poi: PointPlaces)

        fun onGroupSelect(groupId: String)

        fun onRemarkEdit(remark: String)

        fun onNameEdit(name: String)
    }
}
