/*
 * Shows a popup window with the given text in its content view; the cancel and ok buttons both
 * only close it, so neither reports a choice back.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.valrevan.immediateposition.R

class AppVersionPop(cxt: FragmentActivity, content: String) : BaseWindow(cxt) {

    private var tvContent: TextView
    init {
        setLayout(R. layout.pop_version)
        tvContent = mainView.findViewById(R.id.tv_content)
        tvContent.text = content
        mainView.findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            dismiss()
        }
        mainView.findViewById<TextView>(R.id.okBtn).setOnClickListener {
            dismiss()
        }
    }

}
