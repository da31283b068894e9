package com.valrevan.immediateposition.data.cache;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps values (mostly search histories) in SharedPreferences as JSON under the caller's key, with
 * the class of the value, or of a list's items, under the key + "_type", so that a read gives back
 * the same types. SharedPrefsHelper.removePref(key) forgets a value.
 */
public class CacheManager {

    private static final CacheManager instance = new CacheManager();
    private static final String LIST = "list:";
    private static final String OBJECT = "object:";

    private final Gson gson = new Gson();

    public static CacheManager getInstance() {
        return instance;
    }

    public static CacheManager instance() {
        return instance;
    }

    public void put(String key, Object value) {
        if (value == null) {
            SharedPrefsHelper.removePref(key);
            SharedPrefsHelper.removePref(key + "_type");
            return;
        }
        String type;
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            type = LIST + (list.isEmpty() || list.get(0) == null ? "" : list.get(0).getClass().getName());
        } else {
            type = OBJECT + value.getClass().getName();
        }
        SharedPrefsHelper.putString(key + "_type", type);
        SharedPrefsHelper.putString(key, gson.toJson(value));
    }

    /**
     * Null when nothing is saved under the key or the saved value can't be read.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        String json = SharedPrefsHelper.getString(key);
        String type = SharedPrefsHelper.getString(key + "_type");
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(type)) {
            return null;
        }
        try {
            if (type.startsWith(LIST)) {
                String itemClass = type.substring(LIST.length());
                if (itemClass.isEmpty()) {
                    return (T) new ArrayList<>();
                }
                Type listType = TypeToken.getParameterized(ArrayList.class, Class.forName(itemClass)).getType();
                return (T) gson.fromJson(json, listType);
            }
            return (T) gson.fromJson(json, Class.forName(type.substring(OBJECT.length())));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return null;
        }
    }

    public <T> ArrayList<T> getList(String key) {
        Object value = get(key);
        return value instanceof ArrayList ? (ArrayList<T>) value : null;
    }

    public <T> void putList(String key, List<T> list) {
        put(key, list == null ? null : new ArrayList<>(list));
    }

    public <T> void saveList(String key, List<T> list) {
        putList(key, list);
    }
}
