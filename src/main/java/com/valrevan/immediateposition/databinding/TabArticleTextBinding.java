/*
 * Binds the tab_article_text layout, whose root is itself the MediumBoldTextView exposed as
 * tvTabTitle, so bind needs no child lookup and only checks and casts the root.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

public final class TabArticleTextBinding implements ViewBinding {
    @NonNull
    private final MediumBoldTextView rootView;

    @NonNull
    public final MediumBoldTextView tvTabTitle;

    /**
     * Both arguments receive the same view from bind.
     */
    private TabArticleTextBinding(@NonNull MediumBoldTextView rootView,
            @NonNull MediumBoldTextView tvTabTitle) {
        this.rootView = rootView;
        this.tvTabTitle = tvTabTitle;
    }

    @Override
    @NonNull
    public MediumBoldTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static TabArticleTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabArticleTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that the root, not the parent, reaches bind.
        View root = inflater.inflate(R.layout.tab_article_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabArticleTextBinding bind(@NonNull View rootView) {
        // Casting null does not throw, so without this check bind would return a binding whose
        // fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // tvTabTitle and getRoot refer to one object; a root of another type fails here with
        // ClassCastException.
        MediumBoldTextView tvTabTitle = (MediumBoldTextView) rootView;

        return new TabArticleTextBinding((MediumBoldTextView) rootView, tvTabTitle);
    }
}
