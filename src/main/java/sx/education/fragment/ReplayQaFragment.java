/*
 * Shows replayed question-and-answer messages in a paged list. prepare wraps a QaReplayAdapter in
 * a LoadMoreAdapter that draws a footer, and initListeners needs that wrapper to exist. When the
 * footer asks for more, onLoadMore raises pageNo and requests that page from the host
 * ReplayActivity. showMessages appends each delivered page and sets the footer state from hasNext.
 */
package sx.education.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gensee.entity.QAMsg;

import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.adapter.QaReplayAdapter;
import sx.education.activity.ReplayActivity;
import sx.education.loadmore.LoadMoreAdapter;

public class ReplayQaFragment extends BaseFragment implements LoadMoreAdapter.LoadMoreListener {
    /**
     * Starts at 1 and is raised before each request; nothing in this class resets it.
     */
    private int pageNo = 1;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_replay_qa;
    }

    @Override
    public void initListeners() {
        wrapperAdapter.setLoadMoreListener(this);
    }

    @Override
    public void prepare() {
        mRcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new QaReplayAdapter(getActivity(), R.layout.replay_qa_rcv_item, messages);
        wrapperAdapter = new LoadMoreAdapter(adapter);
        wrapperAdapter.setFooterState(1);
        mRcv.setAdapter(wrapperAdapter);
    }

    @Override
    public void onLoadMore() {//加载下一页问答
        pageNo++;
        ((ReplayActivity)getActivity()).loadQaHistory(pageNo);
    }

    public void showMessages(List<QAMsg> msgs,boolean hasNext) {
        if (mEmptyLl == null || wrapperAdapter == null || messages == null)
            return;
        // && binds tighter than ||, so the test reads "this page has messages, or it is not page
        // 1". An empty page 1 goes to the else branch; an empty page 3 hides the empty view, adds
        // nothing and sets the footer from hasNext.
        if (msgs != null && msgs.size() != 0 || pageNo != 1) {
            //隐藏空数据布局
            mEmptyLl.setVisibility(View.INVISIBLE);
            if (msgs != null)
                messages.addAll(msgs);
            wrapperAdapter.notifyDataSetChanged();
            // The footer state is 0 when another page exists and -1 when none does.
            wrapperAdapter.setFooterState(hasNext ? 0 : -1);
        } else {
            //第一页没有数据
            wrapperAdapter.setFooterState(1);
            mEmptyLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fields bound by ReplayQaFragment_ViewBinding; they stay null until the binding has run.
     */
    @BindView(R.id.replay_qa_rcv)
    RecyclerView mRcv;
    @BindView(R.id.replay_qa_empty_ll)
    LinearLayout mEmptyLl;
    private List<QAMsg> messages = new ArrayList<>();
    private QaReplayAdapter adapter;
    private LoadMoreAdapter wrapperAdapter;

}
