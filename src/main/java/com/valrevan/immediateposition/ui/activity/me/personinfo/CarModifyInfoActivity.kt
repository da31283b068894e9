/*
 * Edits one enterprise field, the name (type 1) or the email (type 4), chosen by the "type" intent
 * extra and prefilled from "content". The right-hand title button calls submit, which checks the
 * trimmed text, puts it with the enterprise id into a CommonParams and passes it to
 * viewModel.updateEnterpriseInfo. The updateResult observer then shows a toast and closes the
 * screen on success. For the name, a text watcher shows the button only while the field holds
 * text.
 */
package com.valrevan.immediateposition.ui.activity.me.personinfo

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.text.InputValidator
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.databinding.ActivityModifyInfoCarBinding
import com.valrevan.immediateposition.net.AddressResolver

/**
 * 企业名称、邮箱编辑
 */
class CarModifyInfoActivity : BaseVMActivity<ActivityModifyInfoCarBinding>() {
    /**
     * Field selector from the intent, where 1 is the enterprise name and 4 the email; defaults to
     * 1.
     */
    private var type = 1
    override fun init() {
        initListener()
    }

    override fun initView() {
        setupStatusBar()
        type = intent.getIntExtra("type", 1)
        val value = intent.getStringExtra("content") ?: ""
        bindContent(type, value)
    }

    override fun initObservers() {
        viewModel.updateResult?.observe(this) {
            if (it.isOk()) {
                onUpdateResult(true)
            } else {
                onUpdateResult(false)
            }
        }
    }


    fun initListener() {
        binding.flStart.setOnClickListener {
            finish()
        }

        // Shown here for every type, because the email type installs no watcher. The click reads
        // type when tapped, not when the listener is attached.
        showRightButton()

        binding.ivDelete.setOnClickListener { binding.etContent.setText("") }
    }


    private fun bindContent(type: Int, content: String) {
        // An empty value only sets a hint; a non-empty one is filled in with the cursor at its
        // end.
        if (content.isEmpty()) binding.etContent.hint = getString(R.string.empty_title)
        else {
            binding.etContent.setText(content)
            binding.etContent.setSelection(content.length)
        }

        when (type) {
            1 -> {
                binding.tvTitle.text = "${getString(R.string.modify)}${getString(R.string.enterprise_name)}"
                binding.titleContent.text = getString(R.string.enterprise_name)
                binding.titleContent.visibility = View.VISIBLE
                // Added after the text is set, so the prefill does not fire the watcher.
                addContentWatcher()
            }

            4 -> {
                binding.tvTitle.text = "${getString(R.string.modify)}${getString(R.string.email)}"
                binding.titleContent.visibility = View.VISIBLE
                binding.titleContent.text = getString(R.string.email)
            }
        }
    }

    private fun submit(type: Int) {
        val update = CommonParams()
        val content = binding.etContent.text.toString().trim()

        when (type) {
            1 -> {
                // Checked after trimming, so "   " counts as empty and nothing is sent, while "
                // abc  " is sent as "abc".
                if (content.isEmpty()) {
                    showToast(getString(R.string.enterprise_name_empty))
                    return
                }
                update.entName = content
            }

            4 -> {
                // The email may be left blank, which sends an empty string; any non-empty text
                // must pass InputValidator.isValidEmail.
                if (!TextUtils.isEmpty(content)) if (!InputValidator.isValidEmail(content)) {
                    showToast(getString(R.string.email_illegal))
                    return
                }
                update.email = content
            }
        }

        // For a type other than 1 or 4 no field is set, and only this id is sent.
        update.entId = AddressResolver.getEntId()

        viewModel.updateEnterpriseInfo(update)
    }


    fun onUpdateResult(data: Boolean) {
        if (data) {
            showToast(getString(R.string.edit_success))
            finish()
        } else {
            showToast(getString(R.string.edit_failure))
        }
    }


    private fun addContentWatcher() {
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Tests the raw text, so spaces alone keep the button visible; submit then rejects
                // them after trimming.
                if (!TextUtils.isEmpty(binding.etContent.text.toString())) showRightButton()
                else hideRightButton()
            }
        })
    }


    private fun showRightButton() {
        binding.flRight.visibility = View.VISIBLE
        binding.flRight.setOnClickListener {
            submit(type)
        }
    }

    private fun hideRightButton() {
        binding.flRight.visibility = View.GONE
        // An empty listener replaces the submit one, so the hidden button cannot submit.
        binding.flRight.setOnClickListener {
        }
    }

}
