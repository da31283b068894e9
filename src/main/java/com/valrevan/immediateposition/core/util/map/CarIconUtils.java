package com.valrevan.immediateposition.core.util.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.monitor.DeviceLogoEntity;

import java.util.List;

/**
 * Car icons by vehicle type and device state. Each vehicle type has five icons in a row, one per
 * state code of AppCommonUtils.getRunStatusCode (1 static, 2 offline, 3 moving, 4 idling,
 * 5 speeding); the type's logo in AppCommonUtils.getDeviceLogoList is its moving icon. Unknown
 * types use type 3 (car).
 */
public class CarIconUtils {

    private static final int DEFAULT_CAR_TYPE = 3;
    private static final int MOVING = 3;

    /** The icon of the type in the state (codes 1 to 5; others count as offline). */
    public static int getIconRes(int carType, int statusCode) {
        int logo = findLogoRes(carType);
        if (logo == 0) logo = findLogoRes(DEFAULT_CAR_TYPE);
        int code = statusCode >= 1 && statusCode <= 5 ? statusCode : 2;
        int res = logo + (code - MOVING);
        // where only the type's moving icon ships, it stands for every state
        return exists(res) ? res : logo;
    }

    private static boolean exists(int res) {
        try {
            return PosApp.getInstance().getResources().getResourceEntryName(res) != null;
        } catch (android.content.res.Resources.NotFoundException e) {
            return false;
        }
    }

    /** The type's icon for a static, online vehicle. */
    public static int getCarIconRes(int carType) {
        return getIconRes(carType, 1);
    }

    public static Drawable getCarIcon(int carType, Status status) {
        int code = AppCommonUtils.getRunStatusCode(status);
        return ContextCompat.getDrawable(PosApp.getInstance(), getIconRes(carType, code));
    }

    public static Drawable getCarIconDrawable(int carType, Status status) {
        return getCarIcon(carType, status);
    }

    public static Drawable getCarDrawable(int carType, Status status) {
        return getCarIcon(carType, status);
    }

    /**
     * A marker bitmap: the type's icon in the state, with the device name under it when one is
     * given.
     */
    public static Bitmap getCarIcon(Context context, int carType, int statusCode, String machineName) {
        Drawable drawable = ContextCompat.getDrawable(context, getIconRes(carType, statusCode));
        int size = Math.round(40 * context.getResources().getDisplayMetrics().density);
        int iconWidth = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
        int iconHeight = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(Color.BLACK);
        boolean named = !TextUtils.isEmpty(machineName);
        int textWidth = named ? (int) Math.ceil(paint.measureText(machineName)) : 0;
        int textHeight = named ? (int) Math.ceil(paint.getFontSpacing()) : 0;
        int width = Math.max(iconWidth, textWidth);
        Bitmap bitmap = Bitmap.createBitmap(width, iconHeight + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (drawable != null) {
            int left = (width - iconWidth) / 2;
            drawable.setBounds(left, 0, left + iconWidth, iconHeight);
            drawable.draw(canvas);
        }
        if (named) {
            canvas.drawText(machineName, (width - textWidth) / 2f, iconHeight - paint.ascent(), paint);
        }
        return bitmap;
    }

    private static int findLogoRes(int carType) {
        List<DeviceLogoEntity> logos = AppCommonUtils.getDeviceLogoList();
        for (DeviceLogoEntity logo : logos) {
            if (String.valueOf(carType).equals(String.valueOf(logo.getCarType()))) return logo.getResId();
        }
        return 0;
    }
}
