/*
 * Binds question-and-answer messages into rows: asker, time and question always show. The answer
 * block appears only when the message has an answer, and it then repeats the asker's name beside
 * the answerer's.
 */
package sx.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.gensee.entity.QAMsg;

import java.util.List;

import sx.education.R;
import sx.education.utils.TimeUtils;

public class QaReplayAdapter extends BaseListAdapter<QAMsg> {
    public QaReplayAdapter(Context context, int layoutId, List<QAMsg> items) {
        super(context, layoutId, items);
    }

    @Override
    public void bindItem(CommonViewHolder holder, QAMsg item) {
        String questOwnerName = item.getQuestOwnerName();
        long questTimgstamp = item.getQuestTimgstamp();
        String question = item.getQuestion();
        // The "" prefix turns a null name or question into the text "null" rather than failing.
        holder.setText(R.id.replay_qa_rcv_questioner_tv, "" + questOwnerName)
                .setText(R.id.replay_qa_rcv_question_time_tv, "" + TimeUtils.formatTimestamp(questTimgstamp))
                .setText(R.id.replay_qa_rcv_question_content_tv, "" + question);

        RelativeLayout rl = holder.findView(R.id.replay_qa_rcv_answer_rl);
        String answer = item.getAnswer();
        // A null or empty answer hides the whole block, so a reused row never shows an older
        // message's answer.
        if (answer == null || TextUtils.isEmpty(answer)) {
            rl.setVisibility(View.GONE);
        } else {
            rl.setVisibility(View.VISIBLE);
            String answerOwner = item.getAnswerOwner();
            long answerTimestamp = item.getAnswerTimestamp();
            // Fields in the answer block are set only when it is visible; a hidden block keeps old
            // text that stays out of sight.
            holder.setText(R.id.replay_qa_rcv_answerer_tv, "" + answerOwner)
                    .setText(R.id.replay_qa_rcv_questioner2_tv, "" + questOwnerName)
                    .setText(R.id.replay_qa_rcv_answer_time_tv, "" + TimeUtils.formatTimestamp(answerTimestamp))
                    .setText(R.id.replay_qa_rcv_answerer_content_tv, "" + answer);
        }
    }
}
