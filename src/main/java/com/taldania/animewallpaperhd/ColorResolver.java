/*
 * Resolves the colorPrimary attribute through the context's theme, following references, and
 * returns TypedValue.data, which is where a colour value ends up.
 */
package com.taldania.animewallpaperhd;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads the primary colour of a screen's theme.
 */
final class ColorResolver {
    private ColorResolver() {
    }

    static int resolve(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }
}
