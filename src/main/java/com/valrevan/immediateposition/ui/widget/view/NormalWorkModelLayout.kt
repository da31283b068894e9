/*
 * Inflates a fixed row layout with a title, a trailing image and a separator. It can only be
 * created from code, since its one constructor takes no attributes. setTitle writes the title
 * text, and callers reach the trailing image through endImageView, which only this class can
 * reassign.
 */
package com.valrevan.immediateposition.ui.widget.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valrevan.immediateposition.R

class NormalWorkModelLayout(cxt: Context) : ConstraintLayout(cxt) {
    lateinit var endImageView: ImageView
        private set
    private lateinit var titleView: TextView
    private lateinit var separatorView:View


    init {
        LayoutInflater.from(context).inflate(R.layout.view_normal_work_model_layout, this, true)
        titleView = findViewById(R.id.tv_title)
        endImageView = findViewById(R.id.iv_right)
        separatorView = findViewById(R.id.v_middle_separator)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

}
