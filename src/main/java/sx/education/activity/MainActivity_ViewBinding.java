/*
 * Assigns each of MainActivity's view fields by looking up its required id in source and casting
 * it to the declared type. A missing id or wrong type fails the lookup with the field name in the
 * message. No click listeners are set here. So unbind() only clears the target reference and nulls
 * every field it assigned, throwing IllegalStateException if called a second time.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(); null marks the bindings as released.
     */
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Lookups run in this order, so the first missing or mistyped view throws and stops
        // binding, leaving later fields unassigned.
        target.mHomeRb = Utils.findRequiredViewAsType(source, R.id.main_home_rb, "field 'mHomeRb'", RadioButton.class);
        target.mLiveRb = Utils.findRequiredViewAsType(source, R.id.main_live_rb, "field 'mLiveRb'", RadioButton.class);
        target.mPracticeRb = Utils.findRequiredViewAsType(source, R.id.main_practice_rb, "field 'mPracticeRb'", RadioButton.class);
        target.mMineRb = Utils.findRequiredViewAsType(source, R.id.main_mine_rb, "field 'mMineRb'", RadioButton.class);
        target.mRg = Utils.findRequiredViewAsType(source, R.id.main_rg, "field 'mRg'", RadioGroup.class);
        target.mStatusBarIv = Utils.findRequiredViewAsType(source, R.id.main_status_bar_iv, "field 'mStatusBarIv'", ImageView.class);
        // These cover fields are typed RelativeLayout, so the layout must declare each id as a
        // RelativeLayout or a subclass, or the cast fails.
        target.mMineCover = Utils.findRequiredViewAsType(source, R.id.mine_cover, "field 'mMineCover'", RelativeLayout.class);
        target.mMineCoverQuestion = Utils.findRequiredViewAsType(source, R.id.mine_cover_question, "field 'mMineCoverQuestion'", RelativeLayout.class);
        target.mPracticeBankCover = Utils.findRequiredViewAsType(source, R.id.practice_bank_cover, "field 'mPracticeBankCover'", RelativeLayout.class);
        target.mPracticeWrongCover = Utils.findRequiredViewAsType(source, R.id.practice_wrong_cover, "field 'mPracticeWrongCover'", RelativeLayout.class);
        target.mLiveCover = Utils.findRequiredViewAsType(source, R.id.live_cover, "field 'mLiveCover'", RelativeLayout.class);
        target.mLiveCoverAgain = Utils.findRequiredViewAsType(source, R.id.live_cover_again, "field 'mLiveCoverAgain'", RelativeLayout.class);
        target.mLiveCoverShedule = Utils.findRequiredViewAsType(source, R.id.live_cover_shedule, "field 'mLiveCoverShedule'", RelativeLayout.class);
        target.mLiveCoverFilter = Utils.findRequiredViewAsType(source, R.id.live_cover_filter, "field 'mLiveCoverFilter'", RelativeLayout.class);
        target.mMsgRb = Utils.findRequiredViewAsType(source, R.id.main_msg_rb, "field 'mMsgRb'", RadioButton.class);
        // The unread counter is bound as a TextView; a different view type under this id fails the
        // cast here.
        target.mTotalNuReadNum = Utils.findRequiredViewAsType(source, R.id.main_total_unread_num, "field 'mTotalNuReadNum'", TextView.class);
        target.mFiresorksIv = Utils.findRequiredViewAsType(source, R.id.offer_fireworks_iv, "field 'mFiresorksIv'", ImageView.class);
        target.mLightIv = Utils.findRequiredViewAsType(source, R.id.offer_light_iv, "field 'mLightIv'", ImageView.class);
        target.mOfferRl = Utils.findRequiredViewAsType(source, R.id.offer_rl, "field 'mOfferRl'", RelativeLayout.class);
        target.mOfferRootRl = Utils.findRequiredViewAsType(source, R.id.offer_root_rl, "field 'mOfferRootRl'", RelativeLayout.class);
        target.mOfferDelIv = Utils.findRequiredViewAsType(source, R.id.offer_del_iv, "field 'mOfferDelIv'", ImageView.class);
        target.mOfferNameTv = Utils.findRequiredViewAsType(source, R.id.offer_name_tv, "field 'mOfferNameTv'", TextView.class);
        target.mOfferContentTv = Utils.findRequiredViewAsType(source, R.id.offer_content_tv, "field 'mOfferContentTv'", TextView.class);
        target.mOfferNumberTv = Utils.findRequiredViewAsType(source, R.id.offer_number_tv, "field 'mOfferNumberTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be nulled after this.target has been cleared.
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field assigned in the constructor is nulled here, so the activity holds no view
        // references after unbinding. A field added to the constructor needs a matching line here.
        target.mHomeRb = null;
        target.mLiveRb = null;
        target.mPracticeRb = null;
        target.mMineRb = null;
        target.mRg = null;
        target.mStatusBarIv = null;
        target.mMineCover = null;
        target.mMineCoverQuestion = null;
        target.mPracticeBankCover = null;
        target.mPracticeWrongCover = null;
        target.mLiveCover = null;
        target.mLiveCoverAgain = null;
        target.mLiveCoverShedule = null;
        target.mLiveCoverFilter = null;
        target.mMsgRb = null;
        target.mTotalNuReadNum = null;
        target.mFiresorksIv = null;
        target.mLightIv = null;
        target.mOfferRl = null;
        target.mOfferRootRl = null;
        target.mOfferDelIv = null;
        target.mOfferNameTv = null;
        target.mOfferContentTv = null;
        target.mOfferNumberTv = null;
    }
}
