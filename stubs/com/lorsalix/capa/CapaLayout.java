// Stand-in for com.lorsalix.capa.CapaLayout (made-up state-layout library, no registry serves it): shows the content or one of the empty, error, network-error and loading states.
package com.lorsalix.capa;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The children given in the layout are the content. Each other state is inflated from its layout
 * (attributes cp_empty_layout, cp_error_layout, cp_network_error_layout, cp_load_layout, else the
 * capa_* defaults) the first time it is shown, and only one state is visible at a time. cp_state
 * picks the state shown first (content 0, empty 1, error 2, network_error 3, load 4); with
 * cp_anim_enable the views fade in and out through cp_anim_in and cp_anim_out.
 */
public class CapaLayout extends FrameLayout {

    private static final int STATE_CONTENT = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_NETWORK_ERROR = 3;
    private static final int STATE_LOAD = 4;

    private final SparseArray<View> stateViews = new SparseArray<>();
    private final List<View> contentViews = new ArrayList<>();
    private final int emptyLayout;
    private final int errorLayout;
    private final int networkErrorLayout;
    private final int loadLayout;
    private final boolean animEnable;
    private final int animIn;
    private final int animOut;
    private int state;

    public CapaLayout(Context context) {
        this(context, null);
    }

    public CapaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CapaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.CapaLayout, defStyleAttr, 0);
        try {
            emptyLayout = a.getResourceId(R$styleable.CapaLayout_cp_empty_layout, R$layout.capa_empty_layout);
            errorLayout = a.getResourceId(R$styleable.CapaLayout_cp_error_layout, R$layout.capa_error_layout);
            networkErrorLayout = a.getResourceId(R$styleable.CapaLayout_cp_network_error_layout,
                    R$layout.capa_network_error_layout);
            loadLayout = a.getResourceId(R$styleable.CapaLayout_cp_load_layout, R$layout.capa_load_layout);
            animEnable = a.getBoolean(R$styleable.CapaLayout_cp_anim_enable, false);
            animIn = a.getResourceId(R$styleable.CapaLayout_cp_anim_in, android.R.anim.fade_in);
            animOut = a.getResourceId(R$styleable.CapaLayout_cp_anim_out, android.R.anim.fade_out);
            state = a.getInt(R$styleable.CapaLayout_cp_state, STATE_CONTENT);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
        show(state, false);
    }

    public void toEmpty() {
        show(STATE_EMPTY, animEnable);
    }

    private void show(int target, boolean animate) {
        state = target;
        View stateView = target == STATE_CONTENT ? null : stateView(target);
        for (View content : contentViews) {
            setShown(content, target == STATE_CONTENT, animate);
        }
        for (int i = 0; i < stateViews.size(); i++) {
            View view = stateViews.valueAt(i);
            setShown(view, view == stateView, animate);
        }
    }

    private View stateView(int target) {
        View view = stateViews.get(target);
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutOf(target), this, false);
            if (view.getId() == NO_ID) {
                view.setId(idOf(target));
            }
            view.setVisibility(GONE);
            addView(view);
            stateViews.put(target, view);
        }
        return view;
    }

    private void setShown(View view, boolean shown, boolean animate) {
        int visibility = shown ? VISIBLE : GONE;
        if (view.getVisibility() == visibility) {
            return;
        }
        if (animate) {
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), shown ? animIn : animOut));
        }
        view.setVisibility(visibility);
    }

    private int layoutOf(int target) {
        switch (target) {
            case STATE_EMPTY:
                return emptyLayout;
            case STATE_ERROR:
                return errorLayout;
            case STATE_NETWORK_ERROR:
                return networkErrorLayout;
            default:
                return loadLayout;
        }
    }

    private static int idOf(int target) {
        switch (target) {
            case STATE_EMPTY:
                return R$id.empty;
            case STATE_ERROR:
                return R$id.error;
            case STATE_NETWORK_ERROR:
                return R$id.network_error;
            default:
                return R$id.load;
        }
    }
}
