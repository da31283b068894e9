/*
 * A search bar that inflates its own layout and passes each query, with an include-sub flag, to
 * one OnSearchListener. Queries are sent when the search text view is tapped, on the keyboard's
 * search action or an Enter key-down, and when the sub flag is clicked; the last two fire only
 * while realTimeSearch is true. A text watcher shows the clear icon while the field holds text.
 * Events that arrive before setOnSearchListener is called are dropped, because every callback goes
 * through the nullable listener.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.baseframe.AppContextProvider
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.databinding.LayoutSearchViewBinding

class SearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var realTimeSearch = true
    var etSearch: EditText
    private var listener: OnSearchListener? = null
    private var includeSub = false
    private var showClear = false
    /**
     * Lazy, but first read in init, so the layout is inflated into this view during construction.
     */
    private val binding by lazy {
        LayoutSearchViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        etSearch = binding.etSearch
        binding.tvSearch.setOnClickListener {
            listener?.onSearch(binding.etSearch.text.toString(), includeSub)
        }
        binding.ivCloseSearch.setOnClickListener {
            binding.etSearch.setText("")
        }
        // Search on the IME search action or on an Enter key press
        binding.etSearch.setOnEditorActionListener { view, i, keyEvent ->
            var handled = false
            // && binds tighter than ||, so the IME search action alone is enough, while a key must
            // be Enter on ACTION_DOWN; the key-up returns false.
            if (i == EditorInfo.IME_ACTION_SEARCH || keyEvent!=null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_DOWN) {
                val searchText = view.text.toString()
                // The keyboard closes before the blank check, so it is hidden even when the search
                // is refused.
                val imm = AppContextProvider.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // Text such as "   " trims to empty: a toast appears, false is returned and the
                // listener is not called.
                if (searchText.trim().isEmpty()) {
                    ToastUtils.showShort(StringUtils.getString(R.string.please_enter_your_search_string))
                    return@setOnEditorActionListener handled
                }
                // With realTimeSearch off, the action is still consumed but no query is sent.
                if (realTimeSearch)
                    listener?.onSearch(searchText, includeSub)
                handled = true
            }
            handled
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each change rebinds the clear icon's click action; tapping the icon empties the
            // text, which re-enters here and hides the icon.
            override fun afterTextChanged(editable: Editable?) {
                if (editable == null || editable.isEmpty()) {
                    showClear = false
                    setCloseHidden()
                } else {
                    setCloseShown()
                }
            }
        })
        binding.tvSubFlag.setOnClickListener {
            // The checked state read here is reused by every later search.
            includeSub = binding.tvSubFlag.isChecked
            if (realTimeSearch)
                listener?.onSearch(binding.etSearch.text.toString(), includeSub)
            ToastUtils.showShort(if (includeSub) StringUtils.getString(R.string.have_opened_include_sub_user_device, StringUtils.getString(R.string.include_sub_user)) else StringUtils.getString(R.string.have_closed_include_sub_user_device, StringUtils.getString(R.string.include_sub_user)))
            if (includeSub){
                ClickTracker.instance.trackClick("profile_devicemanagement_enableincludesub_tap")
            } else {
                ClickTracker.instance.trackClick("profile_devicemanagement_disableincludesub_tap")
            }
        }
        binding.tvSearch.setOnClickListener {
            listener?.onSearch(binding.etSearch.text.toString(), includeSub)
        }
        binding.ivScan.setOnClickListener {
            listener?.onScanClick()
        }
    }

    /**
     * INVISIBLE keeps the icon's space, so the input field does not shift.
     */
    private fun setCloseHidden() {
        binding.ivCloseSearch.visibility = View.INVISIBLE
        binding.ivCloseSearch.setOnClickListener {
            showClear = false
        }
    }

    private fun setCloseShown() {
        binding.ivCloseSearch.visibility = View.VISIBLE
        showClear = true
        binding.ivCloseSearch.setOnClickListener {
            binding.etSearch.setText("")
            binding.etSearch.clearFocus()
        }
    }

    fun setOnSearchListener(listener: OnSearchListener) {
        this.listener = listener
    }

    /**
     * Gates only the keyboard and sub-flag searches; a tap on the search text view always sends a
     * query.
     */
    fun setRealTimeSearch(realTimeSearch: Boolean) {
        this.realTimeSearch = realTimeSearch
    }

    /**
     * Setting isChecked directly runs no click listener, so no search, toast or tracking happens
     * here.
     */
    fun setSubFlag(include: Boolean) {
        includeSub = include
        binding.tvSubFlag.isChecked = include
    }

    fun setVisibleSub(visible: Boolean) {
        if (visible)
            binding.tvSubFlag.visibility = View.VISIBLE
        else
            binding.tvSubFlag.visibility = View.GONE
    }

    interface OnSearchListener {
        fun onScanClick()

        fun onSearch(key: String, includeSub: Boolean = false)
    }
}
