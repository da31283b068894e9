/*
 * Shows each string of the list in the payment_name text view of the item_top_state_text row
 * layout.
 */
package com.valrevan.immediateposition.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valrevan.immediateposition.R

class TextAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_top_state_text) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.payment_name, item)
    }

}
