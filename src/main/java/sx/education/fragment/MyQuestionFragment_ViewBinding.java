/*
 * Binds MyQuestionFragment's list, refresh layout and empty view by id, failing at once if any
 * required view is absent. unbind nulls them again.
 */
package sx.education.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;
import sx.education.view.CustomPtrFrameLayout;

public class MyQuestionFragment_ViewBinding implements Unbinder {
    private MyQuestionFragment target;

    @UiThread
    public MyQuestionFragment_ViewBinding(MyQuestionFragment target, View source) {
        this.target = target;

        target.mRecMyquestion = Utils.findRequiredViewAsType(source, R.id.rec_myquestion, "field 'mRecMyquestion'", RecyclerView.class);
        target.mPtr = Utils.findRequiredViewAsType(source, R.id.myquestion_update, "field 'mPtr'", CustomPtrFrameLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_data_ll, "field 'mEmptyView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyQuestionFragment target = this.target;
        // target is cleared before the fields are, so a second unbind call throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecMyquestion = null;
        target.mPtr = null;
        target.mEmptyView = null;
    }
}
