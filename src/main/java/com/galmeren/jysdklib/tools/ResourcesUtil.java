/*
 * Resolves layout, id and string resources of the context's own package by name at runtime.
 */
package com.galmeren.jysdklib.tools;

import android.content.Context;

/**
 * Looks resources up by name, so SDK code needs no R class.
 */
public class ResourcesUtil {

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
     * rather than an exception.
     */
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * Unlike the lookups above, this throws Resources.NotFoundException for an unknown id such as
     * 0.
     */
    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }
}
