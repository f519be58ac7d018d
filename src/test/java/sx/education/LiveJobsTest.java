/*
 * Robolectric tests drive the live tab, live classroom, replay player, rating form and watch
 * history through real screens against the test server held in `server`, and read back the
 * requests it received through last and server.kept. Each test starts screens with start, waits
 * for network work with loaded, waitFor or idle, and moves the clock with after. The static
 * helpers at the bottom chain together. lesson runs loggedIn, liveTab, month and a tap on a class
 * row to get the Intent the app fires, and the player tests start that Intent themselves. find and
 * withText locate a row by its visible title, then climb to the clickable ancestor.
 */
package sx.education;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.gensee.media.VODPlayer;
import com.gensee.vod.VodSite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import sx.education.activity.*;
import sx.education.bean.CalendarBean;
import sx.education.bean.PlayParamsBean;
import sx.education.fragment.NewLiveFragment;
import sx.education.utils.*;
import sx.education.view.*;
import sx.education.view.month.MonthCalendarView;
import sx.education.view.month.MonthView;

import static org.junit.Assert.*;

/** Live calendar, live class, replay, rating, watch history. Lessons are in 2026-12 and 2027-01. */
@Config(qualifiers = "w360dp-h1600dp")
public class LiveJobsTest extends JobTest {

    @Test
    public void studentCalendarMarksAndListsClasses() throws Exception {
        // The session must exist before MainActivity starts, so the tab shows the student heading
        // rather than the free-class heading the visitor test expects.
        loggedIn();
        MainActivity main = start(MainActivity.class);
        View live = liveTab(main);
        assertTrue(texts(live).contains("我的课堂"));
        // month takes a 0-based month, so 0 selects the first month of the later year; the list is
        // read only after month has waited for that month's request.
        MonthView jan = month(main, 2027, 0);
        String list = texts(live);
        // The lecture title used by the live-class tests belongs to the earlier month, so it must
        // be absent while the later month is shown.
        assertTrue(list, list.contains("2027年1月") && list.contains("合同法要点") && list.contains("组织与领导") && list.contains("第四章 会计凭证"));
        assertFalse(list.contains("诉讼时效专题"));
        // bgData is private, so it is read by reflection; entry d-1 holds day d, and the loop
        // requires the course mark on days 6, 10 and 14 and on none of the other 28 days.
        Field bg = MonthView.class.getDeclaredField("bgData");
        bg.setAccessible(true);
        List<?> days = (List<?>) bg.get(jan);
        for (int d = 1; d <= 31; d++) {
            assertEquals("day " + d, d == 6 || d == 10 || d == 14, ((CalendarBean) days.get(d - 1)).isHaveCourse());
        }
        // Selecting one day narrows the list to that day's classes and sends a new query, which
        // loaded waits for before the list is read.
        jan.selectDate(2027, 0, 10);
        loaded();
        assertFalse(texts(live).contains("合同法要点"));
        assertTrue(texts(live).contains("组织与领导"));
        Map<String, String> asked = last("Live/live_cx");
        // A logged-in student's query carries psid 1; the visitor test expects psid 0 for the same
        // request path.
        assertEquals("2027-01-10 0 1", asked.get("ndate") + " " + asked.get("dtid") + " " + asked.get("psid"));
        // Day 11 has no class, so the schedule's empty text must become visible.
        jan.selectDate(2027, 0, 11);
        loaded();
        assertEquals(View.VISIBLE, main.findViewById(R.id.schedule_empty_tv).getVisibility());
    }

    @Test
    public void visitorSeesFreeClassesAndOpensReplayOrLive() {
        // Closing the login screen continues as a visitor; the Intent it starts is the one
        // MainActivity is started from.
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.login_close_iv));
        MainActivity main = start(MainActivity.class, nextStarted());
        View live = liveTab(main);
        assertTrue(texts(live).contains("免费体验课堂"));
        month(main, 2026, 11);
        String list = texts(live);
        assertTrue(list.contains("第一章 会计概述") && list.contains("第三章 借贷记账法"));
        assertFalse(list.contains("第二章 会计要素"));
        assertEquals("0", last("Live/live_cx").get("psid"));
        // Both rows are in the same month, yet the first opens ReplayActivity and the third opens
        // SoliveActivity, so the target screen is chosen per class.
        click(find(live, "第一章 会计概述", R.id.new_live_rcv_item_ll));
        assertEquals(ReplayActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(find(live, "第三章 借贷记账法", R.id.new_live_rcv_item_ll));
        assertEquals(SoliveActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void watchLiveChatAndAsk() {
        SoliveActivity live = start(SoliveActivity.class, lesson("诉讼时效专题"));
        // idle lets the room-join callback run; the success toast is only shown after it.
        idle();
        assertEquals("加入成功~", toast());
        fullScreenTwice(live);
        // An empty send only toasts; after text is typed, a send clears the box and adds a row
        // with the sender's name and the message.
        click(live.findViewById(R.id.solive_chat_send_bt));
        assertEquals("聊天内容不能为空哦~", toast());
        EditText chat = (EditText) live.findViewById(R.id.solive_chat_cet);
        chat.setText("老师好");
        click(live.findViewById(R.id.solive_chat_send_bt));
        assertEquals("", chat.getText().toString());
        String chats = texts(live.findViewById(R.id.solive_chat_rcv));
        assertTrue(chats, chats.contains("张三") && chats.contains("老师好"));
        // Questions follow the same rule as chat: an empty question toasts, and a sent one appears
        // in the Q&A list with a nickname and its text.
        click(live.findViewById(R.id.solive_qa_send_bt));
        assertEquals("提问内容不能为空哦~", toast());
        ((EditText) live.findViewById(R.id.solive_qa_cet)).setText("诉讼时效多久？");
        click(live.findViewById(R.id.solive_qa_send_bt));
        String qa = texts(live.findViewById(R.id.solive_qa_rcv));
        assertTrue(qa, qa.contains("学员") && qa.contains("诉讼时效多久？"));
    }

    @Test
    public void watchReplayWithHistorySpeedSeekToTheEnd() {
        // The same Intent is used again later, so the reopened player finds the position saved for
        // this very lesson.
        Intent intent = lesson("第一章 会计概述");
        // buildActivity with setup keeps the controller, which is needed later to pause, stop and
        // destroy the player so it saves its position.
        ActivityController<ReplayActivity> run = Robolectric.buildActivity(ReplayActivity.class, intent).setup();
        ReplayActivity replay = run.get();
        idle();
        assertEquals("00:01:00", text(replay, R.id.controller_duration_tv));
        fullScreenTwice(replay);
        String chat = texts(replay.findViewById(R.id.replay_chat_rcv));
        // The chat and question lists must show the VODPlayer.CHAT and VodSite.QUESTION texts that
        // the player library delivers for the replay.
        assertTrue(chat, chat.contains("老师") && chat.contains(VODPlayer.CHAT));
        assertTrue(texts(replay.findViewById(R.id.replay_qa_rcv)).contains(VodSite.QUESTION));
        // This selects double speed: 3000 ms of clock at 2x moves the 60-second replay to 6 s.
        click(replay.findViewById(R.id.controller_speed_tv));
        click(replay.findViewById(R.id.controller_speed_normal_2_tv));
        after(3000);
        assertEquals("00:00:06", text(replay, R.id.controller_progress_tv));
        // While paused, another 3000 ms leaves progress at 6 s.
        click(replay.findViewById(R.id.controller_play_iv));
        after(3000);
        assertEquals("00:00:06", text(replay, R.id.controller_progress_tv));
        click(replay.findViewById(R.id.controller_play_iv));
        // seek sets 50 s; 5000 ms at double speed would add 10 s, which reaches the 60 s duration,
        // so playback stops at 60 s and the end toast appears.
        seek(replay, 50000);
        assertEquals("00:00:50", text(replay, R.id.controller_progress_tv));
        after(5000);
        assertEquals("00:01:00", text(replay, R.id.controller_progress_tv));
        assertEquals("播放结束", toast());
        // The position is set to 30 s before destroy, so the reopened player shows the resume
        // toast and starts at 30 s.
        seek(replay, 30000);
        run.pause().stop().destroy();

        ReplayActivity again = start(ReplayActivity.class, intent);
        idle();
        assertEquals("继续播放", toast());
        assertEquals("00:00:30", text(again, R.id.controller_progress_tv));
    }

    @Test
    public void rateLessonNeedsAllFourMarks() {
        SoliveActivity live = start(SoliveActivity.class, lesson("诉讼时效专题"));
        // The bars are filled in the order content, manner, way, interact with 5, 4 and 3 stars,
        // leaving the fourth empty. The manner label then shows the text for 4 stars.
        int[] bars = {R.id.evalute_content_rb, R.id.evalute_manner_rb, R.id.evalute_way_rb, R.id.evalute_interact_rb};
        for (int i = 0; i < 3; i++) {
            ((RatingBar) live.findViewById(bars[i])).setRating(5 - i);
        }
        assertEquals("总体满意", text(live, R.id.evalute_manner_tv));
        View commit = live.findViewById(R.id.evalute_commit_bt);
        // Commit checks in order: all four ratings first, then a non-empty comment.
        click(commit);
        assertEquals("请您给出对应的评价星级哦~", toast());
        ((RatingBar) live.findViewById(bars[3])).setRating(2);
        click(commit);
        assertEquals("评论内容不能为空哦~", toast());
        ((EditText) live.findViewById(R.id.evalute_et)).setText("讲得很清楚");
        // The five-character comment leaves 45, so the counter implies a 50-character limit.
        assertEquals("您还可以输入45个字", text(live, R.id.evalute_count_tv));
        // No rating request may be sent while the form is incomplete.
        assertTrue(server.kept("Live/live_tech").isEmpty());
        click(commit);
        // The button is disabled once the request is answered, so waiting on it orders the toast
        // and label checks after the reply.
        waitFor(() -> !commit.isEnabled());
        assertEquals("评价成功", toast());
        assertEquals("评价已完成", ((TextView) commit).getText().toString());
        // pj1 to pj4 follow bar order, giving 5 4 3 2; vid is the lesson id the server lists for
        // this class.
        Map<String, String> r = last("Live/live_tech");
        assertEquals("503 赵老师 诉讼时效专题 5 4 3 2 讲得很清楚", r.get("vid") + " " + r.get("zhujiang") + " " + r.get("title") + " "
                + r.get("pj1") + " " + r.get("pj2") + " " + r.get("pj3") + " " + r.get("pj4") + " " + r.get("content"));
    }

    @Test
    public void watchedHistoryAndRecordDelete() {
        // Watching 15 s of the 60-second replay and then destroying it records 15 / 60 = 25% in
        // the study history.
        ActivityController<ReplayActivity> run = Robolectric.buildActivity(ReplayActivity.class, lesson("第一章 会计概述")).setup();
        after(15000);
        run.pause().stop().destroy();

        StudyHistoryActivity history = start(StudyHistoryActivity.class);
        idle();
        String watched = texts(history.findViewById(R.id.rcv));
        assertTrue(watched, watched.contains("第一章 会计概述") && watched.contains("已观看25%"));
        click(find(history.findViewById(R.id.rcv), "第一章 会计概述", R.id.item_ll));
        Intent again = nextStarted();
        assertEquals(ReplayActivity.class.getName(), again.getComponent().getClassName());
        // Reopening from history passes the lesson's play parameters in the replay_param extra,
        // with its sdk id.
        assertEquals("sdk501", ((PlayParamsBean) again.getSerializableExtra("replay_param")).get_sdk_id());

        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.main_mine_rb));
        WatchRecordActivity records = MineJobsTest.open(main.findViewById(R.id.mine_watch_record_ll), WatchRecordActivity.class);
        String rows = texts(records.findViewById(R.id.watch_record_lv_list));
        // 15 s of viewing is below one minute, so the record row shows the under-a-minute label.
        assertTrue(rows, rows.contains("第一章 会计概述") && rows.contains("观看不足1分钟"));
        // Resuming from the saved 15 s, 46 s more passes the 60-second duration, so the record
        // becomes finished.
        run = Robolectric.buildActivity(ReplayActivity.class, again).setup();
        after(46000);
        run.pause().stop().destroy();
        records = MineJobsTest.open(main.findViewById(R.id.mine_watch_record_ll), WatchRecordActivity.class);
        rows = texts(records.findViewById(R.id.watch_record_lv_list));
        assertTrue(rows, rows.contains("已看完"));
        // Deletion is three taps in order: enter delete mode, select all, delete. Afterwards both
        // the record list and the study history are empty.
        click(records.findViewById(R.id.watch_record_delete_img));
        click(records.findViewById(R.id.watch_record_select_all));
        click(records.findViewById(R.id.watch_record_delete));
        assertEquals("", texts(records.findViewById(R.id.watch_record_lv_list)));
        history = start(StudyHistoryActivity.class);
        idle();
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_ll).getVisibility());
    }

    // Helpers, shared with DownloadJobsTest.

    static View liveTab(MainActivity main) {
        // The tab click and loaded must come first, so the fragment exists and its first request
        // is answered before its view is returned.
        click(main.findViewById(R.id.main_live_rb));
        loaded();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewLiveFragment) return f.getView();
        }
        // The test fails here if no NewLiveFragment is attached after the tab switch.
        throw new AssertionError("no live tab");
    }

    /** Swipes the month calendar to the month (0-based); the screen then loads it. */
    static MonthView month(MainActivity main, int year, int month0) {
        MonthCalendarView cal = (MonthCalendarView) main.findViewById(R.id.schedule_month_calendar);
        MonthView shown = cal.getCurrentMonthView();
        // getMonthsBetween gives the page offset from the shown month to the target;
        // setCurrentItem with false jumps without the smooth-scroll animation.
        cal.setCurrentItem(cal.getCurrentItem() + CalendarUtils.getMonthsBetween(shown.getSelYear(), shown.getSelMonth(), year, month0), false);
        loaded();
        return cal.getCurrentMonthView();
    }

    /** Waits until the live screen's loading dialogs have closed (its requests answered). */
    static void loaded() {
        // The condition stays false while any LoadDialog or SimpleLoadDialog is still showing;
        // dialogs already dismissed, or none at all, let it return at once.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if ((d instanceof LoadDialog || d instanceof SimpleLoadDialog) && d.isShowing()) return false;
            }
            return true;
        });
    }

    /** Logs in, opens 2026-12 in the live tab and taps the class: the Intent the app starts. */
    static Intent lesson(String title) {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        View live = liveTab(main);
        month(main, 2026, 11);
        click(find(live, title, R.id.new_live_rcv_item_ll));
        return nextStarted();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the player's full-screen button twice: landscape, then portrait again. Android starts the
     *  player in the orientation its manifest entry names; Robolectric applies none, so this does. */
    static void fullScreenTwice(Activity player) {
        try {
            // The requested orientation is copied from the activity's manifest entry; a missing
            // entry ends the test as an AssertionError.
            player.setRequestedOrientation(player.getPackageManager().getActivityInfo(player.getComponentName(), 0).screenOrientation);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        // Each tap on the full-screen button must flip the requested orientation, first to sensor
        // landscape and then back to sensor portrait.
        for (int orientation : new int[]{ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT}) {
            click(player.findViewById(R.id.controller_full_iv));
            assertEquals(orientation, player.getRequestedOrientation());
        }
    }

    static void seek(Activity a, int ms) {
        SeekBar bar = (SeekBar) a.findViewById(R.id.controller_progress);
        // Progress is in milliseconds: 50000 reads as 00:00:50. setProgress alone does not seek,
        // so calling onStopTrackingTouch acts like lifting a finger, and idle runs the seek that
        // follows.
        bar.setProgress(ms);
        ((VideoController) a.findViewById(R.id.replay_controller)).onStopTrackingTouch(bar);
        idle();
    }

    /** The ancestor with the given id of the visible view showing text. */
    static View find(View root, String text, int id) {
        View v = withText(root, text);
        while (v != null && v.getId() != id) v = (View) v.getParent();
        assertNotNull(text, v);
        return v;
    }

    private static View withText(View v, String text) {
        // Searches depth first and skips any subtree that is not visible, so text in hidden rows
        // is never matched; the first TextView whose whole text equals the target wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = withText(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

}
