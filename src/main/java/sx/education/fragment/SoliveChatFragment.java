/*
 * Chat tab of a live session: sends the user's text as a public message through the Player and
 * lists sent and incoming messages in a RecyclerView. prepare must run before addMessage, because
 * it creates the adapter that addMessage notifies. setPlayer must be called before sending can
 * work. The muted and chatClosed flags are set from outside and block sending.
 */
package sx.education.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.gensee.entity.ChatMsg;
import com.gensee.player.Player;
import com.gensee.view.ChatEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import sx.education.R;
import sx.education.adapter.ChatAdapter;
import sx.education.utils.LogUtils;
import sx.education.utils.PrefsUtils;

public class SoliveChatFragment extends BaseFragment {
    @BindView(R.id.solive_chat_rcv)
    RecyclerView mRcv;
    @BindView(R.id.solive_chat_cet)
    ChatEditText mChatCet;

    private Player player;
    private ChatAdapter adapter;
    /**
     * Shared with the adapter, which reads this same list; messages are only appended, so an
     * insert notification at the last index keeps the two in sync.
     */
    private List<ChatMsg> messages = new ArrayList<>();
    private boolean muted = false;
    private boolean chatClosed = false;
    private String nickname;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setChatClosed(boolean chatClosed) {
        this.chatClosed = chatClosed;
    }


    public void addMessage(ChatMsg chatMsg) {
        messages.add(chatMsg);
        // In a list of three messages the new one sits at index 2, and that index is both notified
        // and scrolled to.
        adapter.notifyItemInserted(messages.size() - 1);
        mRcv.smoothScrollToPosition(messages.size() - 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_solive_chat;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void prepare() {
        mRcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new ChatAdapter(getActivity(), R.layout.replay_chat_rcv_item, messages);
        mRcv.setAdapter(adapter);

        // The sender name comes from preferences, with "" as the default when none was saved.
        Object name = PrefsUtils.get(getActivity(), "nickname", "");
        nickname = name.toString();
    }

    @OnClick(R.id.solive_chat_send_bt)
    public void onViewClicked() {
        if (!muted && !chatClosed) {
            String content = mChatCet.getChatText();
            // With a null player the click does nothing and the text stays in the box, unlike the
            // empty-text case, which shows a toast.
            if (content != null && !TextUtils.isEmpty(content)) {
                if (player != null) {
                    String richContent = mChatCet.getRichText();
                    String id = UUID.randomUUID().toString();
                    ChatMsg msg = new ChatMsg(content, richContent, 0, id);
                    msg.setSender(nickname + "");
                    LogUtils.logLong(msg.toString() + msg.getSender());
                    player.chatToPublic(msg, null);
                    // The sent message is added to the local list right after sending, so it
                    // appears there straight away.
                    addMessage(msg);
                    mChatCet.setText("");
                }
            } else {
                showToast("聊天内容不能为空哦~");
            }
        } else {
            showToast("您已被禁言了哦，请联系班主任~");
        }
    }

    public void setPlayer(Player player) {
        this.player = player;
    }
}
