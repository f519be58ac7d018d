/*
 * Robolectric tests cover the practice tab: the question-bank grid, a subject's chapter list, the
 * practice screen across question types, saved answers, visitor mode and the answer-card popup.
 * The static helpers chain together. bank opens the tab, subject logs in and opens the first
 * subject, chapters builds the chapter screen, and chapter clicks a row and returns the intent it
 * started. practise then starts PracticeSectionActivity and waits for a question, while move and
 * pick drive it. The checks compare what is shown with the requests the server kept.
 */
package sx.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sx.education.activity.LoginActivity;
import sx.education.activity.MainActivity;
import sx.education.activity.MyCourseQuestionActivity;
import sx.education.activity.PracticeSectionActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Question bank, chapters, practice, saved answers, answer card; helpers shared with PracticeMoreJobsTest. */
public class PracticeJobsTest extends JobTest {
    /**
     * SAVE receives one request per saved answer, and the latest MORE request carries the page and
     * section of the questions being loaded.
     */
    static final String SAVE = "Lessontiku/questions_save", MORE = "Lessontiku/questionsmore_manage";
    static final int NEXT = R.id.practice_section_next_tv, LAST = R.id.practice_section_last_tv;

    @Test
    public void questionBankListsSubjectsAndOpensOne() {
        loggedIn();
        RecyclerView grid = bank(start(MainActivity.class));
        assertEquals("会计学\n基础会计学\n经济法概论\n", texts(grid));
        // The bank request must carry the member's class id.
        assertEquals("C2601", last("Lessontiku/tiku_manage").get("classnuid"));
        // Child 0 is the major's label, so child 2 is the second subject.
        click(grid.getChildAt(2));
        Intent next = nextStarted();
        assertEquals(MyCourseQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Bundle[{classnuId=C2601, major=会计学, subjectId=2, majorId=11}]", next.getBundleExtra("bundle").toString());
    }

    @Test
    public void chaptersOfSubjectOpenPractice() {
        ActivityController<MyCourseQuestionActivity> c = subject();
        assertTrue(texts(c.get().getWindow().getDecorView()).contains("会计学\n基础会计学\n0/5\n第一章 总论\n0/2\n第二章 会计要素与会计等式"));
        assertEquals("Bundle[{course=基础会计学, sectionid=102, sectionsubjectid=1, p=1, mark=activity, tbsid=0, majorid=11, classid=C2601}]",
                chapter(c, 2).getBundleExtra("bundle").toString());
    }

    @Test
    public void practiseChapterMovesThroughQuestionTypes() {
        PracticeSectionActivity p = practise(chapter(subject(), 1), "(单选题) 1. 下列各项中，属于会计基本职能的是");
        assertTrue(texts(p.getWindow().getDecorView()).startsWith("基础会计学\n第一章 总论\n0/5\n"));
        // On the first question the previous button cannot be clicked, and on the last question
        // the next button cannot be clicked.
        assertFalse(p.findViewById(LAST).isClickable());
        pick(p, 1);
        click(shownView(p, R.id.practice_section_answer_btn));
        assertTrue(shown(p).endsWith("查看答案\n正确答案：\nA\n答案解析：\n会计的基本职能是会计核算和会计监督。\n"));
        move(p, NEXT, "(多选题) 2.");
        move(p, NEXT, "(判断题) 3. 会计主体一定是法律主体。\n正确\n错误");
        move(p, NEXT, "(填空题) 4.");
        // The fill-in question shows exactly two visible inputs; hidden EditTexts on other pages
        // are left out of the count.
        assertEquals(2, views(p.findViewById(R.id.practice_container)).stream().filter(v -> v instanceof EditText && v.isShown()).count());
        move(p, NEXT, "(简答题) 5. 简述会计信息质量要求。");
        assertFalse(p.findViewById(NEXT).isClickable());
        move(p, LAST, "(填空题) 4.");
        // Moving back to question 4 loads page 4 of section 101 in subject 1.
        assertEquals("4 101 1", last(MORE).get("p") + " " + last(MORE).get("sectionid") + " " + last(MORE).get("subjectid"));
    }

    @Test
    public void answersSavedOnMovingAndLeavingShowInCounts() {
        ActivityController<MyCourseQuestionActivity> c = subject();
        PracticeSectionActivity p = practise(chapter(c, 2), "(单选题) 1. 企业收到投资者投入的货币资金");
        pick(p, 1);
        move(p, NEXT, "(多选题) 2.");
        // Moving on saves the answer, so the counter reads 1/2.
        waitFor(() -> texts(p.findViewById(R.id.practice_section_finishinfo_tv)).equals("1/2\n"));
        pick(p, 0);
        pick(p, 1);
        pick(p, 3);
        click(p.findViewById(R.id.back));
        assertTrue(p.isFinishing());
        waitFor(() -> server.kept(SAVE).size() == 2);
        // The fields are questionsid, qranswer, qrpage, qstatus and qtype. Picking row 1 on the
        // single-choice question saves B, page 1, type 1.
        assertEquals("1006 B 1 1 1", saved(0));
        // Rows 0, 1 and 3 on the multiple-choice question save A|B|D for page 2, type 2, sent when
        // the back button leaves the screen.
        assertEquals("1007 A|B|D 2 1 2", saved(1));
        c.pause().resume();
        waitFor(() -> texts(rows(c)).contains("2/2\n第二章"));
        Intent again = chapter(c, 2);
        // Opening the chapter again resumes at page 2 with tbsid 1, and the new session's counter
        // starts from 0/2.
        assertEquals("1 2", again.getBundleExtra("bundle").getString("tbsid") + " " + again.getBundleExtra("bundle").getString("p"));
        PracticeSectionActivity p2 = practise(again, "(多选题) 2.");
        assertEquals("0/2\n", texts(p2.findViewById(R.id.practice_section_finishinfo_tv)));
    }

    @Test
    public void visitorPractisesBankOnlyWithoutSaving() {
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.login_close_iv));
        MainActivity main = start(MainActivity.class, nextStarted());
        RecyclerView grid = bank(main);
        assertEquals("免费体验做题\n", texts(main.findViewById(R.id.practice_title_name)));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.practice_pager)).getAdapter().getCount());
        // As a visitor, grid child 1 opens the free bank. The answer-card and correction views are
        // hidden there.
        click(grid.getChildAt(1));
        PracticeSectionActivity p = practise(chapter(chapters(nextStarted()), 1), "(单选题) 1.");
        assertEquals(View.GONE, p.findViewById(R.id.practice_show_card).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.practice_section_correct).getVisibility());
        pick(p, 0);
        move(p, NEXT, "(多选题) 2.");
        click(p.findViewById(R.id.back));
        // Waiting until OkHttp has no running calls means any save request would already have
        // reached the server before the empty check.
        waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertTrue(server.kept(SAVE).isEmpty());
    }

    @Test
    public void answerCardShowsAnsweredJumpsAndRestarts() {
        PracticeSectionActivity p = practise(chapter(subject(), 1), "(单选题) 1.");
        pick(p, 0);
        move(p, NEXT, "(多选题) 2.");
        // Waiting for the saved answer makes the card show what the server holds.
        waitFor(() -> server.kept(SAVE).size() == 1); // the card shows what the stand-in holds
        View card = card(p);
        assertTrue(texts(card).startsWith("答题卡\n单选题\n1\n多选题\n2\n判断题\n3\n"));
        // An answered number is white, while an unanswered one uses colorversion.
        assertEquals(p.getResources().getColor(R.color.white), number(card, "1").getCurrentTextColor());
        assertEquals(p.getResources().getColor(R.color.colorversion), number(card, "3").getCurrentTextColor());
        click(number(card, "3"));
        waitFor(() -> shown(p).contains("(判断题) 3."));
        // The 300 ms wait gives the card time to close after jumping to a question.
        after(300);
        assertFalse(popup().isShowing());
        click(card(p).findViewById(R.id.practice_section_again_tv));
        waitFor(() -> shown(p).contains("(单选题) 1."));
        // Restarting reloads page 1 with tbsid 1 and leaves no answer checked.
        assertEquals("1 1", last(MORE).get("tbsid") + " " + last(MORE).get("p"));
        assertEquals(ListView.INVALID_POSITION, list(p).getCheckedItemPosition());
        click(card(p).findViewById(R.id.practice_section_end_tv));
        assertTrue(p.isFinishing());
    }

    /** Opens the practice tab and waits for the question-bank grid. */
    static RecyclerView bank(MainActivity main) {
        click(main.findViewById(R.id.main_practice_rb));
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rec_myquestion);
        // More than two children means the major label and at least two subjects are laid out.
        waitFor(() -> grid.getChildCount() > 2);
        return grid;
    }

    /** Logs in and opens the bank's first subject. */
    static ActivityController<MyCourseQuestionActivity> subject() {
        loggedIn();
        click(bank(start(MainActivity.class)).getChildAt(1));
        return chapters(nextStarted());
    }

    static ActivityController<MyCourseQuestionActivity> chapters(Intent intent) {
        ActivityController<MyCourseQuestionActivity> c = Robolectric.buildActivity(MyCourseQuestionActivity.class, intent).setup();
        // More than two rows are needed because the tests click rows 1 and 2.
        waitFor(() -> rows(c).getChildCount() > 2);
        return c;
    }

    static RecyclerView rows(ActivityController<MyCourseQuestionActivity> c) {
        return (RecyclerView) c.get().findViewById(R.id.rcv_mycourse);
    }

    static Intent chapter(ActivityController<MyCourseQuestionActivity> c, int row) {
        click(rows(c).getChildAt(row).findViewById(R.id.practice_section_item_rel));
        return nextStarted();
    }

    static PracticeSectionActivity practise(Intent intent, String question) {
        PracticeSectionActivity p = start(PracticeSectionActivity.class, intent);
        waitFor(() -> shown(p).contains(question));
        return p;
    }

    static void move(PracticeSectionActivity p, int button, String question) {
        click(p.findViewById(button));
        waitFor(() -> shown(p).contains(question));
    }

    static String shown(PracticeSectionActivity p) {
        return texts(p.findViewById(R.id.practice_container));
    }

    static View shownView(Activity a, int id) {
        // The pager can keep several pages with the same ids, so only a view that is actually
        // shown is returned; null means none is shown.
        for (View v : views(a.getWindow().getDecorView())) if (v.getId() == id && v.isShown()) return v;
        return null;
    }

    static ListView list(PracticeSectionActivity p) {
        return (ListView) shownView(p, R.id.practice_section_lvlist);
    }

    static void pick(PracticeSectionActivity p, int row) {
        // The position and the id passed are both the row, and idle() then runs whatever the click
        // posted.
        list(p).performItemClick(list(p).getChildAt(row), row, row);
        idle();
    }

    static List<View> views(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        // Depth-first in pre-order, starting with v itself; a view that is not a ViewGroup adds
        // only itself.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the answer card and returns its view once shown. */
    static View card(PracticeSectionActivity p) {
        click(p.findViewById(R.id.practice_show_card));
        // The popup must be showing before idle() lets it lay out, otherwise its number views
        // would not be found yet.
        waitFor(() -> popup() != null && popup().isShowing());
        idle();
        return popup().getContentView();
    }

    static TextView number(View card, String n) {
        // The card number is found by its text among the card_state views, and null means no such
        // number is on the card.
        for (View v : views(card)) if (v.getId() == R.id.card_state && n.equals(((TextView) v).getText().toString())) return (TextView) v;
        return null;
    }

    /** questionsid, qranswer, qrpage, qstatus and qtype of the i-th saved answer. */
    static String saved(int i) {
        Map<String, String> s = server.kept(SAVE).get(i);
        return s.get("questionsid") + " " + s.get("qranswer") + " " + s.get("qrpage") + " " + s.get("qstatus") + " " + s.get("qtype");
    }
}
