/*
 * Runs the paged home list with pull-to-refresh, load-more and a button that scrolls back to the
 * top. requestHomeData posts the current page, and responseCallback adds the results to items. In
 * that mixed list, index 0 holds the banner notice list, index 1 the icon list, and later entries
 * are review beans, with a footer row one past the end. The refreshing and loadingMore flags and
 * pageIndex are shared by the refresh handler, onLoadMore and the callback. After each response
 * and on resume, the most recent unfinished replay is read from the local database and handed to
 * the adapter.
 */
package sx.education.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.adapter.HomeAdapter;
import sx.education.activity.CourseReviewActivity;
import sx.education.activity.MainActivity;
import sx.education.activity.QuestionBankActivity;
import sx.education.activity.ReplayActivity;
import sx.education.activity.ReplayDownloadActivity;
import sx.education.activity.SearchCourseActivity;
import sx.education.activity.StudyHistoryActivity;
import sx.education.activity.VideoActivity;
import sx.education.activity.WebviewActivity;
import sx.education.callback.IndexMapper;
import sx.education.bean.HomeBean;
import sx.education.bean.PlayParamsBean;
import sx.education.bean.Vod;
import sx.education.utils.DatabaseHelper;
import sx.education.utils.JsonUtils;
import sx.education.utils.LogUtils;
import sx.education.utils.PrefsUtils;
import sx.education.view.CustomPtrFrameLayout;
import sx.education.view.LoadDialog;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeAdapter.HomeListener, IndexMapper<Object> {

    @BindView(R.id.home_rcv)
    RecyclerView mRcv;
    @BindView(R.id.home_ptr)
    CustomPtrFrameLayout mPtr;
    @BindView(R.id.home_search_et)
    TextView mSearchEt;
    @BindView(R.id.top_iv)
    ImageView mTopIv;

    /**
     * Null until initRecyclerView runs; initListeners and the callback use it without a null
     * check.
     */
    private HomeAdapter adapter;
    /**
     * Shared with the adapter. viewTypeOf and the click handlers depend on its fixed layout of
     * banner, icons, then reviews.
     */
    private List<Object> items = new ArrayList<>();
    private boolean loadingMore = false;
    /**
     * 1-based page number sent as the "page" parameter.
     */
    private int pageIndex = 1;
    private LoadDialog loadingDialog;
    private boolean refreshing = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initListeners() {
        // Relies on initRecyclerView having created the adapter already.
        adapter.setListener(this);
        mPtr.setPtrHandler(refreshHandler);
        mSearchEt.setOnClickListener(this);
        mRcv.addOnScrollListener(scrollListener);
    }

    @Override
    public void prepare() {
        // The dialog is created before the request starts, because the callback dismisses it.
        showLoadingDialog();
        initRecyclerView();
        requestHomeData();
    }

    PtrDefaultHandler refreshHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Setting this flag makes requestHomeData restart at page 1 and makes the callback
            // clear items before adding the fresh page.
            refreshing = true;
            requestHomeData();
        }
    };

    private void requestHomeData() {
        HashMap<String, String> params = new HashMap<>();

        // A refresh always starts again from the first page, even after load-more has advanced
        // pageIndex.
        if (refreshing) {
            pageIndex = 1;
        }

        params.put("page", "" + pageIndex);

        LogUtils.logLong("" + pageIndex);

        requestNet("https://api.edu-app.example/index.php/appindex", params, responseCallback);
    }

    private StringCallback responseCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();
            showToast("无法连接到网络");

            // Undoes the increment made in onLoadMore, so the next attempt asks for the same page.
            if (loadingMore) {
                loadingMore = false;
                pageIndex--;
            }

            if (refreshing) {
                refreshing = false;
                // Ends the pull-to-refresh animation.
                mPtr.refreshComplete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {
            Map resultMap = JsonUtils.parseResponseMap(getActivity(), response);
            // code is compared as a string; only "200" counts as success.
            String code = (String) resultMap.get("code");


            // The resume-watching replay is refreshed with every response, success or not.
            Vod recentVod = queryRecentVod();
            adapter.setVod(recentVod);

            // Items are cleared only once the response arrives, so the old list stays on screen
            // until then.
            if (refreshing) {
                items.clear();
                refreshing = false;
                mPtr.refreshComplete();
            }

            if ("200".equals(code)) {

                HomeBean homeBean = JsonUtils.fromJson((String) resultMap.get("data"), HomeBean.class);

                // A missing bean ends the load without notifying the adapter. By this point, a
                // refresh has already cleared items.
                if (homeBean == null) {
                    loadingMore = false;
                    loadingDialog.dismiss();
                    return;
                }

                List<HomeBean.WebtongzhiBean> wList = homeBean.getWebtongzhi();
                // Banner and icon lists are added only on a fresh load, which keeps them at
                // indexes 0 and 1. A load-more page adds reviews only.
                if (!loadingMore) {
                    items.add(wList);
                }

                List<HomeBean.IconsBean> icons = homeBean.getIcons();
                if (!loadingMore) {
                    items.add(icons);
                }

                List<HomeBean.ReviewBean> reviews = homeBean.getReview();
                if (reviews != null) {
                    items.addAll(reviews);
                }

                // getCount is compared with the page number as a string.
                String countString = homeBean.getCount();

                // The three footer checks run in order, and the last match wins. Count "3" gives 0
                // on page 1 and -1 on page 3. Count "1" on page 1 gives 0, then -1. Count "0" ends
                // at 1.
                if (pageIndex == 1) {
                    adapter.setFooterState(0);
                }

                if (String.valueOf(pageIndex).equals(countString)) {
                    adapter.setFooterState(-1);
                }

                if ("0".equals(homeBean.getCount())) {
                    adapter.setFooterState(1);
                }

                if (loadingMore) {
                    loadingMore = false;
                }

                adapter.notifyDataSetChanged();
            } else {
                // A failed load-more steps the page back, as in onError, and the server's msg is
                // shown.
                if (loadingMore) {
                    loadingMore = false;
                    pageIndex--;
                }
                showToast((String) resultMap.get("msg"));
            }
            loadingDialog.dismiss();
        }
    };

    /**
     * Reads the current user's phone from prefs and lists that user's replays with
     * watch_duration_live above 0, newest watch_date first, then picks the first unfinished one. A
     * database error is printed and the result is null.
     */
    private Vod queryRecentVod() {

        Vod vod = null;
        try {
            Dao<Vod, Integer> vodDao = DatabaseHelper.getInstance(getActivity()).getVodDao();

            String phone = (String) PrefsUtils.get(getActivity(), "phone", "");

            List<Vod> vodList = vodDao.queryBuilder().orderBy("watch_date", false)
                    .where().gt("watch_duration_live", 0).and()
                    .eq("phone", phone)
                    .query();

            vod = pickUnfinishedVod(vodList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vod;
    }

    private Vod pickUnfinishedVod(List<Vod> vodList) {

        if (vodList == null || vodList.isEmpty()) {
            return null;
        }

        for (Vod vod : vodList) {
            int watchDuration = vod.getWatch_duration_live();
            int duration = vod.getDuration();

            // Integer percent. With a duration of 500, 489 watched gives 97 and counts as
            // unfinished, while 490 gives 98 and is skipped. A duration of 0 or less counts as 0%,
            // so that replay is always unfinished.
            int percent = duration > 0 ? watchDuration * 100 / duration : 0;

            if (percent < 98) {
                return vod;
            }
        }

        // Returns null when every entry is at 98% or more.
        return null;
    }

    private void showLoadingDialog() {
        loadingDialog = new LoadDialog(getActivity());
        loadingDialog.show();
    }

    private void initRecyclerView() {
        mRcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new HomeAdapter(getActivity(), items, this);
        adapter.setParentView(mPtr);
        mRcv.setAdapter(adapter);
    }

    /**
     * Maps the types from viewTypeOf to layouts: 0 is the banner, 1 the function row, 3 the
     * footer, and any other type a review row.
     */
    @Override
    public int layoutIdFor(int viewType) {
        return viewType == 0
                ? R.layout.home_banner
                :
                viewType == 1
                        ? R.layout.home_function
                        : viewType == 3
                        ? R.layout.rcv_footer
                        : R.layout.home_rcv_item;
    }

    /**
     * Chooses the type by position alone. Positions 0 and 1 are the banner and icon rows. The
     * position equal to items.size() is the footer, one past the last item, and everything else is
     * a review. With five items, positions 2 to 4 are reviews and 5 is the footer.
     */
    @Override
    public int viewTypeOf(int position, Object item) {
        int i = 1;

        if (position == 0) {
            i = 0;
        } else {
            if (position == 1) {
                i = 1;
            } else {
                if (position == items.size()) {
                    i = 3;
                } else {
                    i = 2;
                }
            }
        }

        return i;
    }

    @Override
    public void onBannerClick(int position) {
        // Index 0 holds the notice list only after a fresh load.
        if (items.isEmpty()) {
            return;
        }

        Object listObject = items.get(0);
        if (listObject != null) {
            // Errors from the cast, the index or startActivity are caught, and the click is
            // dropped.
            try {
                HomeBean.WebtongzhiBean bean =
                        ((List<HomeBean.WebtongzhiBean>) listObject).get(position);

                // Notice type "1" opens the replay player; any other type opens a web page.
                Intent intent = new Intent(getActivity(),
                        "1".equals(bean.getNoticeType())
                                ? ReplayActivity.class
                                : WebviewActivity.class);

                if ("1".equals(bean.getNoticeType())) {
                    // A replay notice without a noticeId or sdkId does nothing.
                    if (bean != null && bean.getNoticeId() != null && !TextUtils.isEmpty(bean.getSdkId())) {
                        PlayParamsBean playParams = new PlayParamsBean(
                                bean.getNoticeId(),
                                bean.getToken(),
                                bean.getNickname(),
                                bean.getPlayurl(),
                                bean.getSdkId(),
                                bean.getSource(),
                                bean.getZhujiang(),
                                bean.getNoticeTitle(),
                                "");

                        Bundle bundle = new Bundle();

                        bundle.putSerializable("replay_param", playParams);
                        intent.putExtras(bundle);
                    } else {
                        return;
                    }
                } else {
                    intent.putExtra("title", "热门推荐");
                    intent.putExtra("web_url", "" + bean.getWebUrl());
                }

                startActivity(intent);
            } catch (Exception e) {

            }
        }
    }


    @Override
    public void onFunctionClick(int position) {
        Intent intent = new Intent();

        // Runs only when index 1, the icon list, is present. Positions 0 to 3 each choose a
        // target, and position 3 passes that icon's web url to the web page.
        if (items.size() >= 2) {
            List<HomeBean.IconsBean> iconBeanList = (List<HomeBean.IconsBean>) items.get(1);
            HomeBean.IconsBean bean = iconBeanList.get(position);

            switch (position) {
                case 0:
                    intent.setClass(getActivity(), VideoActivity.class);
                    break;
                case 1:
                    intent.setClass(getActivity(), StudyHistoryActivity.class);
                    break;
                case 2:
                    intent.setClass(getActivity(), QuestionBankActivity.class);
                    break;
                case 3:
                    intent.setClass(getActivity(), WebviewActivity.class);
                    intent.putExtra("title", "学习指引");
                    intent.putExtra("web_url", bean.get_web_url()+"");
                    break;
            }

            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(int position) {
        Object o = items.get(position);

        // Only review rows open course details, passing banhao and id.
        if (o instanceof HomeBean.ReviewBean) {
            if (o != null) {
                HomeBean.ReviewBean reviewBean = (HomeBean.ReviewBean) o;

                Intent intent = new Intent(getActivity(), CourseReviewActivity.class);
                intent.putExtra("banhao", reviewBean.get_banhao());
                intent.putExtra("id", reviewBean.get_id());

                startActivity(intent);
            }
        }
    }

    @Override
    public void onVodClick(Vod vod) {
        if (vod == null) {
            return;
        }

        String filePath = vod.getFile_path();
        // A non-empty file_path marks a downloaded replay, which opens the local player with the
        // Vod itself under "vod". Otherwise the streaming player gets a PlayParamsBean under
        // "replay_param".
        boolean downloaded = filePath != null && !filePath.isEmpty();

        Intent intent = new Intent(getActivity(), downloaded ? ReplayDownloadActivity.class : ReplayActivity.class);

        Serializable params = new PlayParamsBean(
                vod.getVid(),
                vod.getLook_pw(),
                vod.getNick_name(),
                vod.getRoom_number(),
                vod.getSdk_id(),
                vod.getDomain(),
                vod.getTeacher(),
                vod.getSubject(),
                vod.getLive_date());

        intent.putExtra(downloaded ? "vod" : "replay_param", downloaded ? vod : params);

        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request and steps back if it fails. loadingMore keeps the
        // banner and icon lists from being added again and is cleared when the request ends.
        loadingMore = true;
        pageIndex++;
        requestHomeData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Banner autoplay stops while the fragment is paused.
        pauseBanner();
    }

    @Override
    public void onResume() {
        // The cast below requires the host to be a MainActivity.
        super.onResume();

        // Banner autoplay restarts only when the activity's getCurrentFragment() returns this
        // fragment.
        if (((MainActivity) getActivity()).getCurrentFragment() == this) {
            resumeBanner();
        }

        // Re-reads the recent replay on each resume and rebinds only row 1, passing 1 as the
        // payload.
        Vod recentVod = queryRecentVod();
        adapter.setVod(recentVod);
        adapter.notifyItemChanged(1, 1);
    }

    public void pauseBanner() {

        // A null banner is skipped.
        Banner convenientBanner = adapter.getBanner();

        if (convenientBanner != null) {
            convenientBanner.stopAutoPlay();
        }
    }

    public void resumeBanner() {
        Banner convenientBanner = adapter.getBanner();

        if (convenientBanner != null) {
            convenientBanner.startAutoPlay();
        }
    }


    @Override
    public void onClick(View v) {
        // Registered only on the search field, so no id check is needed.
        startActivity(new Intent(getActivity(), SearchCourseActivity.class));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Null if prepare has not run; dismissing here keeps the dialog from outliving a stopped
        // fragment.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // The top button changes only while the banner row is the first visible item:
            // scrolling down there shows it, and scrolling up hides it. Farther down the list its
            // state is left as it is.
            if (dy > 0
                    && layoutManager.findFirstVisibleItemPosition() == 0) {
                mTopIv.setVisibility(View.VISIBLE);
            }

            if (dy < 0
                    && layoutManager.findFirstVisibleItemPosition() == 0) {
                mTopIv.setVisibility(View.INVISIBLE);
            }

        }
    };

    @OnClick(R.id.top_iv)
    public void onViewClicked() {
        // Bound through @OnClick by the view binding, not in initListeners.
        mRcv.smoothScrollToPosition(0);
    }
}
