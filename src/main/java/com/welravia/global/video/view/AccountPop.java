/*
 * Attached popup that lists remembered accounts. onCreate turns users into a list of account names
 * in the same order and shows them in a ListView. A tap passes the tapped name to the listener, if
 * one is set, then closes the popup.
 */
package com.welravia.global.video.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welravia.global.video.R;
import com.welravia.global.video.bean.UserListBean;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the remembered accounts, shown under the account field; tapping one hands its account
 * name to the listener and closes the list.
 */
public class AccountPop extends AttachPopupView {
    /**
     * Read only in onCreate, so changes to this list after the popup is built are not shown.
     */
    private final List<UserListBean> users;
    private OnPopuClickListener listener;

    public AccountPop(Context context, List<UserListBean> users) {
        super(context);
        this.users = users;
    }

    public void setOnPopuClickListener(OnPopuClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_account;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        List<String> accounts = new ArrayList<>();
        for (UserListBean user : users) {
            accounts.add(user.getmAccount());
        }
        ListView listView = findViewById(R.id.pop_account_list);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, accounts));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // accounts has the same order as users, so position picks the tapped name; without a
            // listener the tap still closes the popup.
            if (listener != null) listener.OnCollectionClick(accounts.get(position));
            dismiss();
        });
    }

    public interface OnPopuClickListener {
        void OnCollectionClick(String account);
    }
}
