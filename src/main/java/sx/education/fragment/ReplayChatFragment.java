/*
 * Keeps replayed chat messages in a vertical list with an empty-state view. prepare must run
 * before addMessages or clearMessages, because both return early while the adapter is null.
 * addMessages appends new messages and keeps the list scrolled to the newest one. clearMessages
 * empties the list and shows the empty view again.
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

public class ReplayChatFragment extends BaseFragment {
    @BindView(R.id.replay_chat_rcv)
    RecyclerView mRcv;
    @BindView(R.id.replay_chat_empty_ll)
    LinearLayout mEmptyLl;
    private List<ChatMsg> messages=new ArrayList<>();
    private ChatAdapter adapter;

    @Override
     public int getLayoutId() {
        return R.layout.fragment_replay_chat;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void prepare() {
        mRcv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        adapter=new ChatAdapter(getActivity(),R.layout.replay_chat_rcv_item,messages);
        mRcv.setAdapter(adapter);
    }

    public void addMessages(List<ChatMsg> msgs){
        // Returns silently when the views are unbound or the input is null, so messages that
        // arrive before prepare are dropped, not queued.
        if (mEmptyLl==null||adapter==null||messages==null||msgs==null)
            return;
        // The empty view is hidden once there is a message to show.
        mEmptyLl.setVisibility(messages.isEmpty()&&msgs.isEmpty()?View.VISIBLE:View.INVISIBLE);
        // Items are announced one at a time, each followed by a scroll. For example, 3 existing
        // and 2 new messages insert positions 3 and 4 and end scrolled to 4.
        for (int i=0;i<msgs.size();i++){
            messages.add(msgs.get(i));
            adapter.notifyItemInserted(messages.size()-1);
            mRcv.smoothScrollToPosition(messages.size()-1);
        }

    }

    /**
     * Empties the list and shows the empty view again.
     */
    public void clearMessages(){
        if (messages==null||adapter==null)
            return;
        messages.clear();
        adapter.notifyDataSetChanged();
        if (mEmptyLl!=null)
            mEmptyLl.setVisibility(View.VISIBLE);
    }

}
