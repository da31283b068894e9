package com.valrevan.immediateposition.ui.widget.view.pickerview.adapter;

import com.valrevan.immediateposition.ui.widget.view.pickerview.widget.PickerView;

/**
 * The whole numbers from min to max (both included) as PickerView items.
 */
public class NumberAdapter extends PickerView.Adapter<Integer> {

    private final int min;
    private final int max;

    public NumberAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemCount() {
        return Math.max(0, max - min + 1);
    }

    @Override
    public Integer getItem(int position) {
        return min + position;
    }
}
