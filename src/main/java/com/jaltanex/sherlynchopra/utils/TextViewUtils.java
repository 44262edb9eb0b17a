/*
 * Static helpers for the support action bar title and color, compound drawable tinting, and field
 * errors.
 */
package com.jaltanex.sherlynchopra.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class TextViewUtils {

    /**
     * The context must be an AppCompatActivity with a support action bar. color is a color
     * resource id, resolved before being set as the bar background.
     */
    public static void setTollbarText(Context context, String tollbarText, int color) {
        ((AppCompatActivity) context).getSupportActionBar().show();
        ((AppCompatActivity) context).getSupportActionBar().setTitle(tollbarText);
        ((AppCompatActivity) context).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(color)));
    }

    public static void setTextViewDrawableColor(Context context, TextView textView, int colorId) {
        // Tints each non-null compound drawable on all four sides; SRC_IN keeps the drawable's
        // shape and paints it in the resolved color.
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(colorId), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public static void setText(TextView tv, String text) {
        tv.setText(text);
    }

    //region setErrorText
    public static void setErrorText(EditText et, String errorMessage, boolean isFocusable) {
        // Focus is requested first, so the error popup appears on the field that now holds focus;
        // isFocusable is applied afterwards.
        et.requestFocus();
        et.setError(errorMessage);
        et.setFocusable(isFocusable);
    }
    //endregion
}
