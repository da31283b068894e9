// Stand-in for com.jzxiang.pickerview.wheel.WheelView (jzxiang TimePickerDialog, not served).
package com.jzxiang.pickerview.wheel;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.adapters.WheelViewAdapter;
import com.jzxiang.pickerview.config.PickerConfig;

/** A wheel of the items of its adapter, on the platform's number picker. */
public class WheelView extends NumberPicker {

    private WheelViewAdapter mAdapter;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        // This stub shows its items through the platform NumberPicker, unlike the library's
        // WheelView, which is a custom View that draws its own rows.
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setConfig(PickerConfig config) {
        if (config == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(resolveColor(getContext(), config.mWheelTVSelectorColor));
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.mWheelTVSize,
                    getResources().getDisplayMetrics()));
        }
        setCyclic(config.cyclic);
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        if (adapter instanceof NumericWheelAdapter && ((NumericWheelAdapter) adapter).getConfig() != null) {
            setConfig(((NumericWheelAdapter) adapter).getConfig());
        }
        int count = adapter == null ? 0 : adapter.getItemsCount();
        String[] texts = new String[Math.max(1, count)];
        for (int i = 0; i < count; i++) {
            CharSequence text = adapter.getItemText(i);
            texts[i] = text == null ? "" : text.toString();
        }
        if (count == 0) {
            texts[0] = "";
        }
        boolean wrap = getWrapSelectorWheel();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setWrapSelectorWheel(wrap);
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return getValue();
    }

    /**
     * An index out of range is clamped to the first or last item here, whereas the library's wheel
     * wraps it when cyclic and otherwise ignores it.
     */
    public void setCurrentItem(int index) {
        setValue(Math.max(getMinValue(), Math.min(index, getMaxValue())));
    }

    /** A colour value, or the colour that a colour resource id names. */
    public static int resolveColor(Context context, int color) {
        if ((color >>> 24) == 0x7f) {
            try {
                if ("color".equals(context.getResources().getResourceTypeName(color))) {
                    return context.getColor(color);
                }
            } catch (RuntimeException e) {
                // not a resource: the number is the colour itself
            }
        }
        return color;
    }
}
