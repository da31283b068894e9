/*
 * Shows a centered dialog whose window is sized to the screen width minus 42dp of margin, with a
 * transparent window background. It closes when its submit button is tapped, and each click is
 * reported to the Sensors Data auto-track helper.
 */
package com.valrevan.immediateposition.motorcade.pop

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.DialogDisplacementAlarmBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class DisplacementAlarmDialog(context: Context) : Dialog(context), View.OnClickListener {
    /**
     * This is set only in initView, which runs from onCreate. Android calls that the first time
     * the dialog is shown, so reading the binding before show() throws.
     */
    private lateinit var mBinding: DialogDisplacementAlarmBinding

    private fun initView() {
        mBinding = DialogDisplacementAlarmBinding.inflate(LayoutInflater.from(context))
        mBinding.submit.setOnClickListener(this)
        setContentView(mBinding.root)
        val window = window
        if (window != null) {
            window.setGravity(Gravity.CENTER) //设置显示居中
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) //设置宽度充满全屏，高度自适应
            val params = window.attributes
            params.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(42f) //设置宽度，左右各留出边距
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //设置透明背景
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.submit -> dismiss()
        }
        // This runs after the when block, so every click is tracked, including the submit click
        // that has just dismissed the dialog.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
