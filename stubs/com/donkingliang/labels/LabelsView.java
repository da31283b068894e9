// Stand-in for com.donkingliang.labels.LabelsView (LabelsView 1.6): a wrapping group of selectable text labels.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its labels out in rows that wrap. A tap selects labels by the select type and calls the
 * click and select-change listeners; a selected label is drawn filled.
 */
public class LabelsView extends ViewGroup {

    public enum SelectType {
        /** Labels cannot be selected. */
        NONE,
        /** At most one label; a tap on the selected one clears it. */
        SINGLE,
        /** Exactly one label once chosen; a tap on the selected one keeps it. */
        SINGLE_IRREVOCABLY,
        /** Any number of labels. */
        MULTI
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#3884FF");
    private static final int NORMAL_BACKGROUND = Color.parseColor("#F2F3F5");
    private static final int NORMAL_TEXT = Color.parseColor("#333333");

    private final List<Object> labelData = new ArrayList<>();
    private final List<Integer> selects = new ArrayList<>();
    private SelectType selectType = SelectType.NONE;
    private OnLabelClickListener labelClickListener;
    private OnLabelSelectChangeListener selectChangeListener;
    private final int spacing;
    private final int paddingH;
    private final int paddingV;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyle) {
        // The AttributeSet goes only to the superclass in this stub; the library's LabelsView also
        // reads its own XML attributes from it, such as label text size and color, label
        // background, margins and select type.
        super(context, attrs, defStyle);
        spacing = dp(8);
        paddingH = dp(12);
        paddingV = dp(6);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, (label, position, data) -> data);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        labelData.clear();
        selects.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            TextView label = newLabel();
            label.setText(provider.getLabelText(label, i, data));
            final int position = i;
            label.setOnClickListener(v -> onLabelTapped(position));
            labelData.add(data);
            addView(label);
        }
    }

    /**
     * Every label gets the same fixed padding, 14sp text and fixed colors in this stub; the
     * library takes these from its XML attributes or from setters such as setLabelTextColor,
     * setLabelTextSize and setLabelBackgroundResource.
     */
    private TextView newLabel() {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setPadding(paddingH, paddingV, paddingH, paddingV);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, NORMAL_TEXT}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, rounded(SELECTED_COLOR));
        background.addState(new int[]{}, rounded(NORMAL_BACKGROUND));
        label.setBackground(background);
        return label;
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dp(4));
        return d;
    }

    private void onLabelTapped(int position) {
        TextView label = (TextView) getChildAt(position);
        boolean selected = selects.contains(position);
        switch (selectType) {
            case SINGLE:
                if (selected) {
                    setSelected(position, false);
                } else {
                    clearSelects(-1);
                    setSelected(position, true);
                }
                break;
            case SINGLE_IRREVOCABLY:
                if (!selected) {
                    clearSelects(-1);
                    setSelected(position, true);
                }
                break;
            case MULTI:
                setSelected(position, !selected);
                break;
            default:
                break;
        }
        if (labelClickListener != null) {
            labelClickListener.onLabelClick(label, labelData.get(position), position);
        }
    }

    private void setSelected(int position, boolean selected) {
        if (position < 0 || position >= getChildCount() || selects.contains(position) == selected) {
            return;
        }
        if (selected) {
            selects.add(position);
        } else {
            selects.remove(Integer.valueOf(position));
        }
        TextView label = (TextView) getChildAt(position);
        label.setSelected(selected);
        if (selectChangeListener != null) {
            selectChangeListener.onLabelSelectChange(label, labelData.get(position), selected, position);
        }
    }

    /** Clears every selection except {@code keep}. */
    private void clearSelects(int keep) {
        for (Integer position : new ArrayList<>(selects)) {
            if (position != keep) {
                setSelected(position, false);
            }
        }
    }

    /** NONE clears the selection; a single type keeps only the first selected label. */
    public void setSelectType(SelectType type) {
        selectType = type;
        if (type == SelectType.NONE) {
            clearSelects(-1);
        } else if (type != SelectType.MULTI && !selects.isEmpty()) {
            clearSelects(selects.get(0));
        }
    }

    public SelectType getSelectType() {
        return selectType;
    }

    /** Selects the given positions as far as the select type allows (one for the single types). */
    public void setSelects(int... positions) {
        List<Integer> list = new ArrayList<>();
        for (int position : positions) {
            list.add(position);
        }
        setSelects(list);
    }

    public void setSelects(List<Integer> positions) {
        if (selectType == SelectType.NONE || positions == null) {
            return;
        }
        boolean single = selectType == SelectType.SINGLE || selectType == SelectType.SINGLE_IRREVOCABLY;
        List<Integer> wanted = new ArrayList<>();
        for (Integer position : positions) {
            if (position != null && position >= 0 && position < getChildCount() && !wanted.contains(position)) {
                wanted.add(position);
                if (single) {
                    break;
                }
            }
        }
        if (single && wanted.isEmpty()) {
            return;
        }
        if (single) {
            clearSelects(wanted.get(0));
        }
        for (Integer position : wanted) {
            setSelected(position, true);
        }
    }

    /** Clears the selection, except in SINGLE_IRREVOCABLY, which always keeps one. */
    public void clearAllSelect() {
        if (selectType == SelectType.SINGLE_IRREVOCABLY) {
            return;
        }
        clearSelects(-1);
    }

    /** The data of all labels, in order. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getLabels() {
        return (List<T>) new ArrayList<>(labelData);
    }

    /** Positions of the selected labels. */
    public List<Integer> getSelectLabels() {
        return new ArrayList<>(selects);
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        labelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        selectChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            if (lineWidth > 0 && lineWidth + spacing + w > available) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + spacing + w > available) {
                y += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x + (x > 0 ? spacing : 0);
            child.layout(left, y, left + w, y + child.getMeasuredHeight());
            x = left - getPaddingLeft() + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
