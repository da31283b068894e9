/*
 * Answers permission checks from a static set filled lazily from the "user_permission" preference;
 * clearPermissions empties it so the next hasPermission call reloads from storage.
 */
package com.valrevan.immediateposition.core.util.text;

import android.text.TextUtils;

import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.net.AddressResolver;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PermissionUtils {
    private static Set<String> permissions = new HashSet<>();

    public static void clearPermissions() {
        permissions.clear();
    }

    public static boolean hasPermission(String permission) {
        // 首次使用时从本地存储加载权限列表
        if (permissions.isEmpty()) {
            String userPermissionStr = SharedPrefsHelper.getString("user_permission");
            if (!TextUtils.isEmpty(userPermissionStr)) {
                StringBuilder sb = new StringBuilder(userPermissionStr);
                // 移除首尾的 [ 和 ]
                String cleanStr = sb.substring(1, sb.length() - 1);
                String[] permArray = cleanStr.split(",");
                permissions.addAll(Arrays.asList(permArray));
            }
        }

        // A test user passes every check, but only after the set has been loaded.
        if (AddressResolver.isTestUser()) return true;

        // 列表中的权限项带有双引号
        String permTarget = "\"" + permission + "\"";
        return permissions.contains(permTarget);
    }
}
