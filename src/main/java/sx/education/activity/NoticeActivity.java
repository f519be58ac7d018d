/*
 * Lists reminder notices in a vertical RecyclerView. prepare attaches a BaseListAdapter over
 * dataList, then posts page "1" to the notice/remind endpoint through HttpHelper. When the reply's
 * code is "200", the whole response is parsed into CourseRemindNoticeBean, its data replaces
 * dataList and the adapter is told to redraw. Errors only show a toast, and other codes leave the
 * list unchanged.
 */
package sx.education.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.adapter.BaseListAdapter;
import sx.education.adapter.CommonViewHolder;
import sx.education.bean.CourseRemindNoticeBean;
import sx.education.utils.HttpHelper;
import sx.education.utils.JsonUtils;

public class NoticeActivity extends BaseActivity {
    @BindView(R.id.notice_recycle)
    RecyclerView noticeRecycle;
    @BindView(R.id.back)
    ImageView back;
    /**
     * Passed to the adapter in prepare; the callback refills this same list and then notifies the
     * adapter.
     */
    List<CourseRemindNoticeBean.DataBean>dataList =new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void prepare() {

        noticeRecycle.setLayoutManager(new LinearLayoutManager(NoticeActivity.this,LinearLayoutManager.VERTICAL,false));
        noticeRecycle.setAdapter(new BaseListAdapter<CourseRemindNoticeBean.DataBean>(this, R.layout.notice_item, dataList) {
            @Override
            public void bindItem(CommonViewHolder holder, CourseRemindNoticeBean.DataBean data) {
                holder.setText(R.id.notice_time, data.get_time());
                holder.setText(R.id.notice_title, data.get_title());
                holder.setText(R.id.notice_date, data.get_data());
                holder.setText(R.id.notice_content, data.get_content());
            }
        });
        requestNotices();
    }
    private void requestNotices() {

        HashMap<String, String> params = new HashMap<>();
        // Only page 1 is ever requested; this screen does not load further pages.
        params.put("page","1");

        HttpHelper.postWithCommonParams(NoticeActivity.this, "https://api.edu.example/notice/remind", params, callback);
    }
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

            // Leaves the list as it was, so a failed request shows the previous contents, or an
            // empty list on first load.
            showToast("网络连接有误");

        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {

            Map<String, String> map = JsonUtils.parseResponseMap(NoticeActivity.this, response);
            String code = map.get("code");
            if ("200".equals(code)) {
                // The whole response is parsed again with Gson rather than reading the "data"
                // string from the map, so CourseRemindNoticeBean must mirror the full reply.
                CourseRemindNoticeBean bean = new Gson().fromJson(response, CourseRemindNoticeBean.class);
                List<CourseRemindNoticeBean.DataBean>data = bean.getData();
                // Clearing first makes the new data replace the old rather than append to it.
                dataList.clear();
                dataList.addAll(data);
                noticeRecycle.getAdapter().notifyDataSetChanged();
            }
        }
    };
}
