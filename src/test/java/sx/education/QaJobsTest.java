/*
 * Exercises the question-and-answer area: my questions and my answers, replies through a popup, a
 * thread's detail screen, reporting, asking, and the all-questions page. Each test starts from
 * myQuestions(), which logs in and opens the screen through the Mine tab. It keeps the controller
 * in questions so a test can pause and resume the screen to reload it. Rows are read from the
 * RecyclerView children that are laid out, so a row scrolled off screen cannot be found. Requests
 * are checked afterwards through what the server kept per endpoint, both how many calls there were
 * and their fields.
 */
package sx.education;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

import sx.education.activity.AskActivity;
import sx.education.activity.MainActivity;
import sx.education.activity.MyQuestionActivity;
import sx.education.activity.MyQuestionReplySpecificActivity;
import sx.education.activity.ReportActivity;
import sx.education.fragment.AllQuestionFragment;
import sx.education.utils.PrefsUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class QaJobsTest extends JobTest {

    /**
     * Returns the content of the most recent popup window, so it must be called after the click
     * that shows the popup.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The row of the list that shows the text. */
    private static View row(ViewGroup list, String text) {
        // Only laid-out children are searched. A row scrolled out of view counts as absent and
        // fails the test with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text);
    }

    /** The list of the pager's page: 0 my questions, 1 my answers. */
    private static RecyclerView list(Activity a, int page) {
        ViewGroup pager = a.findViewById(R.id.practice_pager);
        // This relies on the pager holding both page views as children in page order.
        return pager.getChildAt(page).findViewById(R.id.rec_myquestion);
    }

    /**
     * Set by myQuestions(). asked-questions test pauses and resumes it to reload the list after
     * asking.
     */
    private ActivityController<MyQuestionActivity> questions;

    /** 我的问答 opened from the Mine tab after logging in. */
    private MyQuestionActivity myQuestions() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.main_mine_rb));
        click(main.findViewById(R.id.mine_question_ll));
        // The screen is built from the started intent rather than through start(), so that its
        // controller can be kept in questions.
        questions = Robolectric.buildActivity(MyQuestionActivity.class, nextStarted()).setup();
        MyQuestionActivity a = questions.get();
        // Waits for the first page of my questions to load, so every caller begins with filled
        // rows.
        waitFor(() -> texts(list(a, 0)).contains("借贷记账法的记账规则是什么？"));
        return a;
    }

    private static void reply(View row, String text) {
        // The reply button opens the popup, so the text field and submit button are looked up only
        // after this click.
        click(row.findViewById(R.id.question_item_btn));
        ((EditText) popup().findViewById(R.id.answer_item_reply_et)).setText(text);
        click(popup().findViewById(R.id.answer_item_submit_bt));
    }

    @Test
    public void myQuestionsLoadMoreOnScrollAndFirstCover() {
        MyQuestionActivity a = myQuestions();
        RecyclerView rv = list(a, 0);
        assertEquals("1", server.kept("Answer/answer").get(0).get("p"));
        // 票据法 lies beyond the first page and must not be shown before scrolling.
        assertFalse(texts(rv).contains("票据法"));
        View cover = a.findViewById(R.id.cover_my_question);
        assertEquals(View.VISIBLE, cover.getVisibility());
        click(a.findViewById(R.id.cover_know));
        assertEquals(View.GONE, cover.getVisibility());
        // Dismissing the first-visit cover stores the value first under first_my_question.
        assertEquals("first", PrefsUtils.get(a, "first_my_question", ""));

        // Scrolling to the last item asks for page 2, which brings in the 票据法 question.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(() -> texts(rv).contains("票据法这一章的重点是什么？"));
        assertEquals("2", server.kept("Answer/answer").get(1).get("p"));
        rv.scrollToPosition(11);
        idle();
        assertTrue(texts(rv).contains("我是有底线的"));
        assertEquals(2, server.kept("Answer/answer").size());
    }

    @Test
    public void myAnswersReplyThereShowsTwoRepliesAtMost() {
        MyQuestionActivity a = myQuestions();
        click(a.findViewById(R.id.question_reply_tv));
        RecyclerView rv = list(a, 1);
        waitFor(() -> texts(rv).contains("诉讼时效期间一般是多久？"));
        // The answers page lists only threads the user replied in, so the user's own question is
        // absent.
        assertFalse(texts(rv).contains("借贷记账法"));

        reply(row(rv, "诉讼时效"), "那什么时候中断呢？");
        // The reply count rises to 3, but the row shows at most two replies. So an earlier reply
        // stays visible while the new text is not shown.
        waitFor(() -> texts(rv).contains("回复(3)"));
        assertEquals("2", server.kept("Answer/question_replay").get(0).get("questionid"));
        assertTrue(texts(rv).contains("从知道或者应当知道"));
        assertFalse(texts(rv).contains("那什么时候中断呢？"));
    }

    @Test
    public void replyToQuestionEmptyRefused() {
        MyQuestionActivity a = myQuestions();
        RecyclerView rv = list(a, 0);
        // An empty reply is refused locally and the popup stays open, so the next steps type into
        // the same popup.
        reply(row(rv, "借贷记账法"), "");
        assertEquals("输入内容不能为空哦", toast());
        assertTrue(server.kept("Answer/question_replay").isEmpty());

        ((EditText) popup().findViewById(R.id.answer_item_reply_et)).setText("明白了，谢谢老师");
        click(popup().findViewById(R.id.answer_item_submit_bt));
        waitFor(() -> texts(rv).contains("明白了，谢谢老师"));
        Map<String, String> kept = server.kept("Answer/question_replay").get(0);
        assertEquals("1", kept.get("questionid"));
        assertEquals("明白了，谢谢老师", kept.get("huifu_content"));
        // The question had one reply; the accepted reply makes 2.
        assertTrue(texts(row(rv, "借贷记账法")).contains("回复(2)"));
        assertEquals("提交成功", toast());
    }

    @Test
    public void threadOpensWithRepliesAndTakesReply() {
        MyQuestionActivity a = myQuestions();
        // The row's icon opens the thread detail, and the thread id travels inside the bundle
        // extra.
        click(row(list(a, 0), "借贷记账法").findViewById(R.id.question_item_iv));
        Intent intent = nextStarted();
        assertEquals("1", intent.getBundleExtra("bundle").getString("questionId"));
        MyQuestionReplySpecificActivity d = start(MyQuestionReplySpecificActivity.class, intent);
        RecyclerView rv = d.findViewById(R.id.question_answer_rcv);
        waitFor(() -> texts(rv).contains("有借必有贷，借贷必相等。"));
        assertEquals("我的提问", texts(d.findViewById(R.id.reply_question_title)).trim());
        assertTrue(texts(rv).contains("借贷记账法的记账规则是什么？"));
        assertEquals("1", server.kept("Answer/answer_list").get(0).get("qid"));

        // The first row of the detail list is the question itself, and its reply action adds an
        // answer to the thread.
        click(rv.getChildAt(0).findViewById(R.id.question_item_reply_tv));
        ((EditText) popup().findViewById(R.id.answer_item_reply_et)).setText("还有别的规则吗？");
        click(popup().findViewById(R.id.answer_item_submit_bt));
        waitFor(() -> texts(rv).contains("还有别的规则吗？"));
        assertEquals("1", server.kept("Answer/question_replay").get(0).get("questionid"));
    }

    @Test
    public void reportNeedsReason() {
        MyQuestionActivity a = myQuestions();
        click(row(list(a, 0), "借贷记账法").findViewById(R.id.question_item_report_iv));
        click(popup().findViewById(R.id.report_tv));
        ReportActivity r = start(ReportActivity.class, nextStarted());
        ListView lv = r.findViewById(R.id.report_lvlist);
        waitFor(() -> texts(lv).contains("不友善内容"));

        click(r.findViewById(R.id.feed_back_submit));
        // Submitting with no reason chosen is refused before any request.
        assertEquals("请选择举报内容", toast());
        assertTrue(server.kept("Answer/jubao_save").isEmpty());

        lv.performItemClick(lv.getChildAt(0), 0, 0);
        // Reasons are sent by position as letters joined with a bar. Picking rows 0 and 2 gives A
        // and C, so question_des is A|C.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        click(r.findViewById(R.id.feed_back_submit));
        waitFor(() -> !server.kept("Answer/jubao_save").isEmpty() && "保存成功".equals(toast()));
        Map<String, String> kept = server.kept("Answer/jubao_save").get(0);
        assertEquals("A|C", kept.get("question_des"));
        assertEquals("1", kept.get("questionid"));
        after(2000);
        assertTrue(r.isFinishing());
    }

    @Test
    public void askedQuestionsShowFirstUnderMyQuestionsAndTakeReplies() {
        MyQuestionActivity a = myQuestions();
        // The empty question comes first, so the refusal is checked before anything is saved. The
        // two real questions are then asked in order.
        for (String question : new String[]{"", "权责发生制怎么理解？", "会计分录怎么写？"}) {
            click(a.findViewById(R.id.question_ask_btn));
            AskActivity ask = start(AskActivity.class, nextStarted());
            ((EditText) ask.findViewById(R.id.ask_et)).setText(question);
            click(ask.findViewById(R.id.ask_submit));
            if (question.isEmpty()) {
                assertEquals("输入内容不能为空哦", toast());
                assertTrue(server.kept("Answer/question_save").isEmpty());
            } else {
                // The clock advances 2000 ms on every poll until the ask screen has finished
                // itself.
                waitFor(() -> {
                    after(2000);
                    return ask.isFinishing();
                });
                assertEquals("提问成功", toast());
            }
        }
        assertEquals("会计分录怎么写？", last("Answer/question_save").get("content"));
        // Reloads my questions, newest first. The question asked last, 会计分录, is row 0 and the one
        // before it is row 1.
        questions.pause().resume();
        RecyclerView rv = list(a, 0);
        waitFor(() -> texts(rv.getChildAt(0)).contains("会计分录怎么写？"));
        assertTrue(texts(rv.getChildAt(1)).contains("权责发生制怎么理解？"));
        reply(rv.getChildAt(0), "借方写在前面吗？");
        waitFor(() -> texts(rv.getChildAt(0)).contains("借方写在前面吗？"));
    }

    @Test
    public void allQuestionsPageFromTheFirstLoadMoreReplyReportAndRefresh() throws Exception {
        MyQuestionActivity a = myQuestions();
        AllQuestionFragment all = new AllQuestionFragment();
        // The all-questions page is not reached through the UI here, so it is added straight over
        // the activity's content view.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, all).commitNow();
        RecyclerView rv = all.getView().findViewById(R.id.rec_myquestion);
        waitFor(() -> texts(rv).contains("诉讼时效期间一般是多久？"));
        assertEquals("1", server.kept("Answer/question_all").get(0).get("p"));
        rv.scrollToPosition(10);
        // Scrolling near the end loads page 2, which brings the list to 14 items.
        waitFor(() -> rv.getAdapter().getItemCount() == 14);
        rv.scrollToPosition(13);
        idle();
        assertTrue(texts(rv).contains("票据法这一章的重点是什么？"));
        assertEquals("2", server.kept("Answer/question_all").get(1).get("p"));

        // Scrolls back so the 诉讼时效 row is laid out again and row() can find it.
        rv.scrollToPosition(0);
        idle();
        reply(row(rv, "诉讼时效"), "那什么时候中断呢？");
        waitFor(() -> texts(row(rv, "诉讼时效")).contains("回复(3)"));
        assertEquals("2", server.kept("Answer/question_replay").get(0).get("questionid"));
        // After a reply the page reloads from page 1, so the page-2 row 票据法 is gone.
        assertEquals("1", last("Answer/question_all").get("p"));
        assertFalse(texts(rv).contains("票据法"));

        click(row(rv, "借贷记账法").findViewById(R.id.question_item_report_iv));
        click(popup().findViewById(R.id.report_tv_cancel));
        // Cancel must dismiss the report popup without opening anything.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        click(row(rv, "借贷记账法").findViewById(R.id.question_item_report_iv));
        click(popup().findViewById(R.id.report_tv));
        assertEquals("1", nextStarted().getStringExtra("questionId"));

        // A pull's release animation never ends on a paused clock: the handler is called as the pull calls it.
        Field handler = AllQuestionFragment.class.getDeclaredField("ptrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(all)).onRefreshBegin(all.getView().findViewById(R.id.myquestion_update));
        // Four question_all requests in total: page 1, page 2, the reload after the reply, and
        // this refresh, which asks for page 1 again.
        waitFor(() -> server.kept("Answer/question_all").size() == 4);
        assertEquals("1", last("Answer/question_all").get("p"));
    }
}
