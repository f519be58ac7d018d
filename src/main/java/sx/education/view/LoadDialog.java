/*
 * Shows a progress dialog whose whole content is a frame animation, and touching outside it does
 * not cancel it. onCreate inflates the layout, loads the drawable into the ImageView and posts
 * this object to that view. run() then starts the animation on a later turn of the UI message
 * queue. dismiss() stops the animation before the dialog closes.
 */
package sx.education.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import sx.education.R;

public class LoadDialog extends ProgressDialog implements Runnable {
    private Context context;
    private ImageView imageView;
    private AnimationDrawable animation;
    private int imageResId;

    public LoadDialog(Context context) {
        super(context, R.style.load_dialog);
        this.context = context;
        this.imageResId = R.drawable.load;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        prepareAnimation();
    }

    private void prepareAnimation() {
        imageView.setImageResource(imageResId);
        // The cast needs R.drawable.load to inflate to an AnimationDrawable; any other drawable
        // type throws ClassCastException here.
        animation = (AnimationDrawable) imageView.getDrawable();
        // The start is not done inside onCreate but queued on the view, where run() performs it.
        imageView.post(this);
    }

    private void initView() {
        setContentView(R.layout.load_dialog);
        imageView = (ImageView) findViewById(R.id.load_dialog_iv);
    }

    @Override
    public void run() {
        animation.start();
    }

    @Override
    public void dismiss() {
        if (this.context != null) {
            // animation is assigned only in onCreate, so this path relies on the dialog having
            // been shown once.
            animation.stop();
            super.dismiss();
        }
    }
}
