package com.valrevan.immediateposition.data.cache;

import com.valrevan.immediateposition.data.db.SharedPrefsHelper;

/**
 * Keeps the id of the account whose devices are shown, across starts, in SharedPreferences.
 */
public class CurrentAccountStore {

    private static final CurrentAccountStore instance = new CurrentAccountStore();

    public static CurrentAccountStore getInstance() {
        return instance;
    }

    public void setAccountId(long accountId) {
        SharedPrefsHelper.putString("current_account_id", String.valueOf(accountId));
    }

    public void saveAccountId(long accountId) {
        setAccountId(accountId);
    }

    public void setCurrentUserId(int userId) {
        setAccountId(userId);
    }
}
