/*
 * Wraps a search row inflated from ViewSearchBinding. It shows a clear icon only while the field
 * holds text, and a scan icon once a scan callback is set. Edits pass through two TextWatchers:
 * one toggles the clear icon and the other forwards the untrimmed text to the change callback.
 * Submitting from the search button or the keyboard's search action trims the text, hides the soft
 * keyboard and then hands the keyword to the search callback. Events that arrive before a callback
 * is registered are dropped.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.valrevan.immediateposition.databinding.ViewSearchBinding

/**
 * 自定义搜索通用布局
 */
class CommonSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Declared above the init block so it is already inflated and attached when setupListeners
     * runs, because property initializers and init blocks execute in source order.
     */
    private val binding: ViewSearchBinding = ViewSearchBinding.inflate(LayoutInflater.from(context), this, true)

    private var onSearchListener: ((keyword: String) -> Unit)? = null
    private var textChangedListener: ((String) -> Unit)? = null
    private var scanListener: (() -> Unit)? = null

    init {
        setupListeners()
        // The visibility watcher fires only on later edits, so the clear icon must be hidden here
        // for the field's empty starting state.
        hideClearButton()
    }

    fun setHint(hint: String) {
        binding.etSearch.hint = hint
    }

    fun setText(text: String) {
        binding.etSearch.setText(text)
        // Places the cursor after the last character. setText also triggers both watchers, so the
        // change callback receives text set from code too.
        binding.etSearch.setSelection(text.length)
    }

    fun getText(): String = binding.etSearch.text.toString().trim()

    fun setOnSearchListener(listener: (String) -> Unit) {
        onSearchListener = listener
    }

    fun setOnAddTextChangedListener(listener: (String) -> Unit) {
        textChangedListener = listener
    }



    fun setOnScanListener(listener: () -> Unit) {
        scanListener = listener
        // Once shown here, the scan icon stays visible, since no method hides it again.
        binding.ivScan.visibility = VISIBLE
    }



    private fun setupListeners() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    binding.ivCloseSearch.visibility = VISIBLE
                } else {
                    binding.ivCloseSearch.visibility = GONE
                }
            }
        })
        // 点击关闭按钮清空搜索内容
        binding.ivCloseSearch.setOnClickListener {
            // This passes through both watchers, so the icon hides itself and the change callback
            // receives an empty string.
            binding.etSearch.setText("")
        }

        // 点击搜索按钮提交搜索
        binding.tvSearch.setOnClickListener {
            submitSearch()
        }

        // 监听输入法搜索动作
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch()
                // Returning true consumes the search action, while any other action ID returns
                // false and keeps the default handling.
                true
            } else {
                false
            }
        }

        // 监听输入变化
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Passes the raw text, spaces included, whereas searches get the trimmed form.
                textChangedListener?.invoke(s.toString())
            }
        })

        // 扫码按钮
        binding.ivScan.setOnClickListener {
            scanListener?.invoke()
        }
    }


    // 执行搜索逻辑，回调输入内容
    private fun submitSearch() {
        // For example, "  cafe " becomes "cafe". An entry made only of spaces yields an empty
        // keyword, which is still delivered to the callback.
        val keyword = binding.etSearch.text.toString().trim()
        hideKeyboard()
        onSearchListener?.invoke(keyword)
    }

    // 默认隐藏清空按钮（叉号）
    private fun hideClearButton() {
        binding.ivCloseSearch.visibility = GONE
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}
