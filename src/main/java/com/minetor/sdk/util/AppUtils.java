/*
 * Forwards dp-to-pixel conversion to AbScreenUtils, with the same rounding.
 */
package com.minetor.sdk.util;

import android.content.Context;

import com.minetor.sdk.login.AbScreenUtils;

public class AppUtils {

    public static int dp2px(Context context, float dp) {
        return AbScreenUtils.dp2px(context, dp);
    }
}
