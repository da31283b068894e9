/*
 * Lets the user edit a remark passed in through the "remark" intent extra and hands the result
 * back by posting a RemarkEditEvent on the default EventBus before closing. initView binds the
 * views and sets the title and hint. init then wires the listeners and fills the field, so it
 * depends on initView having run first. Leaving through the back button posts nothing, so the
 * receiver keeps its old remark.
 */
package com.valrevan.immediateposition.ui.activity.me.pointinterest

import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.data.event.RemarkEditEvent
import com.valrevan.immediateposition.databinding.ActivityModifyInfoBinding
import org.greenrobot.eventbus.EventBus

class PointInterestRemarkActivity : BaseVMActivity<ActivityModifyInfoBinding>() {
    private lateinit var tvTitle: TextView
    private lateinit var flBack: FrameLayout
    private lateinit var etContent: EditText
    private lateinit var ivDelete: ImageView
    private lateinit var tvSubmit: TextView
    /**
     * Holds the incoming extra, or "" when it is absent. It is not read again after initData
     * copies it into the field.
     */
    private var remark = ""

    override fun initView() {
        tvTitle = findViewById(R.id.tvTitle)
        flBack = findViewById(R.id.flStart)
        etContent = findViewById(R.id.et_content)
        ivDelete = findViewById(R.id.iv_delete)
        tvSubmit = findViewById(R.id.tvSubmit)

        tvTitle.text = getText(R.string.remark_name)
        etContent.hint = getString(R.string.not_data)

    }

    override fun init() {
        initListener()
        initData()
    }

    fun initData() {
        intent?.let {
            // getStringExtra gives null for a missing key, which becomes "" so the field starts
            // empty and the hint shows.
            remark = it.getStringExtra("remark") ?: ""
            etContent.setText(remark)
        }
    }

    fun initListener() {
        flBack.setOnClickListener {
            finish()
        }
        ivDelete.setOnClickListener {
            // Clears only the field. Nothing is sent until submit is tapped.
            etContent.setText("")
        }
        tvSubmit.setOnClickListener {
            // Posts whatever the field holds at that moment, including an empty string.
            EventBus.getDefault().post(RemarkEditEvent(etContent.text.toString()))
            finish()
        }
    }

    override fun initObservers() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the base class has already done its own setup.
        setupStatusBar()
    }

}
