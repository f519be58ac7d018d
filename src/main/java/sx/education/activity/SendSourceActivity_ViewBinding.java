/*
 * Wires SendSourceActivity's annotated fields and its onClick handler to views in the inflated
 * layout. The constructor looks up each id in source, casts it to the field's type and stores it
 * on the activity. For the nine clickable ids it also attaches a listener that forwards the tapped
 * view to target.onClick, which switches on the view id. Each clicked view is also kept here, so
 * unbind can later null the activity's fields and detach every listener. unbind works once per
 * binding; a second call throws.
 */
package sx.education.activity;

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

public class SendSourceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its already-cleared marker.
   */
  private SendSourceActivity target;

  /**
   * These nine references exist only so unbind can remove the listener from each view that was
   * given one.
   */
  private View backClickView;
  private View identityZhengClickView;
  private View identityReverseClickView;
  private View photoStateClickView;
  private View photoSourceClickView;
  private View gradStateClickView;
  private View gradSourceClickView;
  private View proveStateClickView;
  private View proveSourceClickView;

  @UiThread
  public SendSourceActivity_ViewBinding(SendSourceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickView = view;
    // DebouncingOnClickListener drops a repeat click that lands before the main thread has
    // finished with the previous one, so a fast double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The identity status label is stored for display only and gets no listener, unlike the photo,
    // grad and prove status labels further down.
    target.mStateIdentityTv = Utils.findRequiredViewAsType(source, R.id.send_state_identity_tv, "field 'mStateIdentityTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_source_identity_zheng, "field 'sendSourceIdentityZheng' and method 'onClick'");
    target.sendSourceIdentityZheng = Utils.castView(view, R.id.send_source_identity_zheng, "field 'sendSourceIdentityZheng'", LinearLayout.class);
    identityZhengClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The reverse-identity status label is also display-only, so findRequiredViewAsType does the
    // lookup and the cast in one step.
    target.mStateIdentityReverseTv = Utils.findRequiredViewAsType(source, R.id.send_state_identity_reverse_tv, "field 'mStateIdentityReverseTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_source_identity_reverse, "field 'sendSourceIdentityReverse' and method 'onClick'");
    target.sendSourceIdentityReverse = Utils.castView(view, R.id.send_source_identity_reverse, "field 'sendSourceIdentityReverse'", LinearLayout.class);
    identityReverseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This status label is both a field and a click target, so it is found with findRequiredView,
    // then cast, then given the same forwarding listener as the rows.
    view = Utils.findRequiredView(source, R.id.send_state_photo_tv, "field 'mStatePhotoTv' and method 'onClick'");
    target.mStatePhotoTv = Utils.castView(view, R.id.send_state_photo_tv, "field 'mStatePhotoTv'", TextView.class);
    photoStateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_source_photo, "field 'sendSourcePhoto' and method 'onClick'");
    target.sendSourcePhoto = Utils.castView(view, R.id.send_source_photo, "field 'sendSourcePhoto'", LinearLayout.class);
    photoSourceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_state_grad_tv, "field 'mStateGradTv' and method 'onClick'");
    target.mStateGradTv = Utils.castView(view, R.id.send_state_grad_tv, "field 'mStateGradTv'", TextView.class);
    gradStateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_source_grad, "field 'sendSourceGrad' and method 'onClick'");
    target.sendSourceGrad = Utils.castView(view, R.id.send_source_grad, "field 'sendSourceGrad'", LinearLayout.class);
    gradSourceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_state_prove_tv, "field 'mStateProveTv' and method 'onClick'");
    target.mStateProveTv = Utils.castView(view, R.id.send_state_prove_tv, "field 'mStateProveTv'", TextView.class);
    proveStateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_source_prove, "field 'sendSourceProve' and method 'onClick'");
    target.sendSourceProve = Utils.castView(view, R.id.send_source_prove, "field 'sendSourceProve'", LinearLayout.class);
    proveSourceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendSourceActivity target = this.target;
    // A second call fails here instead of running on after the views have been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any activity code that touches these fields will find null.
    target.back = null;
    target.mStateIdentityTv = null;
    target.sendSourceIdentityZheng = null;
    target.mStateIdentityReverseTv = null;
    target.sendSourceIdentityReverse = null;
    target.mStatePhotoTv = null;
    target.sendSourcePhoto = null;
    target.mStateGradTv = null;
    target.sendSourceGrad = null;
    target.mStateProveTv = null;
    target.sendSourceProve = null;

    // Clearing each listener removes the anonymous listener, which holds the target, from the view
    // before the stored reference is dropped.
    backClickView.setOnClickListener(null);
    backClickView = null;
    identityZhengClickView.setOnClickListener(null);
    identityZhengClickView = null;
    identityReverseClickView.setOnClickListener(null);
    identityReverseClickView = null;
    photoStateClickView.setOnClickListener(null);
    photoStateClickView = null;
    photoSourceClickView.setOnClickListener(null);
    photoSourceClickView = null;
    gradStateClickView.setOnClickListener(null);
    gradStateClickView = null;
    gradSourceClickView.setOnClickListener(null);
    gradSourceClickView = null;
    proveStateClickView.setOnClickListener(null);
    proveStateClickView = null;
    proveSourceClickView.setOnClickListener(null);
    proveSourceClickView = null;
  }
}
