/*
 * Reformats an EditText's contents as the user types: afterTextChanged strips spaces and newlines,
 * rewraps the text with a newline after every 15 characters, and writes it back only if it
 * differs. beforeTextChanged stores the cursor in cursorPosition, and afterTextChanged maps that
 * position into the rewrapped text through computeNewCursorPosition. The updating flag stops the
 * nested callback from setText from reformatting again.
 */
package com.valrevan.immediateposition.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.blankj.utilcode.util.LogUtils;

public class MultiLineWrapWatcher implements TextWatcher {
    private final EditText editText;
    private boolean updating = false;
    private int cursorPosition = 0;

    public MultiLineWrapWatcher(EditText editText) {
        this.editText = editText;
        // 确保EditText设置为多行
        editText.setSingleLine(false);
        editText.setMaxLines(Integer.MAX_VALUE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 记录当前光标位置
        cursorPosition = editText.getSelectionStart();
        LogUtils.e("cursorPositionBeforeChange: "+cursorPosition);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtils.e("onTextChanged");
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtils.e("afterTextChanged");
        // The setText call below re-enters this method while updating is set, so the nested call
        // returns at once. The finally block clears the flag, also on the empty-input return.
        if (updating) return;
        updating = true;

        try {
            String input = s.toString();
            if (input.isEmpty()) {
                return;
            }
            // trim drops leading and trailing whitespace, and the two replaces drop every space
            // and newline inside, so an earlier wrap is undone before rewrapping.
            String cleaned = input.trim();
            // 移除空格和换行符
            cleaned = cleaned.replaceAll(" ", "");
            cleaned = cleaned.replace("\n", "");

            StringBuilder formattedText = new StringBuilder();
            int length = cleaned.length();

            // 格式化字符串，每15个字符添加换行符
            for (int i = 0; i < length; i++) {
                formattedText.append(cleaned.charAt(i));
                int count = i + 1;
                // A newline follows each 15th character except the last one: 32 characters give
                // 15, newline, 15, newline, 2 (length 34), while exactly 30 give no trailing
                // newline.
                if (count % 15 == 0) {
                    if (i != length - 1) {
                        formattedText.append("\n");
                    }
                }
            }

            String newText = formattedText.toString();

            // 判断文本是否发生变化
            if (!input.equals(newText)) {
                editText.setText(newText);
                // 计算新的光标位置
                int newCursorPosition = computeNewCursorPosition(cursorPosition, input, newText);
                LogUtils.e("newCursorPosition: "+newCursorPosition);
                // 确保光标位置在新文本长度范围内
                newCursorPosition = Math.max(0, Math.min(newCursorPosition, newText.length()));
                // 重新设置光标位置
                if (editText.getText().length() >= newCursorPosition) {
                    editText.setSelection(newCursorPosition);
                }
            }
        } finally {
            updating = false;
        }
    }

    // 按光标前非换行字符的数量，在新文本中定位光标
    private int computeNewCursorPosition(int oldCursorPosition, String oldText, String newText) {
        // Example: old text of 16 unwrapped characters with the cursor after the 15th gives limit
        // 15; the walk over the rewrapped text stops at index 15, before the inserted newline. A
        // cursor at or past the old end moves to the new end.
        LogUtils.e("oldCursorPosition-->：",oldCursorPosition);
        if (oldCursorPosition >= oldText.length()) {
            return newText.length();
        }
        String oldCursorTextNoLn = oldText.substring(0, oldCursorPosition).replace("\n","");
        int limit = oldCursorTextNoLn.length();

        int pos = 0;
        int index = 0;
        while (index < newText.length() && pos < limit) {
            char c = newText.charAt(index++);
            if (c != '\n') {
                pos++;
            }
        }
        return index;
    }
}
