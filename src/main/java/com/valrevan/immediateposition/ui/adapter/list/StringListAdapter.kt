/*
 * Lists plain strings through BaseQuickAdapter, putting each one in the name view with the status
 * icon shown.
 */
package com.valrevan.immediateposition.ui.adapter.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valrevan.immediateposition.R

class StringListAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_string_list){

    init {
        // Taps on the icon go to the adapter's child click listener.
        addChildClickViewIds(R.id.tvStatusIcon)
    }
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvMachineName, item)
        holder.setVisible(R.id.tvStatusIcon, true)
    }
}
