/*
 * Binds a RecyclerView home screen whose item list holds the banner picture list at index 0, the
 * icon list at index 1 and course review entries after them, plus one extra footer row past the
 * end of the list. Callers set the footer state, the last watched video, the parent view and a
 * HomeListener. Binding reads these fields, so changes show only after the affected rows are bound
 * again. Banner taps, icon, course and history clicks, and footer binds that ask for more data are
 * passed to the listener. In grid and staggered grid layouts the footer fills the whole row.
 */
package sx.education.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.callback.IndexMapper;
import sx.education.bean.HomeBean;
import sx.education.bean.Vod;
import sx.education.utils.GlideImageLoader;
import sx.education.utils.GridSpanHelper;
import sx.education.view.CustomBanner;

/**
 * home adapter的定义
 */
public class HomeAdapter extends MultiTypeAdapter implements View.OnClickListener, OnBannerListener {

    /**
     * Receives banner, icon, course, history and load more events; when null, all of these events
     * are dropped.
     */
    private HomeListener listener;
    /**
     * Kept from the last bind of row 0 so getBanner can hand it out; null until that row has been
     * bound.
     */
    private CustomBanner banner;

    /**
     * 1 hides the footer, -1 shows the no more text, and 0 shows the loading spinner and triggers
     * onLoadMore; any other value leaves the footer views as they were.
     */
    private int footerState = 0;
    /**
     * Passed to the banner each time row 0 is bound.
     */
    private ViewGroup parentView;
    /**
     * Last watched video shown in the history strip of row 1; null hides that strip.
     */
    private Vod vod;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindPayload((CommonViewHolder) holder, position, payloads);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onItemAttached((CommonViewHolder) holder);
    }


    /**
     * Footer positions take the full span count; other positions keep the span from the lookup
     * that was installed before this adapter wrapped it, or 1 if there was none.
     */
    private GridSpanHelper.SpanSizeProvider spanSizeHelper = new GridSpanHelper.SpanSizeProvider() {
        @Override
        public int resolveSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int position) {
            if (isFooterPosition(position)) {
                return gridLayoutManager.getSpanCount();
            }
            if (spanSizeLookup != null)
                return spanSizeLookup.getSpanSize(position);

            return 1;
        }
    };


    public HomeAdapter(Context context, List data, IndexMapper indexMapper) {
        super(context, data, indexMapper);
    }


    /**
     * Takes effect only when the footer row is bound again.
     */
    public void setFooterState(int state) {
        this.footerState = state;
    }

    public void setParentView(ViewGroup view) {
        this.parentView = view;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setListener(HomeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer; otherwise one slot is added for the
        // footer, so 5 items give 6 rows.
        if (items == null || items.size() == 0){return 0;}
        return items.size() + 1;
    }

    private boolean isFooterPosition(int position) {
        // The footer is the only position at or past the end of items, since getItemCount adds
        // exactly one slot.
        return position >= items.size();
    }


    /**
     * Chooses the layout by position, not by object type: 0 is the banner, 1 the icon row, the
     * slot past the list the footer, and every other position a course entry cast to ReviewBean.
     */
    private void bindItem(CommonViewHolder viewHolder, Object object, int position) {
        try {
                if (position == 0) { //轮播条
                    // object must be the picture list at index 0; any other type fails the cast
                    // and lands in the catch below.
                    List<HomeBean.WebtongzhiBean> banners = (List<HomeBean.WebtongzhiBean>) object;
                    final List<String> bannerList = new ArrayList<>();
                    for (HomeBean.WebtongzhiBean wb : banners) {
                        bannerList.add(wb.getPicUrl());
                    }
                    banner = viewHolder.findView(R.id.banner);
                    banner.setParentView(parentView);
                    setBannerHeight(banner);
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                    banner.setIndicatorGravity(BannerConfig.CENTER);
                    banner.setBannerAnimation(Transformer.Default);
                    //设置图片集合
                    banner.setImages(bannerList);
                    //设置自动轮播
                    banner.isAutoPlay(true);
                    //设置轮播时间
                    banner.setDelayTime(3000);
                    //设置监听器
                    banner.setOnBannerListener(this);
                    banner.start();
                } else if (position == 1) {//图标
                    // Reads the icon list straight from items instead of the passed object, so
                    // this row always shows index 1.
                    List<HomeBean.IconsBean> icons = (List<HomeBean.IconsBean>) items.get(1);

                    LinearLayout emptyLayout = viewHolder.findView(R.id.empty_ll);
                    LinearLayout videoLl = viewHolder.findView(R.id.video_ll);
                    ImageView videoIv = viewHolder.findView(R.id.video_iv);
                    LinearLayout historyLl = viewHolder.findView(R.id.history_ll);
                    ImageView historyIv = viewHolder.findView(R.id.history_iv);
                    LinearLayout practiceLl = viewHolder.findView(R.id.practice_ll);
                    ImageView practiceIv = viewHolder.findView(R.id.practice_iv);
                    LinearLayout guideLl = viewHolder.findView(R.id.guide_ll);
                    ImageView guideIv = viewHolder.findView(R.id.guide_iv);

                    TextView titleTv = viewHolder.findView(R.id.replay_subject_tv);
                    ProgressBar pb = viewHolder.findView(R.id.replay_pb);

                    RelativeLayout replyRl = viewHolder.findView(R.id.replay_rl);

                    LinearLayout functionLayout = viewHolder.findView(R.id.function_ll);
                    LinearLayout historyVodLl = viewHolder.findView(R.id.home_vod_history_ll);

                    historyVodLl.setVisibility(vod == null ? View.GONE: View.VISIBLE);
                    if (vod != null) {
                        titleTv.setText(vod.getSubject());
                        // Integer percentage of the video watched: 45 of 180 gives 25. A zero or
                        // negative duration gives 0, which avoids dividing by zero.
                        int progress = vod.getDuration() > 0 ? vod.getWatch_duration_live() * 100 / vod.getDuration() : 0;
                        viewHolder.setText(R.id.replay_progress_tv, "已观看" + progress + "%");
                        pb.setProgress(progress);
                    }

                    // The empty hint shows only when the list holds just the banner and icon rows,
                    // with no course entries after them.
                    emptyLayout.setVisibility(items.size() > 2? View.GONE : View.VISIBLE);
                    // The tag carries the video to onClick; when vod is null the tag is null and a
                    // click sends no video event.
                    historyVodLl.setTag(R.id.home_vod_history_ll, vod);
                    historyVodLl.setOnClickListener(this);

                    if (icons != null) {
                        for (int i = 0; i < icons.size(); ++i) {
                            HomeBean.IconsBean bean = icons.get(i);
                            // Each icon fills the child of the function layout at the same index,
                            // whose child 0 is used as the image and child 1 as the label.
                            ViewGroup group = (ViewGroup)functionLayout.getChildAt(i);
                            Glide.with(context).load(bean.get_image() )
                                    .fitCenter()
                                    .placeholder(R.mipmap.function_default)
                                    .crossFade(500)
                                    .into((ImageView) group.getChildAt(0));
                            // The index tag lets onClick report which icon was tapped.
                            group.setTag(R.id.function_ll, i);
                            group.setOnClickListener(this);
                            String name = bean.get_name();
                            ((TextView) ((ViewGroup)functionLayout.getChildAt(i)).getChildAt(1)).setText(name);
                            // Stops after the fourth icon, so at most four entries are bound
                            // however long the list is.
                            if (i == 3){
                                break;
                            }
                        }
                    }


                } else if (isFooterPosition(position)) { //底部状态
                    if (footerState == 1) {
                        viewHolder.findView(R.id.rcv_footer_ll).setVisibility(View.GONE);
                    } else if (footerState == -1) {
                        viewHolder.findView(R.id.rcv_footer_ll).setVisibility(View.VISIBLE);
                        viewHolder.setText(R.id.rcv_footer_tv, "没有更多了");
                        viewHolder.findView(R.id.rcv_footer_pb).setVisibility(View.GONE);
                    } else if (footerState == 0) {
                        viewHolder.findView(R.id.rcv_footer_ll).setVisibility(View.VISIBLE);
                        viewHolder.setText(R.id.rcv_footer_tv, "玩命加载中");
                        viewHolder.findView(R.id.rcv_footer_pb).setVisibility(View.VISIBLE);
                    }

                    // Load more is requested on every bind of the footer while the state is 0, so
                    // the listener can be called again if the footer is bound again before the
                    // state changes.
                    if (listener != null && footerState == 0) {
                        listener.onLoadMore();
                    }
                } else {
                    //课程列表
                    final HomeBean.ReviewBean reviewBean = (HomeBean.ReviewBean) object;
                    int typeImageId;
                    // Type codes 1 to 4 each pick their own icon, and any other code gets the
                    // generic icon; a null type throws inside the switch and is caught below.
                    switch (reviewBean.get_type()) {
                        case "1":
                            typeImageId = R.mipmap.might_icon;
                            break;
                        case "2":
                            typeImageId = R.mipmap.construe_icon;
                            break;
                        case "3":
                            typeImageId = R.mipmap.sprint_icon;
                            break;
                        case "4":
                            typeImageId = R.mipmap.exercises_icon;
                            break;
                        default:
                            typeImageId = R.mipmap.other_icon;
                            break;
                    }

                    viewHolder.setImageResource(R.id.home_item_type_iv, typeImageId)
                            .setText(R.id.home_item_type_tv, reviewBean.get_typename())
                            .setText(R.id.home_item_time_tv, reviewBean.get_day())
                            .setText(R.id.home_item_subject_tv, "课程: " + reviewBean.get_name())
                            .setText(R.id.home_item_update_date_tv, "最近更新: " + reviewBean.get_udate());

                    // The position tag is what onClick passes to onItemClick.
                    viewHolder.findView(R.id.home_rcv_item_ll).setTag(R.id.home_rcv_item_ll, position);
                    viewHolder.setOnClickListener(R.id.home_rcv_item_ll, this);
                }
        } catch (Exception e) {
            // Any failure while binding, such as a failed cast, is printed, and the row keeps
            // whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public void bindPayload(CommonViewHolder holder, int position, List payloads) {
        // A full bind goes through the base class's bindItemAt; a partial bind goes straight to
        // the position based binder, passing null for the footer slot.
        if (payloads == null || payloads.isEmpty()) {
            bindItemAt(holder, position);
        } else {
            bindItem(holder, position < items.size() ? items.get(position) : null, position);
        }
    }

    @Override
    public void bindItem(CommonViewHolder viewHolder, Object object) {
        // indexOf finds the first equal element, so duplicate items all bind at the first copy's
        // position; an object that is not found binds as the footer.
        int position = items.indexOf(object);
        if (position == -1)
            position = items.size();
        bindItem(viewHolder, position < items.size() ? items.get(position) : null, position);

    }

    @Override
    public void OnBannerClick(int position) {
        if (listener != null) {
            listener.onBannerClick(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Each clickable view set up above carries only one of the three tags, so only the
        // matching listener call fires; the integer tags are unboxed by the casts.
        Object tag = v.getTag(R.id.function_ll);
        if (listener != null && tag != null) {
            listener.onFunctionClick((int) tag);
        }

        tag = v.getTag(R.id.home_rcv_item_ll);
        if (listener != null && tag != null) {
            listener.onItemClick((int) tag);
        }

        tag = v.getTag(R.id.home_vod_history_ll);
        if (listener != null && tag != null) {
            listener.onVodClick((Vod) tag);
        }
    }

    /**
     * Takes effect only when row 1 is bound again.
     */
    public void setVod(Vod vod) {
        this.vod = vod;
    }

    private void setBannerHeight(Banner mBanner) {
        if (mBanner != null) {
            // The height is 14/25 of the screen width, so 1080 px wide gives 604 px after integer
            // division; context must be an Activity or this cast fails.
            int mScreenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
            layoutParams.height = mScreenWidth * 14 / 25;
            mBanner.setLayoutParams(layoutParams);
        }
    }


    /**
     * Callbacks for taps on the banner, icons, course rows and history video, and for footer load
     * more requests.
     */
    public interface HomeListener {
        void onBannerClick(int position);
        void onLoadMore();
        void onFunctionClick(int position);
        void onItemClick(int position);
        void onVodClick(Vod vod);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // Wraps the lookup already set on the grid so other positions keep their spans while
            // the footer gets the whole row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    return spanSizeHelper.resolveSpanSize(gridLayoutManager, spanSizeLookup, i);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public void onItemAttached(CommonViewHolder viewHolder) {
        // Runs the base attach handling before the footer check.
        super.onViewAttachedToWindow(viewHolder);
        // Uses the holder's layout position at attach time to detect the footer.
        if (isFooterPosition(viewHolder.getLayoutPosition())) {
            setFullSpan(viewHolder);
        }
    }

    /**
     * Only staggered grid params are changed; in a plain grid the footer width comes from the span
     * lookup instead.
     */
    private void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                params.setFullSpan(true);
            }
        }
    }
}
