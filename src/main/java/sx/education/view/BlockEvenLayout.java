/*
 * A RelativeLayout subclass that adds no behaviour of its own; its three constructors only forward
 * to RelativeLayout, so it can be inflated from XML or built in code.
 */
package sx.education.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BlockEvenLayout extends RelativeLayout {
    public BlockEvenLayout(@NonNull Context context) {
        super(context);
    }

    public BlockEvenLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockEvenLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
