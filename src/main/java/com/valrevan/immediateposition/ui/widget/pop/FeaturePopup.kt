/*
 * Presents a bottom popup with a five-column grid of the features available for one device, and
 * opens the chosen feature on tap. onCreate binds the inflated content and then fills the grid.
 * The adapter is told the device type before it receives the list, so the icons are chosen for
 * that type. A global layout listener records the content's measured height once it is non-zero,
 * and it is removed either by itself or on dismiss. Tapping an item closes the popup first and
 * then hands the device and feature type to the shared opener, using the top activity.
 */
package com.valrevan.immediateposition.ui.widget.pop

import com.blankj.utilcode.util.ActivityUtils
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.video.BackDate
import com.valrevan.immediateposition.databinding.PopFeatureListBinding
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration

class FeaturePopup(context: Context, val device: Device, val title: String) :
    BottomPopupView(context),
    OnItemClickListener {

    private lateinit var mBinding: PopFeatureListBinding
    private var mAdapter: MyAdapter? = null

    private var mPopupHeight = 0
    /**
     * Keeps listening until a layout pass gives a positive height, so passes that measure 0 before
     * the content is laid out are skipped.
     */
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            mPopupHeight = popupImplView.measuredHeight
            if (mPopupHeight > 0 && popupImplView.viewTreeObserver.isAlive) {
                popupImplView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }

    private fun initListener() {
        mBinding.tvTitle.text = title
        mBinding.ivClose.setOnClickListener {
            dismiss()
        }
        mBinding.recyclerView.layoutManager = GridLayoutManager(context, 5)
        mBinding.recyclerView.addItemDecoration(SpacingItemDecoration(0, 0, 0, 16))
        // The device type is set before setNewInstance supplies the items, so every convert call
        // already sees it rather than the default.
        mAdapter = MyAdapter().apply { setDeviceType(device.machineTypeAscription) }.apply { setOnItemClickListener(this@FeaturePopup) }
        mBinding.recyclerView.adapter = mAdapter
        mAdapter?.setNewInstance(AppCommonUtils.getFeatureList(device))
    }

    private fun initView() {
        mBinding = PopFeatureListBinding.bind(popupImplView)
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_feature_list
    }

    override fun onCreate() {
        super.onCreate()
        // initView must run first because initListener reads the lateinit binding that it creates.
        initView()
        initListener()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Removal is guarded because the listener may already have removed itself, and an observer
        // that is no longer alive cannot be used.
        if (popupImplView.viewTreeObserver.isAlive) {
            popupImplView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val feature = mAdapter?.getItem(position) ?: return
        // The popup is dismissed before the feature screen opens, and the top activity is looked
        // up at click time.
        dismiss()
        AppCommonUtils.openFeature(ActivityUtils.getTopActivity(), device, feature.type)
    }

    class MyAdapter : BaseQuickAdapter<BackDate.Feature, BaseViewHolder>(R.layout.item_gridview_feature, null) {

        /**
         * This default is used only if setDeviceType is never called; it feeds the icon lookup in
         * convert.
         */
        private var deviceType = 2

        fun setDeviceType(deviceType: Int) {
            this.deviceType = deviceType
        }

        override fun convert(holder: BaseViewHolder, item: BackDate.Feature) {
            // Every cell hides its delete icon. The label and the icon both come from the feature
            // type, and the icon also depends on deviceType.
            holder.setGone(R.id.iv_delete, true)
            holder.setText(R.id.tv_type, AppCommonUtils.getFeatureNameRes(item.type))
            holder.setImageResource(R.id.iv_logo, AppCommonUtils.getFeatureIconRes(item.type, deviceType))
        }
    }
}
