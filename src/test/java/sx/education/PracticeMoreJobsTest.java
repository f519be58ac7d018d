/*
 * Drives three screens and checks both what each one shows and which requests the server recorded:
 * the question-correction screen, the wrong-question book and the practice history. Each step
 * reaches a screen by clicking the view that opens it, reads the intent that click started, and
 * only then builds the next activity from that intent. The click, read, start order must hold,
 * because nextStarted is read after the click. The correct helper checks the question id the
 * intent carries and waits for the five correction types to load, so every test acts on a filled
 * list.
 */
package sx.education;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import sx.education.activity.CorrectActivity;
import sx.education.activity.MainActivity;
import sx.education.activity.PracticeSectionActivity;
import sx.education.activity.StudyHistoryActivity;
import sx.education.fragment.PracticeFragment;
import sx.education.fragment.WrongQustionSitesFragment;

import static org.junit.Assert.*;
import static sx.education.PracticeJobsTest.*;

/** Error report, wrong-question book, practice history. */
public class PracticeMoreJobsTest extends JobTest {

    @Test
    public void reportErrorInQuestion() {
        PracticeSectionActivity p = practise(chapter(subject(), 1), "(单选题) 1.");
        click(p.findViewById(R.id.practice_section_correct));
        CorrectActivity a = correct(nextStarted());
        ListView types = (ListView) a.findViewById(R.id.correct_lvlist);
        types.performItemClick(types.getChildAt(0), 0, 0);
        ((EditText) a.findViewById(R.id.correct_et)).setText("题干少了一个字");
        click(a.findViewById(R.id.correct_submit));
        // Submitting is asynchronous, so the test waits for the success toast before it reads the
        // recorded request.
        waitFor(() -> "保存成功".equals(toast()));
        Map<String, String> r = last("Lessontiku/errors_ques");
        // The three fields of the last errors_ques request are joined with spaces: the question
        // id, the chosen type's label and the typed text.
        assertEquals("1001 题干有误 题干少了一个字", r.get("qid") + " " + r.get("sel_feedback") + " " + r.get("tcont"));
        // The screen closes itself only after a delay, so the clock is advanced 2000 ms before
        // checking isFinishing.
        after(2000);
        assertTrue(a.isFinishing());
    }

    @Test
    public void reportNeedsTypeAndText() {
        loggedIn();
        // The intent is built by hand with question_id 1001, because correct() asserts exactly
        // that id.
        CorrectActivity a = correct(new Intent(RuntimeEnvironment.getApplication(), CorrectActivity.class).putExtra("question_id", "1001"));
        EditText text = (EditText) a.findViewById(R.id.correct_et);
        text.setText("题干有错字");
        click(a.findViewById(R.id.correct_submit));
        assertEquals("请选择并输入纠错内容", toast());
        ListView types = (ListView) a.findViewById(R.id.correct_lvlist);
        types.performItemClick(types.getChildAt(0), 0, 0);
        text.setText("");
        // Without this reset, toast() would still return the first refusal, and the second
        // assertion would prove nothing.
        ShadowToast.reset();
        click(a.findViewById(R.id.correct_submit));
        assertEquals("请选择并输入纠错内容", toast());
        // Neither refused submit may have reached the server.
        assertTrue(server.kept("Lessontiku/errors_ques").isEmpty());
    }

    @Test
    public void wrongBookListsPractisesAndDeletes() {
        PracticeSectionActivity p = practise(chapter(subject(), 1), "(单选题) 1.");
        pick(p, 1);
        click(p.findViewById(R.id.back));
        // The answer is sent when the practice screen is left, so the test waits until one save
        // request has been recorded.
        waitFor(() -> server.kept(SAVE).size() == 1);
        ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        bank(m.get());
        click(m.get().findViewById(R.id.practice_wrong_question_sites_tv));
        View page = null;
        // The wrong-question page is a child fragment inside PracticeFragment's own fragment
        // manager, so the search goes two managers deep.
        for (Fragment f : m.get().getSupportFragmentManager().getFragments())
            if (f instanceof PracticeFragment)
                for (Fragment c : f.getChildFragmentManager().getFragments()) if (c instanceof WrongQustionSitesFragment) page = c.getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rec_myquestion);
        // The row text reads as the subject, then 0 of 1 wrong questions answered, then the
        // chapter name.
        waitFor(() -> texts(list).contains("基础会计学\n0/1\n第一章 总论\n"));
        click(list.getChildAt(1).findViewById(R.id.rcv_item));
        Intent next = nextStarted();
        assertEquals("Bundle[{course=基础会计学, sectionid=101, sectionsubjectid=1, p=1, mark=fragment, tbsid=0, majorid=11, classid=C2601}]",
                next.getBundleExtra("bundle").toString());
        PracticeSectionActivity w = practise(next, "(单选题) 1. 下列各项中，属于会计基本职能的是");
        assertEquals("101", last("Lessontiku/qwrongmore_manage").get("sectionid"));
        pick(w, 0);
        click(w.findViewById(R.id.back));
        waitFor(() -> server.kept(SAVE).size() == 2);
        // saved(1) reads the second recorded save, the one made while practising from the wrong
        // book.
        assertEquals("1001 A 1 2 1", saved(1));
        View row = list.getChildAt(1);
        // Scrolling the row by its own width brings the delete action into view, and the ACTION_UP
        // ends the simulated swipe before the click.
        row.scrollTo(row.getWidth(), 0);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        click(row.findViewById(R.id.notice_item_delete_tv));
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals("101", last("Lessontiku/qwrongmore_delete").get("sectionid"));
        // The deleted chapter row must disappear from the list without a reload.
        assertFalse(texts(list).contains("第一章 总论"));
        // Pausing and resuming reloads the page, which now has no wrong questions and shows the
        // empty message.
        m.pause().resume();
        // page is reassigned inside the loop, so it is not effectively final; the lambda needs
        // this final copy.
        View shown = page;
        waitFor(() -> texts(shown).contains("亲，您还没有错题记录哦~"));
    }

    @Test
    public void practiceHistoryContinuesWhereItStopped() {
        PracticeSectionActivity p = practise(chapter(subject(), 1), "(单选题) 1.");
        pick(p, 0);
        move(p, NEXT, "(多选题) 2.");
        pick(p, 0);
        pick(p, 2);
        move(p, NEXT, "(判断题) 3.");
        click(p.findViewById(R.id.back));
        // Only questions 1 and 2 were answered; question 3 was only visited, so exactly two saves
        // are expected.
        waitFor(() -> server.kept(SAVE).size() == 2);
        StudyHistoryActivity h = start(StudyHistoryActivity.class);
        click(h.findViewById(R.id.question_rb));
        // The list is waited for until it exists and reads 2/5, which is two of the chapter's five
        // questions answered.
        waitFor(() -> shownView(h, R.id.rcv) != null && texts(shownView(h, R.id.rcv)).equals("基础会计学\n第一章 总论\n2/5\n"));
        click(shownView(h, R.id.item_ll));
        Intent next = nextStarted();
        // p=2 resumes at question 2, the page of the last save, and mark=activity tells this entry
        // apart from the wrong book's.
        assertEquals("Bundle[{course=基础会计学, sectionid=101, sectionsubjectid=1, p=2, mark=activity, tbsid=0, majorid=11, classid=C2601}]",
                next.getBundleExtra("bundle").toString());
        PracticeSectionActivity again = practise(next, "(多选题) 2.");
        assertEquals("2/5\n", texts(again.findViewById(R.id.practice_section_finishinfo_tv)));
        ListView options = list(again);
        assertTrue(options.isItemChecked(0) && !options.isItemChecked(1) && options.isItemChecked(2));
    }

    /**
     * Every caller must pass an intent for question 1001. The helper returns only once the type
     * list has its five entries.
     */
    private static CorrectActivity correct(Intent intent) {
        assertEquals("1001", intent.getStringExtra("question_id"));
        CorrectActivity a = start(CorrectActivity.class, intent);
        ListView types = (ListView) a.findViewById(R.id.correct_lvlist);
        waitFor(() -> types.getCount() == 5 && texts(types).startsWith("题干有误\n"));
        return a;
    }

}
