/*
 * Shows a paged list of notices of the kind named by the Notice intent extra, with pull-to-refresh
 * and load-more. requestNotices posts the current page number. listCallback replaces the shown
 * list when page is 1 and appends to it otherwise, sets the load-more wrapper's footer from the
 * total page count, and shows an empty view when the first page has no items. Pull-to-refresh
 * resets page to 1, onLoadMore raises it, and a failed request steps it back. Tapping a notice
 * opens its url in WebviewActivity.
 */
package sx.education.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.adapter.BaseListAdapter;
import sx.education.adapter.CommonViewHolder;
import sx.education.bean.NoticeListBean;
import sx.education.loadmore.LoadMoreAdapter;
import sx.education.utils.JsonUtils;
import sx.education.view.CustomPtrFrameLayout;
import sx.education.view.LoadDialog;
import sx.education.view.ToastUtil;

public class SXNoticeActivity extends BaseActivity implements View.OnClickListener, LoadMoreAdapter.LoadMoreListener {
    @BindView(R.id.sxnotice_title)
    TextView mTitle;
    @BindView(R.id.notice_sx_rcv)
    RecyclerView mNoticeRcv;
    @BindView(R.id.notice_list_ptr)
    CustomPtrFrameLayout mPtr;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.empty_data_ll)
    LinearLayout mEmptyView;

    /**
     * True from the start of a pull-to-refresh until its response or error arrives; while it is
     * true the list consumes all touches.
     */
    private boolean refreshing;
    private String noticeType;
    /**
     * Parsed from the response's count field and compared with page to decide whether more pages
     * remain.
     */
    private int totalPages;
    private int page = 1;
    /**
     * noticeList holds only the last page received, while displayList holds every page shown so
     * far and backs the inner adapter.
     */
    private List<NoticeListBean.DataBean> noticeList = new ArrayList<>();
    private List<NoticeListBean.DataBean> displayList = new ArrayList<>();

    private LoadDialog loadingDialog;
    private LoadMoreAdapter wrapperAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sxnotice;
    }

    @Override
    public void initListeners() {
        mPtr.setPtrHandler(ptrHandler);
        mBack.setOnClickListener(this);
        // wrapperAdapter is built in initNoticeList, which prepare calls, so prepare has to run
        // before this method.
        wrapperAdapter.setLoadMoreListener(this);
    }

    @Override
    public void prepare() {
        noticeType = getIntent().getStringExtra("Notice");
        String title = getIntent().getStringExtra("Title");
        mTitle.setText(title);
        showLoadingDialog();
        requestNotices();
        initNoticeList();
    }

    private void initNoticeList() {
        mNoticeRcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        BaseListAdapter adapter = new BaseListAdapter<NoticeListBean.DataBean>(getApplicationContext(), R.layout.notice_item, displayList) {
            @Override
            public void bindItem(CommonViewHolder holder, NoticeListBean.DataBean data) {
                holder.setText(R.id.notice_time, data.get_time());
                holder.setText(R.id.notice_title, data.get_title());
                holder.setText(R.id.notice_date, data.get_data());
                holder.setText(R.id.notice_content, data.get_content());
                final String url = data.get_url();
                LinearLayout mNoticeLl = holder.findView(R.id.notice);
                mNoticeLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SXNoticeActivity.this, WebviewActivity.class);

                        // The web page title follows the notice kind: CourseRemind gets the course
                        // reminder title and every other kind gets the notice title.
                        if ("CourseRemind".equals(noticeType)) {
                            intent.putExtra("title", "课程提醒");
                        } else {
                            intent.putExtra("title", "通知公告");
                        }
                        intent.putExtra("web_url", url);
                        startActivity(intent);
                    }
                });
            }
        };
        // The wrapper, not the inner adapter, is set on the list, and it is the adapter that
        // receives footer states and change notifications.
        wrapperAdapter = new LoadMoreAdapter(adapter);
        wrapperAdapter.setFooterState(1);
        mNoticeRcv.setAdapter(wrapperAdapter);
        mNoticeRcv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true while refreshing consumes each touch, so the list can't be
                // scrolled or tapped until the refresh ends.
                return refreshing;
            }
        });
    }

    private void showLoadingDialog() {
        loadingDialog = new LoadDialog(this);
        loadingDialog.show();
    }

    PtrDefaultHandler ptrHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            refreshing = true;
            //把页数重新刷新到第一页
            page = 1;
            requestNotices();
        }
    };

    private void requestNotices() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");

        // Only CourseRemind and Notice send a request; any other value of the extra sends nothing.
        if ("CourseRemind".equals(noticeType)) {
            postRequest("https://api.learn.example/notice/remind", params, listCallback);
        } else if ("Notice".equals(noticeType)) {
            postRequest("https://api.learn.example/notice/notice", params, listCallback);
        }
    }

    private StringCallback listCallback = new StringCallback() {
        @Override
        public void onResponse(Object response, int id) {
            handleResponse((String) response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();
            ToastUtil.showToast(SXNoticeActivity.this, "网络不可用");
            // Undoes the increment made by onLoadMore so the next load-more asks for the same page
            // again; page is never lowered below 1.
            if (page > 1) {
                page--;
            }
            if (refreshing && null != mPtr) {
                refreshing = false;
                mPtr.refreshComplete();
            }
        }

        public void handleResponse(String s, int id) {
            Map<String, String> map = JsonUtils.parseResponseMap(SXNoticeActivity.this, s);
            String code = map.get("code");
            // The refresh indicator is stopped before the code is checked, so it also stops on a
            // server error.
            if (refreshing && null != mPtr) {
                refreshing = false;
                mPtr.refreshComplete();
            }
            //第一页时清空已显示的数据
            if (page == 1) {
                // A refresh or the first load drops earlier pages, so the new first page does not
                // appear after them.
                displayList.clear();
                wrapperAdapter.setFooterState(1);
                wrapperAdapter.notifyDataSetChanged();
            }

            if ("200".equals(code)) {
                Gson gson = new Gson();
                NoticeListBean listBean = gson.fromJson(s, NoticeListBean.class);
                String count = listBean.getCount();
                noticeList = listBean.getData();
                // count is taken as the total page count; a non-numeric value makes parseInt throw
                // here.
                totalPages = Integer.parseInt(count);
                // Example: with totalPages 3, pages 1 and 2 set footer state 0 and page 3 sets -1.
                wrapperAdapter.setFooterState(page < totalPages ? 0 : -1);
                if (noticeList == null || noticeList.isEmpty()) {
                    // An empty first page shows the empty view with its image and text; an empty
                    // later page only sets the footer to -1.
                    if (page == 1 && mEmptyView != null) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        ImageView mEmptyImgIv = mEmptyView.findViewById(R.id.empty_img);
                        TextView mEmptyDesTv = mEmptyView.findViewById(R.id.empty_des);
                        mEmptyImgIv.setImageResource(R.mipmap.no_notice_img);
                        mEmptyDesTv.setText("亲，还没有通知哦~");
                    } else {
                        wrapperAdapter.setFooterState(-1);
                    }
                } else {
                    if (mEmptyView != null) {
                        mEmptyView.setVisibility(View.GONE);
                    }
                    displayList.addAll(noticeList);
                    wrapperAdapter.notifyDataSetChanged();
                }
            } else {
                String msg = map.get("msg");
                ToastUtil.showToast(SXNoticeActivity.this, msg);
            }
            loadingDialog.dismiss();
        }
    };

    @Override
    public void onClick(View v) {
        // The back image is the only view registered with this listener, so any click closes the
        // screen.
        finish();
    }

    /**
     * Called by the wrapper when it asks for the next page. page is raised before the request so
     * that the response handler sees the new number, and the error path lowers it again.
     */
    @Override
    public void onLoadMore() {
        //当前页数小或等于总页数时进行加载更多操作
        if (page <= totalPages) {
            //每次加载更多的时候页数都加一
            page++;
            //请求下一页数据
            requestNotices();
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
