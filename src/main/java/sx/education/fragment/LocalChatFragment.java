/*
 * Lists chat messages in a vertical RecyclerView and shows an empty-state layout when there are
 * none. prepare must run before addMessages or clearMessages. Until prepare has created the
 * adapter, both methods return without doing anything, and any messages passed in then are
 * dropped.
 */
package sx.education.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gensee.entity.ChatMsg;

import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.adapter.ChatAdapter;

public class LocalChatFragment extends BaseFragment {
    @BindView(R.id.replay_chat_rcv)
    RecyclerView mRcv;
    @BindView(R.id.replay_chat_empty_ll)
    LinearLayout mEmptyLl;

    private ChatAdapter adapter;
    /**
     * Passed to ChatAdapter in prepare. Each change to it here is followed by a notify call so the
     * list redraws.
     */
    private List<ChatMsg> messages = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_replay_chat;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void prepare() {
        mRcv.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        adapter = new ChatAdapter(getActivity(), R.layout.replay_chat_rcv_item, messages);
        mRcv.setAdapter(adapter);
    }

    public void addMessages(List<ChatMsg> msgs) {
        if (mEmptyLl != null && adapter != null && messages != null && msgs != null) {
            // Hides the empty view unless both the stored list and the incoming list are empty.
            // INVISIBLE still keeps the view's space in the layout.
            mEmptyLl.setVisibility(messages.isEmpty() && msgs.isEmpty() ? View.VISIBLE : View.INVISIBLE);
            adapter.notifyDataSetChanged();
            // Each message is appended and announced at its own index. For example, with two
            // messages stored and three incoming, insertions land at 2, 3 and 4, and the list
            // scrolls to the newest one each time.
            for (int i = 0; i < msgs.size(); i++) {
                messages.add(msgs.get(i));
                adapter.notifyItemInserted(messages.size() - 1);
                mRcv.smoothScrollToPosition(messages.size() - 1);
            }
        }
    }

    public void clearMessages() {
        if (messages != null && adapter != null) {
            messages.clear();
            adapter.notifyDataSetChanged();
            if (mEmptyLl != null) {
                mEmptyLl.setVisibility(View.VISIBLE);
            }
        }
    }
}
