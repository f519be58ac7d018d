/*
 * Looks up MineFragment's views by resource id, stores them in the fragment's fields, and wraps
 * each clickable view in a listener that forwards to the fragment's one onClick(View), which must
 * tell the views apart by id. The constructor binds everything at once, so every id has to exist
 * in the inflated layout. unbind must then be called once, and it clears the fragment's view
 * fields. The viewN fields are the only state kept between the two calls, because unbind needs
 * them to detach the listeners.
 */
package sx.education.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;

/**
 * Binds MineFragment's view fields from the inflated source view and sends clicks from thirteen
 * views to target.onClick. unbind reverses both steps.
 */
public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null here is how unbind detects that it
     * already ran.
     */
    private MineFragment target;

    /**
     * Each viewN holds a view that was given a click listener, so unbind can detach it later.
     */
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;
    private View view7;
    private View view8;
    private View view9;
    private View view10;
    private View view11;
    private View view12;
    private View view13;

    /**
     * Must run on the main thread, with source being the root of the fragment's inflated layout. A
     * missing id or a view of the wrong class throws IllegalStateException right here, and the
     * quoted field or method name goes into its message.
     */
    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        // The one local is reused for each clickable view, and each view is copied into its own
        // viewN before the next lookup overwrites it.
        View view;
        // findRequiredView is used instead of findRequiredViewAsType because the untyped View is
        // also needed for the listener; castView then checks it against ImageView.
        view = Utils.findRequiredView(source, R.id.mine_user_photo_iv, "field 'mUserPhotoIv' and method 'onClick'");
        target.mUserPhotoIv = Utils.castView(view, R.id.mine_user_photo_iv, "field 'mUserPhotoIv'", ImageView.class);
        view1 = view;
        // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession
        // before calling doClick. p0 is the clicked view, so onClick can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the constructor's final target parameter, not this.target, so clearing the
                // field does not stop the listener; unbind removes the listener itself instead.
                target.onClick(p0);
            }
        });
        // A display-only view: it is fetched already typed and gets no listener, so it has no
        // viewN slot.
        target.mSignTv = Utils.findRequiredViewAsType(source, R.id.mine_sign_tv, "field 'mSignTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mine_contact_teacher, "field 'mContactTeacher' and method 'onClick'");
        target.mContactTeacher = Utils.castView(view, R.id.mine_contact_teacher, "field 'mContactTeacher'", LinearLayout.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mNoticeIv = Utils.findRequiredViewAsType(source, R.id.mine_notice_iv, "field 'mNoticeIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.mine_notice_ll, "field 'mNoticeLl' and method 'onClick'");
        target.mNoticeLl = Utils.castView(view, R.id.mine_notice_ll, "field 'mNoticeLl'", LinearLayout.class);
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_phone_contact, "field 'mContactLl' and method 'onClick'");
        target.mContactLl = Utils.castView(view, R.id.mine_phone_contact, "field 'mContactLl'", LinearLayout.class);
        view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cache_course_ll, "field 'mCourseCacheLl' and method 'onClick'");
        target.mCourseCacheLl = Utils.castView(view, R.id.cache_course_ll, "field 'mCourseCacheLl'", LinearLayout.class);
        view5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cache_ppt_ll, "field 'mPPtCacheLl' and method 'onClick'");
        target.mPPtCacheLl = Utils.castView(view, R.id.cache_ppt_ll, "field 'mPPtCacheLl'", LinearLayout.class);
        view6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_source_send_ll, "field 'mSendSourceLl' and method 'onClick'");
        target.mSendSourceLl = Utils.castView(view, R.id.mine_source_send_ll, "field 'mSendSourceLl'", LinearLayout.class);
        view7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_agreement_ll, "field 'mAgreementLl' and method 'onClick'");
        target.mAgreementLl = Utils.castView(view, R.id.mine_agreement_ll, "field 'mAgreementLl'", LinearLayout.class);
        view8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // mUpdatePoint stays a plain View, so any view class at this id is accepted and no cast
        // check is done.
        target.mUpdatePoint = Utils.findRequiredView(source, R.id.mine_update, "field 'mUpdatePoint'");
        view = Utils.findRequiredView(source, R.id.mine_grade_ll, "field 'mGradeLl' and method 'onClick'");
        target.mGradeLl = Utils.castView(view, R.id.mine_grade_ll, "field 'mGradeLl'", LinearLayout.class);
        view9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The last four views are bound only for clicks. The fragment keeps no field for them, so
        // unbind can reach them only through view10 to view13.
        view = Utils.findRequiredView(source, R.id.mine_sign_rl, "method 'onClick'");
        view10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_question_ll, "method 'onClick'");
        view11 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_watch_record_ll, "method 'onClick'");
        view12 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_settings_ll, "method 'onClick'");
        view13 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * CallSuper requires a subclass that overrides unbind to call this version, otherwise the
     * fields and listeners below stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // A second call finds the target already null and fails, so each constructor call must be
        // paired with exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before anything else, so the guard above trips on any later call.
        this.target = null;

        // mSignTv, mNoticeIv and mUpdatePoint are nulled here too, but they had no listener, so
        // they need no step below.
        target.mUserPhotoIv = null;
        target.mSignTv = null;
        target.mContactTeacher = null;
        target.mNoticeIv = null;
        target.mNoticeLl = null;
        target.mContactLl = null;
        target.mCourseCacheLl = null;
        target.mPPtCacheLl = null;
        target.mSendSourceLl = null;
        target.mAgreementLl = null;
        target.mUpdatePoint = null;
        target.mGradeLl = null;

        // Each listener is removed before its reference is dropped; nulling viewN first would lose
        // the only handle to that listener.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
        view5.setOnClickListener(null);
        view5 = null;
        view6.setOnClickListener(null);
        view6 = null;
        view7.setOnClickListener(null);
        view7 = null;
        view8.setOnClickListener(null);
        view8 = null;
        view9.setOnClickListener(null);
        view9 = null;
        view10.setOnClickListener(null);
        view10 = null;
        view11.setOnClickListener(null);
        view11 = null;
        view12.setOnClickListener(null);
        view12 = null;
        view13.setOnClickListener(null);
        view13 = null;
    }
}
