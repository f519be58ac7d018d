package sx.education.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gensee.view.GSDocViewGx;

/**
 * The document view of the live and replay screens; the player draws the slides into it.
 */
public class SxDocView extends GSDocViewGx {
    public SxDocView(Context context) {
        super(context);
    }

    public SxDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
