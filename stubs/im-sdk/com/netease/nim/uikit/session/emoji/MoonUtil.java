// Stand-in for the IM UI kit's emoji text helper: shows the text as is.
package com.netease.nim.uikit.session.emoji;

import android.content.Context;
import android.widget.TextView;

public class MoonUtil {
    public static void identifyRecentVHFaceExpressionAndTags(Context context, TextView textView, String value, int align, float scale) {
        textView.setText(value);
    }
}
