/*
 * Attaches SendPictureActivity's six views to its fields. Clicks on the back, album, camera and
 * submit views all go to its single onClick, which tells them apart by ID. Each clickable view is
 * looked up once, cast into its field and kept here so unbind can remove its listener. unbind then
 * clears the fields and listeners and refuses a second call.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;

public class SendPictureActivity_ViewBinding implements Unbinder {
  private SendPictureActivity target;

  /**
   * These four fields hold the views whose listeners unbind must remove; they are null after
   * unbinding.
   */
  private View viewBack;

  private View viewTake;

  private View viewAlbum;

  private View viewSubmit;

  @UiThread
  public SendPictureActivity_ViewBinding(final SendPictureActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, and appears in the exception
    // thrown when the ID is missing.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    // castView fails if the found view is not an ImageView, so the layout and the field type must
    // agree.
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // clicked is the view itself, so the switch in onClick sees R.id.back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.send_photo_type_tv, "field 'mTypeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_photo_albun, "field 'sendPhotoAlbun' and method 'onClick'");
    target.sendPhotoAlbun = Utils.castView(view, R.id.send_photo_albun, "field 'sendPhotoAlbun'", Button.class);
    viewAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_photo_take, "field 'sendPhotoTake' and method 'onClick'");
    target.sendPhotoTake = Utils.castView(view, R.id.send_photo_take, "field 'sendPhotoTake'", Button.class);
    viewTake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_photo_submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = Utils.castView(view, R.id.send_photo_submit, "field 'mSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIv = Utils.findRequiredViewAsType(source, R.id.send_picture_show, "field 'mIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendPictureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mTypeTv = null;
    target.sendPhotoAlbun = null;
    target.sendPhotoTake = null;
    target.mSubmit = null;
    target.mIv = null;

    // Detaching the listeners removes the inner classes' hold on the activity; the order of these
    // calls does not matter.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
    viewTake.setOnClickListener(null);
    viewTake = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
