/*
 * Holds a ViewBinding in a BaseViewHolder built on the binding's root view.
 */
package com.valrevan.immediateposition.core.base

import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BindingViewHolder<VB : ViewBinding>(
    val binding: VB
) : BaseViewHolder(binding.root)
