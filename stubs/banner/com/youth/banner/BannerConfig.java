// Working replacement of the banner library's BannerConfig: the style and indicator gravity the app sets.
package com.youth.banner;

import android.view.Gravity;

public class BannerConfig {

    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = Gravity.CENTER_HORIZONTAL;
}
