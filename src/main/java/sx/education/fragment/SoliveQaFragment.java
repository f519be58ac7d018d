/*
 * Question tab of a live session: sends the user's text to the Player as a question and lists
 * QAMsg entries in a RecyclerView. Sending does not add anything to the list; entries appear only
 * through addMessage, which must follow prepare because prepare creates the adapter. The muted and
 * chatClosed flags block sending with a toast.
 */
package sx.education.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.gensee.entity.QAMsg;
import com.gensee.player.Player;
import com.gensee.view.ChatEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import sx.education.R;
import sx.education.adapter.QaReplayAdapter;

public class SoliveQaFragment extends BaseFragment {
    @BindView(R.id.solive_qa_rcv)
    RecyclerView mRcv;
    @BindView(R.id.solive_qa_cet)
    ChatEditText mChatCet;
    private LinearLayoutManager layoutManager;
    private QaReplayAdapter adapter;
    private Player player;
    /**
     * Backing list shared with the adapter; it is only appended to, so notifying the last index is
     * enough.
     */
    private List<QAMsg> messages = new ArrayList<>();
    private boolean muted = false;
    private boolean chatClosed = false;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setChatClosed(boolean chatClosed) {
        this.chatClosed = chatClosed;
    }

    public void addMessage(QAMsg qaMsg) {
        messages.add(qaMsg);
        adapter.notifyItemInserted(messages.size() - 1);
        // With five entries the new one is at index 4, and that index is both notified and
        // scrolled to.
        mRcv.smoothScrollToPosition(messages.size() - 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_solive_qa;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void prepare() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRcv.setLayoutManager(layoutManager);
        adapter = new QaReplayAdapter(getActivity(), R.layout.replay_qa_rcv_item, messages);
        mRcv.setAdapter(adapter);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    @OnClick(R.id.solive_qa_send_bt)
    public void onViewClicked() {
        if (!muted && !chatClosed) {
            String content = mChatCet.getChatText();
            if (content != null && !TextUtils.isEmpty(content)) {
                // A null player leaves the text in place and shows no message.
                if (player != null) {
                    // Each question gets a fresh random UUID as its id.
                    String id = UUID.randomUUID().toString();
                    player.question(id, content);
                    mChatCet.setText("");
                }
            } else {
                showToast("提问内容不能为空哦~");
            }
        } else {
            showToast("您已被禁言了哦，请联系班主任~");
        }
    }
}
