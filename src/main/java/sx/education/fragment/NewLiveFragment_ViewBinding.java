/*
 * Binds NewLiveFragment's title text, header date text, schedule layout and back image by id.
 * Clicks on the back image and the today view go through debouncing listeners to onViewClicked
 * with the clicked view. Both clicked views are kept so unbind can detach their listeners.
 */
package sx.education.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;
import sx.education.view.schedule.ScheduleLayout;

public class NewLiveFragment_ViewBinding implements Unbinder {
    private NewLiveFragment target;

    private View backView;

    private View todayView;

    @UiThread
    public NewLiveFragment_ViewBinding(final NewLiveFragment target, View source) {
        this.target = target;

        View view;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.live_fragment_title_tv, "field 'mTitleTv'", TextView.class);
        target.mHeadDateTv = Utils.findRequiredViewAsType(source, R.id.sl_head_date_tv, "field 'mHeadDateTv'", TextView.class);
        target.mSl = Utils.findRequiredViewAsType(source, R.id.slSchedule, "field 'mSl'", ScheduleLayout.class);
        // This one lookup serves both the mBackIv field and the click binding, so the view is cast
        // only after it is found.
        view = Utils.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onViewClicked'");
        target.mBackIv = Utils.castView(view, R.id.back_iv, "field 'mBackIv'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The today view has no field in the fragment, only a click binding, so it is kept just in
        // todayView.
        view = Utils.findRequiredView(source, R.id.live_fragment_today_tv, "method 'onViewClicked'");
        todayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewLiveFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mHeadDateTv = null;
        target.mSl = null;
        target.mBackIv = null;

        // Clearing the listeners stops the views from calling back into the fragment after unbind.
        backView.setOnClickListener(null);
        backView = null;
        todayView.setOnClickListener(null);
        todayView = null;
    }
}
