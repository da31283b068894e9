/*
 * Turns numeric error codes into localized descriptions. A static SparseArray is filled from
 * string resources through the application instance on the first parse call and then looked up.
 * Codes without an entry, or whose text is empty, fall back to the unknown-error string.
 * PosApp.getInstance() must return a usable context before the first call.
 */
package com.valrevan.immediateposition.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.PosApp;

/**
 * 解析错误代码，展示错误的详细描述。
 */
public class ErrorParser {

    /**
     * Shared by all callers and filled lazily; being empty is the only sign that loading has not
     * happened yet.
     */
    private static SparseArray<String> errorDescMap = new SparseArray<>();


    /**
     * 根据错误代码解析错误的文字描述
     *
     * @param errCode 错误代码
     * @return 错误的文字描述
     */
    public static final String parse(int errCode) {
        // After the first successful fill the map is never rebuilt, so resource or locale changes
        // made later are not picked up here.
        if (errorDescMap.size() == 0) {
            prepareMap();
        }

        String result = errorDescMap.get(errCode);
        // isEmpty covers both a missing key, where get returns null, and an empty resource string;
        // for example parse(-2006) finds no entry and yields err_unknown.
        if (TextUtils.isEmpty(result)) {
            result = PosApp.getInstance().getString(R.string.err_unknown);
        }

        return result;
    }


    private static final void prepareMap() {
        Context ctx = PosApp.getInstance();
        errorDescMap.clear();
        // All keys are negative; any code outside this fixed set, such as -2006 or any positive
        // value, ends as the unknown-error text in parse.
        errorDescMap.put(-101, ctx.getString(R.string.err_101));
        errorDescMap.put(-102, ctx.getString(R.string.err_102));

        errorDescMap.put(-1001, ctx.getString(R.string.err_1001));
        errorDescMap.put(-1002, ctx.getString(R.string.err_1002));

        errorDescMap.put(-2001, ctx.getString(R.string.err_2001));
        errorDescMap.put(-2002, ctx.getString(R.string.err_2002));
        errorDescMap.put(-2003, ctx.getString(R.string.err_2003));
        errorDescMap.put(-2004, ctx.getString(R.string.err_2004));
        errorDescMap.put(-2005, ctx.getString(R.string.err_2005));
        errorDescMap.put(-2007, ctx.getString(R.string.err_2007));
        errorDescMap.put(-2008, ctx.getString(R.string.err_2008));
        errorDescMap.put(-2009, ctx.getString(R.string.err_2009));

        errorDescMap.put(-10001, ctx.getString(R.string.err_10001));
        errorDescMap.put(-10002, ctx.getString(R.string.err_10002));
        errorDescMap.put(-10003, ctx.getString(R.string.err_10003));
        errorDescMap.put(-10004, ctx.getString(R.string.err_10004));
        errorDescMap.put(-10005, ctx.getString(R.string.err_10005));
        errorDescMap.put(-10006, ctx.getString(R.string.err_10006));
        errorDescMap.put(-10007, ctx.getString(R.string.err_10007));
        errorDescMap.put(-10008, ctx.getString(R.string.err_10008));
        errorDescMap.put(-10009, ctx.getString(R.string.err_10009));

        errorDescMap.put(-20001, ctx.getString(R.string.err_20001));
        errorDescMap.put(-20002, ctx.getString(R.string.err_20002));
        errorDescMap.put(-20003, ctx.getString(R.string.err_20003));
        errorDescMap.put(-20004, ctx.getString(R.string.err_20004));
        errorDescMap.put(-20005, ctx.getString(R.string.err_20005));
        errorDescMap.put(-20006, ctx.getString(R.string.err_20006));
        errorDescMap.put(-20007, ctx.getString(R.string.err_20007));

        errorDescMap.put(-30001, ctx.getString(R.string.err_30001));
        errorDescMap.put(-30002, ctx.getString(R.string.err_30002));


        errorDescMap.put(-40001, ctx.getString(R.string.err_40001));
        errorDescMap.put(-40002, ctx.getString(R.string.err_40002));
        errorDescMap.put(-40003, ctx.getString(R.string.err_40003));

        errorDescMap.put(-50001, ctx.getString(R.string.err_50001));
        errorDescMap.put(-50002, ctx.getString(R.string.err_50002));
    }

}
