/*
 * A bottom popup that shows a wheel picker over the given item labels under a title. Confirming
 * stores the selected position in value, passes it to callBack and dismisses. The close icon
 * dismisses without calling back. Views are bound in onCreate, and initView runs before
 * initListener because the listeners use mBinding.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import com.lxj.xpopup.core.BottomPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.XpopupPickViewBinding
import com.valrevan.immediateposition.ui.widget.view.pickerview.adapter.NumberAdapter
import com.valrevan.immediateposition.ui.widget.view.pickerview.widget.DefaultCenterDecoration
import com.blankj.utilcode.util.ColorUtils

class PickViewXPopup : BottomPopupView {

    constructor(
        context: Context,
        item: List<String>,
        value: Int,
        title: String,
        popupHeight:Int?=null,
        callBack: ((Int) -> Unit)?=null
    ) : super(context) {
        this.item = item
        this.title = title
        this.value = value
        this.callBack = callBack
        this.popupHeight = popupHeight
    }

    val item: List<String>
    private val callBack: ((Int) -> Unit)?
    var value: Int
    val title: String
    private val popupHeight:Int?
    private lateinit var mBinding: XpopupPickViewBinding

    override fun getImplLayoutId(): Int = R.layout.xpopup_pick_view

    /**
     * A null popupHeight falls back to the library's default height.
     */
    override fun getPopupHeight(): Int {
        return popupHeight?:super.getPopupHeight()
    }

    override fun onCreate() {
        super.onCreate()
        initView()
        initListener()
    }

    private fun initListener() {
        mBinding.tvEnter.setOnClickListener {
            // value is updated before the callback, so reading value after confirmation gives the
            // chosen position.
            value = mBinding.pickerView.selectedPosition
            callBack?.invoke(value)
            dismiss()
        }

        mBinding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    private fun initView() {
        mBinding = XpopupPickViewBinding.bind(popupImplView)
        mBinding.tvTitle.text = title

        // The formatter below replaces the adapter's own row text with the matching label.
        val adapter = NumberAdapter(1, item.size)
        mBinding.pickerView.adapter = adapter
        mBinding.pickerView.apply {
            gradientHeight(16, 16)
            //是否循环滚动
            setIsCirculation(false)
            //文字的颜色和分割线的颜色
            setColor(ColorUtils.getColor(R.color.color_999), ColorUtils.getColor(R.color.color_main))
            setCanTap(false)
//          设置中心移动文字的样式
            setCenterDecoration(
                DefaultCenterDecoration(context)
                    .setLineColor(ColorUtils.getColor(R.color.white)).setLineWidth(0f)
                    .setDrawable(AppCompatResources.getDrawable(context, R.drawable.item_diving_line))
            )
            // Positions below the adapter's item count show item[position]. Any other position
            // shows the adapter's value as text.
            setFormatter { pickerView, position, item ->
                when (position < (adapter.getItemCount())) {
                    true -> this@PickViewXPopup.item[position]
                    false -> item.toString()
                }
            }
            // value is treated as a zero-based position into item, the same indexing the formatter
            // and tvEnter use.
            setSelectedPosition(value, false)
        }
    }
}
