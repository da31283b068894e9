/*
 * Lets list adapters build each row from a view binding: onCreateDefViewHolder asks the subclass's
 * createBinding for a binding inflated against the parent and wraps it in a BindingViewHolder.
 */
package com.valrevan.immediateposition.core.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Layout id 0 is passed because rows come from createBinding instead.
 */
abstract class BaseBindingAdapter<VB: ViewBinding, T>(data: MutableList<T>? = null): BaseQuickAdapter<T, BindingViewHolder<VB>>(0, data) {
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VB> {
        return BindingViewHolder(createBinding(LayoutInflater.from(parent.context), parent))
    }

    abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup): VB
}
