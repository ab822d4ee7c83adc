/*
 * Looks up layout and view ids by name in the app's own package at run time, so the SDK code needs
 * no generated R class; a name that is not found gives 0.
 */
package com.peltatix.sdk.tools;

import android.content.Context;

/**
 * 按名称获取应用包内的资源id
 */
public class ResTool {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getResId(Context context, String name) {
        return getId(context, name, "id");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
