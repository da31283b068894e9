/*
 * Builds a popup that offers four ways to hand off a voice URL. Icons and labels are collected in
 * parallel lists and fill a horizontal grid. A tap maps the grid position through indexAssist to a
 * branch that passes the URL to a share helper, a send intent or the clipboard. The cancel button
 * only dismisses the popup.
 */
package com.valrevan.immediateposition.ui.widget.pop

import com.valrevan.immediateposition.core.util.text.TextHelper
import android.content.Intent
import android.view.View
import android.widget.GridView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.ui.widget.share.QQShareHelper
import com.valrevan.immediateposition.ui.widget.share.WeChatShareHelper
import com.valrevan.immediateposition.ui.widget.view.horizontalGV.HorizontalGridView

class VoiceSharePop(cxt: FragmentActivity, voiceUrl: String, deviceName: String) : BaseWindow(cxt) {

    init {
        // setLayout must run first, because the lookups below dereference mainView with !! and
        // would throw if it were still null.
        setLayout(R.layout.view_share_file_list_horizontal)
        val gvShare = mainView!!.findViewById<HorizontalGridView>(R.id.gvShare)
        val cancel = mainView!!.findViewById<TextView>(R.id.cancel_pop)
        cancel.setOnClickListener { dismiss() }

        // The three lists are appended in lockstep, so entry i in each describes the same grid
        // item; adding or removing an item means touching all three.
        val titleArr = ArrayList<Int>()
        val txtList = ArrayList<CharSequence>()
        val indexAssist = ArrayList<Int>()
        txtList.add(cxt.getString(R.string.tb_share))
        titleArr.add(R.drawable.selector_share_tb)
        indexAssist.add(0)
        txtList.add(cxt.getString(R.string.alipay))
        titleArr.add(R.drawable.selector_share_alipay)
        indexAssist.add(1)
        txtList.add(cxt.getString(R.string.share_whats_app))
        titleArr.add(R.drawable.selector_share_whats_app)
        indexAssist.add(2)
        txtList.add(cxt.getString(R.string.copy_link))
        titleArr.add(R.drawable.selector_share_link)
        indexAssist.add(3)

        val my = titleArr.toIntArray()
        val ms = txtList.toTypedArray()
        gvShare.setData(my, ms, 1, 4)
        // The device name fills the format placeholder of who_is_voice_belong_to, and the result
        // is the description text for both helper-based shares.
        val rangeName = String.format(cxt.getString(R.string.who_is_voice_belong_to), deviceName)

        gvShare.setOnItemClickListener { _: GridView?, _: View?, position: Int ->
            when (indexAssist[position]) {
                0 -> WeChatShareHelper(cxt).shareWebpage(
                    voiceUrl,
                    cxt.getString(R.string.app_name), rangeName, 0
                )

                1 -> QQShareHelper(cxt).shareWebpageToQQ(
                    cxt.getString(R.string.app_name),
                    voiceUrl, rangeName
                )

                2 -> {
                    // startActivity throws when no installed app can take the intent for that
                    // package, and the catch turns this into a long toast.
                    try {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.setPackage("com.whatsapp")
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_TEXT, voiceUrl)
                        cxt.startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(cxt, cxt.getString(R.string.whatsapp_not_found), Toast.LENGTH_LONG)
                            .show()
                        e.printStackTrace()
                    }
                }

                3 -> TextHelper.copyToClipboard(cxt, voiceUrl)
            }
        }
    }
}
