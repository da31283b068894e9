/*
 * A single flag, passwordVisible, is turned by applyVisibility into the input type and the
 * activated state. The constructor applies it once so the field starts hidden, and a tap on the
 * end icon flips it.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Password field: the text starts hidden, and a tap on the end icon (the layout's drawableEnd)
 * shows or hides it again.
 */
public class LoginPasswordInputView extends AppCompatEditText {

    private boolean passwordVisible = false;

    public LoginPasswordInputView(Context context) {
        this(context, null);
    }

    public LoginPasswordInputView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LoginPasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyVisibility();
    }

    public boolean isPasswordVisible() {
        return passwordVisible;
    }

    public void setPasswordVisible(boolean visible) {
        passwordVisible = visible;
        applyVisibility();
    }

    private void applyVisibility() {
        // The cursor is saved because changing the input type can move it; it is restored only
        // while it still lies inside the text.
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT | (passwordVisible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Activated mirrors the flag so a state-list end drawable can switch between its shown and
        // hidden icons.
        setActivated(passwordVisible);
        if (selection >= 0 && getText() != null && selection <= getText().length()) setSelection(selection);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the relative compound drawables is the end drawable.
        Drawable end = getCompoundDrawablesRelative()[2];
        // A tap counts when it lifts inside the icon strip left of the end padding. For example,
        // width 300, paddingEnd 20 and a 40 px icon give x ≥ 240; that tap is consumed.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingEnd() - end.getBounds().width()) {
            setPasswordVisible(!passwordVisible);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
