package sx.education.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPagerIndicator that follows a ViewPager and switches pages on tab clicks.
 */
public class SXViewPagerIndicator extends ViewPagerIndicator {
    public SXViewPagerIndicator(Context context) {
        super(context);
    }

    public SXViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVp(final ViewPager vp) {
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateScrollOffset(position, positionOffset);
            }
        });
        for (int i = 0; i < getChildCount(); i++) {
            final int page = i;
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem(page);
                }
            });
        }
    }

    /**
     * Number of tabs: each child with layout_weight 1 takes this share of the width.
     */
    public void setWeight(int weight) {
        setWeightSum(weight);
    }
}
