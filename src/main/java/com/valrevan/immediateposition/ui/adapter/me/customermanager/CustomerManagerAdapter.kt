/*
 * Lists customers from a dealer search, showing each one's name and user name, and reports the
 * tapped customer to the hosting context. The context passed to the constructor must implement
 * CustomerSelectListener, because the adapter casts it once when it is built and calls it on every
 * tap.
 */
package com.valrevan.immediateposition.ui.adapter.me.customermanager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchCustomer
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

class CustomerManagerAdapter(context: Context) : BaseRvAdapter(context) {

    /**
     * If the context does not implement CustomerSelectListener, this cast throws
     * ClassCastException while the adapter is being constructed.
     */
    private val listener: CustomerSelectListener = context as CustomerSelectListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CustomerViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_search_customer, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position] as DealerSearchCustomer
        val viewHolder = holder as CustomerViewHolder
        viewHolder.nameView.text = data.name
        viewHolder.accountView.text = data.userName
        viewHolder.itemView.setOnClickListener {
            // position is the index captured when this holder was last bound, and it goes out
            // together with the customer read from items at that same index.
            listener.onCustomerSelected(data, position)
        }
    }

    class CustomerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.NameTv)
        val accountView: TextView = itemView.findViewById(R.id.accountTv)
    }

    interface CustomerSelectListener {

        fun onCustomerSelected(customer: DealerSearchCustomer, position: Int)

    }

}
