/*
 * Lists users found by a search, binding the UserInformation at each position to a row. The row
 * shows the display name and an account label followed by the user name. Tapping a row passes that
 * user to the listener set with setClickListener, which must be set before any tap because the
 * lateinit field is read inside the click lambda.
 */
package com.valrevan.immediateposition.ui.adapter.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.user.UserInformation
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

class SearchUserAdapter(ctx: Context) : BaseRvAdapter(ctx) {
    lateinit var mOnClickItemListener: OnUserClickListener

    fun setClickListener(listener: OnUserClickListener) {
        mOnClickItemListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_search_user, parent, false)
        return UserViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as UserViewHolder
        // Every entry in items must be a UserInformation or this cast throws.
        val bean = items[position] as UserInformation
        viewHolder.nameView.text = bean.name
        // The text is built from the account_number string resource, then a colon and a space,
        // then userName.
        viewHolder.accountView.text =
            "${context.resources.getString(R.string.account_number)}: ${bean.userName}"
        viewHolder.itemView.setOnClickListener {
            this.mOnClickItemListener.onUserClick(bean)
        }
    }

    class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tvName)
        val accountView: TextView = itemView.findViewById(R.id.tvAccount)
    }

    interface OnUserClickListener {
        fun onUserClick(bean: UserInformation)
    }
}
