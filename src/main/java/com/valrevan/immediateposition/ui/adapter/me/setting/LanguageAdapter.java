/*
 * Renders the language choices, comparing each item's language with two normalized codes. A match
 * with selectedLang swaps the English name for a current-selection label. A match with currentLang
 * shows the check icon, a highlighted background and a bold name. The setters do not redraw, so
 * refreshList must be called after them.
 */
package com.valrevan.immediateposition.ui.adapter.me.setting;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.data.entity.me.I18nLanguageBean;

public class LanguageAdapter extends BaseQuickAdapter<I18nLanguageBean, BaseViewHolder> {

    private String selectedLang;
    private String currentLang;

    public LanguageAdapter() {
        super(R.layout.item_language);
        selectedLang = "";
        currentLang = "";
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, I18nLanguageBean item) {
        // A null item is skipped, and the row's views keep whatever they showed before.
        if (item == null) {
            return;
        }

        helper.setText(R.id.name, item.getNativeName());

        // The matching row shows the current-select string in place of the item's English name.
        String englishName = EnvUtils.isSameLanguage(item.getLang(), selectedLang)
                ? helper.itemView.getContext().getString(R.string.current_select)
                : item.getName();
        helper.setText(R.id.native_name, englishName);

        boolean checked = EnvUtils.isSameLanguage(item.getLang(), currentLang);
        helper.setVisible(R.id.selection_icon, checked);

        TextView name = helper.getView(R.id.name);
        TextView nativeName = helper.getView(R.id.native_name);
        helper.getView(R.id.space).setBackgroundResource(checked ? R.drawable.item_selected_bg : android.R.color.transparent);

        name.setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
        // Right-to-left languages follow the locale's direction; other languages take their
        // direction from the first strong character.
        int textDirection = item.isRtl() ? View.TEXT_DIRECTION_LOCALE : View.TEXT_DIRECTION_FIRST_STRONG;
        name.setTextDirection(textDirection);
        nativeName.setTextDirection(textDirection);
        // The second line is hidden whenever the text chosen for it is empty.
        helper.setGone(R.id.native_name, TextUtils.isEmpty(englishName));

    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    public void setSelectedLang(String lang) {
        // Null becomes an empty string and any other value is normalized, so convert compares
        // codes in one form.
        this.selectedLang = lang == null ? "" : EnvUtils.normalizeLanguage(lang);
    }

    public void setCurrentLang(String lang) {
        this.currentLang = lang == null ? "" : EnvUtils.normalizeLanguage(lang);
    }
}
