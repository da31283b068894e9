// Stand-in for com.chenenyu.router.IRouter (chenenyu Router, not served).
package com.chenenyu.router;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** One navigation request, built by {@link Router#build} and started by {@code go}. */
public interface IRouter {

    IRouter with(Bundle bundle);

    IRouter with(String key, Object value);

    IRouter addFlags(int flags);

    IRouter setAction(String action);

    IRouter requestCode(int requestCode);

    void go(Context context);

    void go(Fragment fragment);
}
