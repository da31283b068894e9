/*
 * Side column of map controls that inflates its layout at construction and forwards taps on the
 * layer and refresh views to one OperatorListener; taps are ignored while no listener is set.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.valrevan.immediateposition.databinding.LayoutRightOperationBinding

/**
 * Only a two-argument constructor exists, so an attribute set is always required.
 */
class RightOperationView(ctx: Context, attr: AttributeSet) : LinearLayout(ctx, attr) {
    var operatorListener: OperatorListener? = null
    private var binding = LayoutRightOperationBinding.inflate(LayoutInflater.from(ctx), this, true)

    init {
        initListener()
    }

    private fun initListener() {
        binding.viewLayer.setOnClickListener {
            operatorListener?.onLayerClick()
        }
        binding.viewRefresh.setOnClickListener {
            operatorListener?.onRefresh()
        }
    }

    interface OperatorListener {
        fun onLayerClick()
        fun onRefresh()
    }
}
