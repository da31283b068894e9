// Stand-in for com.chenenyu.router.RealRouter (chenenyu Router, not served).
package com.chenenyu.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Builds the intent of one request: the activity that the route table gives for the path, or, for
 * a path with no route, an implicit intent on the uri (such as a dialer's {@code tel:} uri).
 */
final class RealRouter implements IRouter {

    private final Uri uri;
    private final Bundle extras = new Bundle();
    private int flags;
    private String action;
    private int requestCode = -1;

    RealRouter(Uri uri) {
        this.uri = uri;
    }

    @Override
    public IRouter with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public IRouter with(String key, Object value) {
        if (value == null) {
            extras.putString(key, null);
        } else if (value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            extras.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            extras.putFloat(key, (Float) value);
        } else if (value instanceof Short) {
            extras.putShort(key, (Short) value);
        } else if (value instanceof Byte) {
            extras.putByte(key, (Byte) value);
        } else if (value instanceof Character) {
            extras.putChar(key, (Character) value);
        } else if (value instanceof CharSequence) {
            extras.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Bundle) {
            extras.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof String[]) {
            extras.putStringArray(key, (String[]) value);
        } else if (value instanceof int[]) {
            extras.putIntArray(key, (int[]) value);
        } else if (value instanceof long[]) {
            extras.putLongArray(key, (long[]) value);
        } else if (value instanceof Parcelable[]) {
            extras.putParcelableArray(key, (Parcelable[]) value);
        } else if (value instanceof ArrayList && isParcelableList((ArrayList<?>) value)) {
            extras.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            throw new IllegalArgumentException("Router cannot carry " + value.getClass().getName() + " for " + key);
        }
        return this;
    }

    private static boolean isParcelableList(ArrayList<?> list) {
        if (list.isEmpty()) {
            return false;
        }
        for (Object item : list) {
            if (!(item instanceof Parcelable)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public IRouter addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    @Override
    public IRouter setAction(String action) {
        this.action = action;
        return this;
    }

    @Override
    public IRouter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Runs no interceptors and reports no result to a route callback, unlike the library; a
     * missing route or activity is only logged.
     */
    @Override
    public void go(Context context) {
        Intent intent = intent(context);
        if (intent == null) {
            return;
        }
        try {
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.w(Router.TAG, "No activity handles " + uri, e);
        }
    }

    @Override
    public void go(Fragment fragment) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        Intent intent = intent(context);
        if (intent == null) {
            return;
        }
        try {
            if (requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.w(Router.TAG, "No activity handles " + uri, e);
        }
    }

    private Intent intent(Context context) {
        Class<? extends Activity> target = Router.routeFor(context, uri);
        Intent intent;
        if (target != null) {
            intent = new Intent(context, target);
        } else if (uri.getScheme() != null) {
            intent = new Intent(action != null ? action : Intent.ACTION_VIEW, uri);
        } else {
            Log.w(Router.TAG, "No route for " + uri);
            return null;
        }
        if (action != null) {
            intent.setAction(action);
        }
        intent.putExtras(extras);
        intent.addFlags(flags);
        return intent;
    }
}
