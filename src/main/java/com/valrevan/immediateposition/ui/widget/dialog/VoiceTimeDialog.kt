/*
 * Shows a bottom dialog listing voice duration options in a RecyclerView, and the timeMode passed
 * in decides which options appear. initData builds the adapter, a dotted-line divider and the
 * option list. Tapping an item reports a value through OnTimeSelectListener and dismisses. The
 * confirm button only dismisses and reports nothing. initView pins the card to the bottom with a
 * margin scaled to the screen width and gives the list and the button rounded backgrounds.
 */
package com.valrevan.immediateposition.ui.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baseframe.ui.dialog.BaseDialog
import com.blankj.utilcode.util.ScreenUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.ShapeDrawableUtil
import com.valrevan.immediateposition.ui.adapter.message.VoiceTimeAdapter
import com.valrevan.immediateposition.ui.widget.view.RecyclerViewDivider

/**
 * timeMode picks the option list in initData and, for 300 and 301, is the value reported back.
 */
class VoiceTimeDialog(context: Context, private val timeMode: Int) :
    BaseDialog(context, R.style.custom_bottom_dialog_theme) {

    /**
     * May stay null; a tap then just dismisses.
     */
    private var listener: OnTimeSelectListener? = null
    /**
     * Assigned in initData before setData and setListener use it.
     */
    private lateinit var adapter: VoiceTimeAdapter
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val confirmButton by lazy { findViewById<Button>(R.id.confirm_button) }

    /**
     * Returns this so the call can be chained, e.g. VoiceTimeDialog(ctx,
     * mode).setOnTimeSelectListener(l).
     */
    fun setOnTimeSelectListener(listener: OnTimeSelectListener?): VoiceTimeDialog {
        this.listener = listener
        return this
    }

    override fun initData() {
        adapter = VoiceTimeAdapter(context)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val itemDecoration = RecyclerViewDivider(mContext, DividerItemDecoration.VERTICAL, false)
        // When dotted_line cannot be loaded, setDrawable is skipped and the decoration is still
        // added.
        ContextCompat.getDrawable(mContext, R.drawable.dotted_line)?.let {
            itemDecoration.setDrawable(it)
        }
        recyclerView.addItemDecoration(itemDecoration)
        // 200 gives one option, 231 gives two, 300, 301 and 102 give none, and any other mode
        // gives all six.
        val list = when (timeMode) {
            200 -> {
                arrayOf(
                    context.getString(R.string.voice_set_030)
                )
            }

            231 -> {
                arrayOf(
                    context.getString(R.string.voice_set_030),
                    context.getString(R.string.voice_set_060)
                )
            }

            // These modes load an empty list, so no item rows are shown.
            300, 301, 102 -> {
                emptyArray<String>()
            }

            else ->
                arrayOf(
                    context.getString(R.string.voice_set_030),
                    context.getString(R.string.voice_set_060),
                    context.getString(R.string.voice_set_120),
                    context.getString(R.string.voice_set_180),
                    context.getString(R.string.voice_set_240),
                    context.getString(R.string.voice_set_300)
                )
        }

        adapter.setData(list.asList())
        // mode is whatever value the adapter passes for the tapped item.
        adapter.setListener { mode ->
            // Modes 300 and 301 report the dialog's own mode instead of the chosen item
            if (timeMode != 300 && timeMode != 301) {
                listener?.onTimeSelect(mode)
            } else {
                listener?.onTimeSelect(timeMode)
            }
            // Dismisses after reporting, whichever branch ran.
            dismiss()
        }
    }

    override fun initListener() {
        // Closes without calling the listener, so no selection is reported.
        confirmButton.setOnClickListener {
            dismiss()
        }
    }

    override fun initView() {
        findViewById<ConstraintLayout>(R.id.common).apply {
            val params = layoutParams as FrameLayout.LayoutParams
            // The margin scales as 15/375 of ScreenUtils.getScreenWidth(), multiplied before the integer division; for
            // 1080 that is 16200 / 375 = 43.
            params.bottomMargin = ScreenUtils.getScreenWidth() * 15 / 375
            layoutParams = params
        }
        window?.apply {
            // gravity is set on the current attributes object, then the whole object is assigned
            // back with the new size, so all three apply together.
            attributes.gravity = Gravity.BOTTOM
            attributes = attributes.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        recyclerView.background = ShapeDrawableUtil.createRoundRectDrawable(
            Color.parseColor("#EFEFEF"),
            10
        )
        confirmButton.background = ShapeDrawableUtil.createRoundRectDrawable(
            Color.parseColor("#FFFFFF"),
            13
        )
    }

    override fun getLayoutRes(): Int = R.layout.dialog_voice_time

    /**
     * A single callback: it receives the mode value chosen in the adapter listener above.
     */
    interface OnTimeSelectListener {
        fun onTimeSelect(timeMode: Int)
    }
}
