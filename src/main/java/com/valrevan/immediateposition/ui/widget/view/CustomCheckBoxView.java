/*
 * A check box that clears its background and draws a fixed-size app drawable as its left compound
 * drawable. Every constructor runs the same setup, so instances built in code and inflated from
 * XML look the same.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import com.valrevan.immediateposition.R;

public class CustomCheckBoxView extends AppCompatCheckBox {
    public CustomCheckBoxView(@NonNull Context context) {
        super(context);
        setupDrawable(context);
    }

    /**
     * Clears the background, then makes the drawable a square of the configured dimension before
     * setting it. setCompoundDrawables draws with the bounds already on the drawable, so without
     * setBounds it would not show.
     */
    public void setupDrawable(Context context) {
        setBackground(null);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_custom_check_box_drawable);
        if (drawable != null) {
            float size = getResources().getDimensionPixelSize(R.dimen.dimen_custom_check_box_size);
            drawable.setBounds(0, 0, (int) size, (int) size);
            setCompoundDrawables(drawable, null, null, null);
        }
    }

    public CustomCheckBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupDrawable(context);
    }

    public CustomCheckBoxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupDrawable(context);
    }
}
