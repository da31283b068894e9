/*
 * Builds a full-width popup whose text carries two tappable links, each opening its url in
 * WebActivity, plus an agree button. The agree button closes the sheet and then calls the
 * listener, while the line icon or a tap outside only closes it.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.PrivacyUrls;
import com.valrevan.immediateposition.databinding.PopLoginAgreementBinding;
import com.valrevan.immediateposition.ui.activity.WebActivity;

/**
 * Bottom sheet shown when the user logs in without ticking the agreement box. Agreeing closes it
 * and runs the given action (tick the box and log in).
 */
public class LoginAgreementPop extends PopupWindow {

    public interface AgreeListener {
        void onAgree();
    }

    public LoginAgreementPop(Activity activity, AgreeListener listener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        PopLoginAgreementBinding binding = PopLoginAgreementBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
        // Focusable together with outside-touchable lets back or a tap outside dismiss the popup,
        // and a set background drawable lets outside touches reach it on older platform versions.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        binding.tvTips.setText(R.string.tips);
        binding.tvAgree.setText(agreementText(activity));
        // Without LinkMovementMethod the ClickableSpans would still be drawn, but taps on them
        // would never reach onClick.
        binding.tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        binding.ivLine.setOnClickListener(v -> dismiss());
        binding.btnAgree.setText(R.string.allow);
        binding.btnAgree.setOnClickListener(v -> {
            // The sheet is dismissed before the action runs. A null listener just closes it.
            dismiss();
            if (listener != null) listener.onAgree();
        });
    }

    private CharSequence agreementText(Activity activity) {
        // The result is the read-agree prefix, the agreement link, a plain " & ", then the privacy
        // link.
        SpannableStringBuilder text = new SpannableStringBuilder(activity.getString(R.string.login_read_agree));
        appendLink(text, activity, activity.getString(R.string.login_user_agreement), PrivacyUrls.getServiceAgreementUrl(activity));
        text.append(" & ");
        appendLink(text, activity, activity.getString(R.string.login_privacy_policy), PrivacyUrls.getPrivacyPolicyUrl(activity));
        return text;
    }

    private void appendLink(SpannableStringBuilder text, Activity activity, String label, String url) {
        // The start is taken before appending, so the span covers exactly the label. For example,
        // a 10-char text plus a 4-char label gives a span of 10 to 14, and EXCLUSIVE_EXCLUSIVE
        // keeps the later " & " out of the link.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The label and url are captured per span, so each link opens its own page with
                // its own label passed along.
                WebActivity.start(activity, url, label);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
