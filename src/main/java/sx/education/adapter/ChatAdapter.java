/*
 * Binds interaction-area chat messages. Each row shows the sender, a time string and the content,
 * plus an avatar chosen by whether the sender name starts with one of two listed prefixes.
 */
package sx.education.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.gensee.entity.ChatMsg;

import java.util.List;

import sx.education.R;
import sx.education.utils.TimeUtils;

/***************************************
 * 功能描述：互动区聊天消息适配器
 ***************************************/
public class ChatAdapter extends BaseListAdapter<ChatMsg> {


    public ChatAdapter(Context context, int layoutId, List<ChatMsg> items) {
        super(context, layoutId, items);
    }

    @Override
    public void bindItem(CommonViewHolder holder, ChatMsg item) {
        String sender = item.getSender();
        long timeStamp = item.getTimeStamp();
        // A zero timestamp shows the current time instead of a formatted message time.
        holder.setText(R.id.replay_chat_student_tv, "" + item.getSender())
                .setText(R.id.replay_chat_time_tv, timeStamp == 0 ? TimeUtils.currentTime() : TimeUtils.formatTimestamp(timeStamp))
                .setText(R.id.replay_chat_content_tv, "" + item.getContent());
        ImageView imageView = holder.findView(R.id.replay_chat_iv);
        if (item == null)
            imageView.setImageResource(R.mipmap.chat_student_avatar);
        else {
            // A null sender, or one without either prefix, gets the student avatar.
            boolean isTeacherLogin = sender != null && (sender.startsWith("老师") || sender.startsWith("助教"));
            imageView.setImageResource(isTeacherLogin ? R.mipmap.chat_teacher_avatar : R.mipmap.chat_student_avatar);
        }
    }
}
