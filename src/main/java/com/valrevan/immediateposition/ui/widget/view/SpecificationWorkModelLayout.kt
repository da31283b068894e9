/*
 * Inflates a row layout with a title, a content line, a trailing image and a separator, and can
 * only be built from code because the constructor takes no attributes. setTitle and setContent
 * write straight into the two text views. endImageView can be read from outside but is assigned
 * only during init.
 */
package com.valrevan.immediateposition.ui.widget.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valrevan.immediateposition.R

class SpecificationWorkModelLayout(cxt: Context) : ConstraintLayout(cxt) {

    lateinit var endImageView: ImageView
        private set

    private lateinit var titleView:TextView
    private lateinit var contentView:TextView
    private lateinit var separatorView:View


    init {
        LayoutInflater.from(context).inflate(R.layout.view_specification_work_model_layout, this, true)
        titleView = findViewById(R.id.tv_title)
        contentView = findViewById(R.id.tv_content)
        endImageView = findViewById(R.id.iv_right)
        separatorView = findViewById(R.id.v_middle_separator)
    }

    fun setContent(content:String){
        contentView.text = content
    }

    fun setTitle(title: String){
        titleView.text = title
    }

}
