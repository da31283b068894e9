package com.valrevan.immediateposition.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.R;

/**
 * Edit text that refuses a paste when the current text plus the first clip item's text would
 * exceed 130 characters.
 */
public class NoPasteWithLimitEditText extends androidx.appcompat.widget.AppCompatEditText {

    public NoPasteWithLimitEditText(Context context) {
        super(context);
    }

    public NoPasteWithLimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoPasteWithLimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.hasPrimaryClip()) {
                ClipData clipData = clipboard.getPrimaryClip();
                if (clipData != null && clipData.getItemCount() > 0) {
                    CharSequence clipText = clipData.getItemAt(0).getText();
                    if (clipText != null) {
                        String textToPaste = clipText.toString();
                        int currentLength = getText().toString().length();
                        // The whole current length is counted, with nothing subtracted for a
                        // selection the paste would replace. For example, 120 characters plus 11
                        // pasted gives 131 and is refused, while 10 pasted gives 130 and is
                        // allowed.
                        if (currentLength + textToPaste.length() > 130) {
                            // 输入内容长度超过限制，禁止粘贴
                            ToastUtils.showShort(R.string.str_input_beyond_max_length);
                            Toast.makeText(getContext(), "输入内容长度超过限制，无法粘贴", Toast.LENGTH_SHORT).show();
                            return false;  // 干预粘贴操作
                        }
                    }
                }
            }
        }
        // Other menu items, and pastes with no readable text, go to the default handling
        // unchanged.
        return super.onTextContextMenuItem(id);  // 继续使用系统的粘贴逻辑
    }
}
