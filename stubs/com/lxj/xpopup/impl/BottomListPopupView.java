// Stand-in for XPopup 1.x (not served by the registry): written from this app's calls only.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/** A titled single-choice list at the bottom of the window; a tap selects the item and closes it. */
public class BottomListPopupView extends BasePopupView {
    private final CharSequence title;
    private final String[] items;
    private final OnSelectListener selectListener;
    private int checkedPosition = -1;
    private ListView list;

    public BottomListPopupView(Context context, CharSequence title, String[] items, OnSelectListener selectListener) {
        super(context);
        this.title = title;
        this.items = items;
        this.selectListener = selectListener;
    }

    public BottomListPopupView setCheckedPosition(int position) {
        checkedPosition = position;
        if (list != null) {
            list.setItemChecked(position, true);
        }
        return this;
    }

    /**
     * Returns no layout because this stub builds its title and list in code in onCreate, whereas
     * XPopup inflates its own layout resource for this popup.
     */
    @Override
    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected FrameLayout.LayoutParams getPopupLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    protected void onCreate() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setTextSize(16);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, dp(14), 0, dp(14));
            box.addView(titleView);
        }
        list = new ListView(getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        if (checkedPosition >= 0) {
            list.setItemChecked(checkedPosition, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            checkedPosition = position;
            dismiss();
            if (selectListener != null) {
                selectListener.onSelect(position, items[position]);
            }
        });
        box.addView(list);
        addView(box);
    }
}
