/*
 * A row made of a title, two right-side icons and a divider, laid out by media_work_model_layout.
 * The child views are looked up once while the view is constructed; callers then set the title
 * through setContent and reach the icons through the getters to change them.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrevan.immediateposition.R;

public class WorkModelConstraintLayout extends ConstraintLayout {
    private ImageView contentRightImageView;
    private ImageView rightImageView;
    private TextView titleView;
    private View divider;
    /**
     * Each constructor inflates the layout and binds the child views.
     */
    public WorkModelConstraintLayout(Context context) {
        super(context);
        initView(context);
    }

    protected void initView(Context context) {
        // With attachToRoot true, the layout's views become children of this view, so the
        // findViewById calls below can locate them.
        LayoutInflater.from(context).inflate(R.layout.media_work_model_layout, this, true);
        titleView = findViewById(R.id.work_model_text_view);
        contentRightImageView = findViewById(R.id.work_model_content_right_icon);
        rightImageView = findViewById(R.id.work_model_right_icon);
        divider = findViewById(R.id.view_divider);
    }

    public ImageView getContentRightImageView() {
        return contentRightImageView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public void setContent(CharSequence content) {
        titleView.setText(content);
    }

    public WorkModelConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WorkModelConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
