/*
 * Shows a NumberPicker of names at the bottom of the screen. A Builder writes the optional style
 * values straight into the dialog's fields, and onCreateView reads them each time the view is
 * built. Confirm stores the chosen name in selectedItem before calling the listener, so reopening
 * the same instance starts on that name.
 */
package com.valrevan.immediateposition.ui.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valrevan.immediateposition.R;

/**
 * Bottom dialog that picks one of a list of names (a card period; also the base of the version
 * picker). Confirm hands the chosen index and name to the listener; cancel just closes.
 */
public class PeriodPickerDialog extends DialogFragment {

    public interface OnItemSelectedListener {
        void onItemSelected(int position, String text);
    }

    /**
     * Never null, because setItems swaps null for an empty array. An empty array leaves the picker
     * unconfigured and makes confirm only close the dialog.
     */
    private String[] items = new String[0];
    private String selectedItem;
    private String title;
    private String confirmText;
    private String cancelText;
    /**
     * These colours are boxed so that null keeps the layout's own colour. textSize uses 0 for the
     * same purpose.
     */
    private Integer titleColor;
    private Integer textColor;
    private Integer lineColor;
    private Integer confirmTextColor;
    private Integer cancelTextColor;
    private int textSize;
    private OnItemSelectedListener listener;

    /**
     * The row with this name is shown first the next time the dialog opens; an unknown name
     * shows the first row.
     */
    public void setSelectedItem(String item) {
        this.selectedItem = item;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_period_picker, container, false);
        TextView titleTv = root.findViewById(R.id.tv_picker_title);
        TextView cancelTv = root.findViewById(R.id.tv_picker_cancel);
        TextView confirmTv = root.findViewById(R.id.tv_picker_confirm);
        View line = root.findViewById(R.id.v_picker_line);
        NumberPicker picker = root.findViewById(R.id.np_picker);

        if (title != null) titleTv.setText(title);
        if (titleColor != null) titleTv.setTextColor(titleColor);
        if (cancelText != null) cancelTv.setText(cancelText);
        if (cancelTextColor != null) cancelTv.setTextColor(cancelTextColor);
        if (confirmText != null) confirmTv.setText(confirmText);
        if (confirmTextColor != null) confirmTv.setTextColor(confirmTextColor);
        if (lineColor != null) line.setBackgroundColor(lineColor);
        if (textColor != null) picker.setTextColor(textColor);
        // textSize is in sp, and NumberPicker.setTextSize takes pixels. For example, 16 sp at a
        // scaledDensity of 3 gives 48 px.
        if (textSize > 0) picker.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);

        // Stops the picker's inner text field from taking focus, so names can only be scrolled,
        // not typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Without wrapping, scrolling stops at the first and last names.
        picker.setWrapSelectorWheel(false);
        if (items.length > 0) {
            // The range must match the array: with 4 names it is 0 to 3, one value per displayed
            // name.
            picker.setMinValue(0);
            picker.setMaxValue(items.length - 1);
            picker.setDisplayedValues(items);
            // indexOf returns 0 for a null or unknown name, so a fresh dialog starts on the first
            // row.
            picker.setValue(indexOf(selectedItem));
        }

        cancelTv.setOnClickListener(v -> dismiss());
        confirmTv.setOnClickListener(v -> {
            if (items.length > 0) {
                int position = picker.getValue();
                // Remembered before the listener runs, so the listener sees the same state as a
                // later reopen.
                selectedItem = items[position];
                if (listener != null) listener.onItemSelected(position, items[position]);
            }
            dismiss();
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The dialog window exists only once the dialog has started, so the bottom, full-width
        // placement is applied here rather than in onCreateView.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private int indexOf(String item) {
        for (int i = 0; i < items.length; i++) {
            // Each entry of items must be non-null. A null argument matches no entry and falls
            // through to 0.
            if (items[i].equals(item)) return i;
        }
        return 0;
    }

    /**
     * The settings that both pickers take; each setter returns the concrete builder.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        /**
         * Every setter writes into this one instance immediately, so a builder configures exactly
         * one dialog.
         */
        protected final PeriodPickerDialog dialog;

        protected Builder(PeriodPickerDialog dialog) {
            this.dialog = dialog;
        }

        public B setItems(String[] items) {
            dialog.items = items != null ? items : new String[0];
            // The cast is valid because each concrete builder passes its own type as B.
            return (B) this;
        }

        public B setTitle(String title) {
            dialog.title = title;
            return (B) this;
        }

        public B setTitleColor(int color) {
            dialog.titleColor = color;
            return (B) this;
        }

        public B setTextColor(int color) {
            dialog.textColor = color;
            return (B) this;
        }

        public B setLineColor(int color) {
            dialog.lineColor = color;
            return (B) this;
        }

        public B setTextSize(int sp) {
            dialog.textSize = sp;
            return (B) this;
        }

        public B setConfirmText(String text) {
            dialog.confirmText = text;
            return (B) this;
        }

        public B setConfirmColor(int color) {
            dialog.confirmTextColor = color;
            return (B) this;
        }

        public B setCancelText(String text) {
            dialog.cancelText = text;
            return (B) this;
        }

        public B setCancelColor(int color) {
            dialog.cancelTextColor = color;
            return (B) this;
        }

        public B setOnItemSelectedListener(OnItemSelectedListener listener) {
            dialog.listener = listener;
            return (B) this;
        }
    }

    public static class PeriodPickerBuilder extends Builder<PeriodPickerBuilder> {
        public PeriodPickerBuilder() {
            // Each builder makes a fresh dialog, and build returns that same instance every time
            // it is called.
            super(new PeriodPickerDialog());
        }

        public PeriodPickerDialog build() {
            return dialog;
        }
    }
}
