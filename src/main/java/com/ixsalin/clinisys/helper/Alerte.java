package com.ixsalin.clinisys.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

/**
 * Messages shown to the user as toasts.
 */
public class Alerte {

    /**
     * Shows message in a long toast, its text green on success and red on failure.
     */
    public static void getAlerte(Context context, boolean succes, String message) {
        SpannableString texte = new SpannableString(message);
        texte.setSpan(new ForegroundColorSpan(succes ? Color.parseColor("#149500") : Color.RED),
                0, texte.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Toast.makeText(context, texte, Toast.LENGTH_LONG).show();
    }

    public static void getToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
