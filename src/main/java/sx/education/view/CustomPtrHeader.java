/*
 * The refresh header shows one of eleven still images while the user pulls, chosen by how far the
 * pull has gone toward the refresh offset. Once a refresh starts, it plays the AnimationDrawable
 * loaded from its layout. The animating flag ties these together, blocking still frames while the
 * animation runs and keeping start and stop from repeating. CustomPtrFrameLayout registers it as
 * header and UI handler, and the library calls the onUI methods as the pull progresses.
 */
package sx.education.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import sx.education.R;

public class CustomPtrHeader extends FrameLayout implements PtrUIHandler, Runnable {

    private ImageView refreshImage;
    private AnimationDrawable animation;

    private boolean animating = false;

    public CustomPtrHeader(@NonNull Context context) {
        this(context, null);
    }

    public CustomPtrHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPtrHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ptr_refresh, this);

        refreshImage = (ImageView) findViewById(R.id.refresh_iv);

        // Requires the layout's refresh_iv to hold an AnimationDrawable. The reference is kept so
        // it can be restored after still frames have replaced the image.
        animation = (AnimationDrawable) refreshImage.getDrawable();
    }

    public void startAnimation() {
        if (!animating) {
            animating = true;
            // Puts the animation back, since onUIPositionChange may have swapped in a still frame.
            refreshImage.setImageDrawable(animation);
            // run() starts the animation on a later pass of the view's message queue rather than
            // inside this callback.
            refreshImage.post(this);
        }
    }

    @Override
    public void run() {
        animation.start();
    }

    public void stopAnimation() {
        if (animating) {
            animating = false;
            animation.stop();
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        stopAnimation();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Stopping first clears the flag, so a refresh that begins while animating is still set
        // restarts the animation.
        stopAnimation();
        startAnimation();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        stopAnimation();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        // Applies only up to the refresh offset, before the refresh animation and not after
        // completion; past the offset the last still frame stays.
        if (currentPos <= mOffsetToRefresh && !animating && status != PtrFrameLayout.PTR_STATUS_COMPLETE) {
            float percent=currentPos*1.0f/mOffsetToRefresh;

            // degree is the pull as a percent, stepping by 6 from 30. Offset 200 with position 150
            // gives 0.75, degree 75, which is above 72, so refresh_08 is shown; anything up to 36
            // shows refresh_01.
            int degree= (int)(percent*100);
            if (degree>90){
                refreshImage.setImageResource(R.mipmap.refresh_11);
            }else if (degree>84){
                refreshImage.setImageResource(R.mipmap.refresh_10);
            }else if (degree>78){
                refreshImage.setImageResource(R.mipmap.refresh_09);
            }else if (degree>72){
                refreshImage.setImageResource(R.mipmap.refresh_08);
            }else if (degree>66){
                refreshImage.setImageResource(R.mipmap.refresh_07);
            }else if (degree>60){
                refreshImage.setImageResource(R.mipmap.refresh_06);
            }else if (degree>54){
                refreshImage.setImageResource(R.mipmap.refresh_05);
            }else if (degree>48){
                refreshImage.setImageResource(R.mipmap.refresh_04);
            }else if (degree>42){
                refreshImage.setImageResource(R.mipmap.refresh_03);
            }else if (degree>36){
                refreshImage.setImageResource(R.mipmap.refresh_02);
            }else if (degree>30){
                refreshImage.setImageResource(R.mipmap.refresh_01);
            }else {
                refreshImage.setImageResource(R.mipmap.refresh_01);
            }
        }
    }
}
