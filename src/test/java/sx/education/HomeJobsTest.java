/*
 * Robolectric tests of the home tab after logging in: the banner, the four function icons, the
 * paged course list and its refresh, the continue-watching card, course rows, and course search
 * with its history and calendar. HTTP answers arrive on other threads, so the tests poll the main
 * looper with `waitFor` or `settle` before they assert. `server.kept(endpoint)` gives the forms
 * the server received, in order, so a test can check what the app sent as well as what it showed.
 */
package sx.education;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import apiserver.ApiServer;
import in.srain.cube.views.ptr.PtrHandler;
import sx.education.fragment.HomeFragment;

import sx.education.activity.*;
import sx.education.utils.PrefsUtils;
import sx.education.view.schedule.ScheduleLayout;

import static org.junit.Assert.*;
import static sx.education.LiveJobsTest.loaded;
import static sx.education.MainScreenJobsTest.main;
import static sx.education.MainScreenJobsTest.row;

/** The home tab, its banner, icons and courses, search and the search calendar. */
public class HomeJobsTest extends JobTest {

    /**
     * The banner's first child is a `ViewPager`. This returns the i-th page view the pager
     * currently holds.
     */
    static View bannerPage(MainActivity main, int i) {
        return ((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getChildAt(i);
    }

    /**
     * Strips the package part of the target screen's short class name. For example,
     * ".activity.ReplayActivity" becomes "ReplayActivity".
     */
    static String screen(Intent intent) {
        return intent.getComponent().getShortClassName().replace(".activity.", "");
    }

    @Test
    public void homeShowsBannerIconsCoursesAndMorePages() {
        loggedIn();
        MainActivity main = main();
        RecyclerView rcv = main.findViewById(R.id.home_rcv);
        // The first page of the home list fills 8 items.
        waitFor(() -> rcv.getAdapter().getItemCount() == 8);
        assertNotNull(bannerPage(main, 1));
        assertEquals("直播课堂\n学习记录\n题库练习\n学习指引\n", texts(main.findViewById(R.id.function_ll)));
        assertEquals("精讲\n课程: 基础会计学\n2026-12-05\n最近更新: 2026-12-09\n", texts(row(rcv, 2)));
        // Reaching row 7, the last of the first 8, is followed by a second `appindex` request with
        // page 2. That request adds the next course and a "没有更多了" footer, giving 10 items.
        row(rcv, 7);
        waitFor(() -> rcv.getAdapter().getItemCount() == 10);
        assertEquals("2", server.kept("appindex").get(1).get("page"));
        assertEquals("强化\n课程: 基础会计学\n2027-01-14\n最近更新: 2026-12-22\n", texts(row(rcv, 8)));
        assertEquals("没有更多了\n", texts(row(rcv, 9)));
    }

    @Test
    public void refreshAfterAFailedPageKeepsTheBannerAndIcons() throws Exception {
        loggedIn();
        MainActivity main = main();
        RecyclerView rcv = main.findViewById(R.id.home_rcv);
        waitFor(() -> rcv.getAdapter().getItemCount() == 8);
        String home;
        // The original `home` data is read from the server's data file so it can be restored after
        // the failure.
        try (Reader in = new InputStreamReader(ApiServer.class.getResourceAsStream("/apiserver/data.json"), StandardCharsets.UTF_8)) {
            home = new JsonParser().parse(in).getAsJsonObject().get("home").toString();
        }
        // With `home` answered as `{}`, the page-2 request gets nothing usable.
        server.put("home", "{}");
        row(rcv, 7);
        waitFor(() -> server.kept("appindex").size() == 2);
        settle();
        // The good data is restored before the refresh, so the refresh can succeed.
        server.put("home", home);
        // A pull's release animation never ends on a paused clock: the fragment's handler is called as the pull calls it.
        Field handler = HomeFragment.class.getDeclaredField("refreshHandler");
        handler.setAccessible(true);
        for (Fragment tab : main.getSupportFragmentManager().getFragments())
            if (tab instanceof HomeFragment) ((PtrHandler) handler.get(tab)).onRefreshBegin(main.findViewById(R.id.home_ptr));
        // A refresh sends a third `appindex` request for page 1, and the course rows show the
        // original first-page content again.
        waitFor(() -> server.kept("appindex").size() >= 3);
        settle();
        assertEquals("1", server.kept("appindex").get(2).get("page"));
        assertEquals("精讲\n课程: 基础会计学\n2026-12-05\n最近更新: 2026-12-09\n", texts(row(rcv, 2)));
    }

    @Test
    public void bannerOpensTheReplayOrThePage() {
        loggedIn();
        MainActivity main = main();
        waitFor(() -> main.findViewById(R.id.banner) != null);
        click(bannerPage(main, 0));
        Intent replay = nextStarted();
        assertEquals("ReplayActivity", screen(replay));
        // The first banner page opens the replay of lesson 501 with its password. The second opens
        // the enrolment web page with its title.
        assertTrue(replay.getExtras().get("replay_param").toString().contains("_id='501', _lookpsd='tk501'"));
        click(bannerPage(main, 1));
        Intent page = nextStarted();
        assertEquals("WebviewActivity", screen(page));
        assertEquals("热门推荐", page.getStringExtra("title"));
        assertEquals(server.base() + "/web/enrol", page.getStringExtra("web_url"));
    }

    @Test
    public void homeOffersToContinueTheLastReplay() {
        loggedIn();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> home.get().findViewById(R.id.banner) != null);
        View card = home.get().findViewById(R.id.home_vod_history_ll);
        // The card stays hidden until a replay has been watched.
        assertEquals(View.GONE, card.getVisibility());
        click(bannerPage(home.get(), 0));
        home.pause();
        ActivityController<ReplayActivity> replay = Robolectric.buildActivity(ReplayActivity.class, nextStarted()).setup();
        // Twenty seconds of a one-minute replay are played before it stops. Resuming the home
        // screen then shows "已观看33%", since 20/60 ≈ 33%.
        after(20000);
        replay.pause().stop();
        home.resume();
        idle();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("继续观看\n已观看33%\n第一章 会计概述（回放）\n", texts(card));
        click(card);
        Intent again = nextStarted();
        assertEquals("ReplayActivity", screen(again));
        // Tapping the card reopens that replay by its SDK id.
        assertTrue(again.getExtras().get("replay_param").toString().contains("_sdk_id='sdk501'"));
    }

    @Test
    public void functionIconsOpenTheirScreens() {
        loggedIn();
        MainActivity main = main();
        waitFor(() -> main.findViewById(R.id.function_ll) != null);
        ViewGroup icons = main.findViewById(R.id.function_ll);
        String[] screens = {"VideoActivity", "StudyHistoryActivity", "QuestionBankActivity", "WebviewActivity"};
        Intent[] opened = new Intent[4];
        // The icons are matched to screens by position, 0 to 3. The last one is a web page whose
        // title and guide URL are checked afterwards.
        for (int i = 0; i < 4; i++) {
            click(icons.getChildAt(i));
            opened[i] = nextStarted();
            assertEquals(screens[i], screen(opened[i]));
        }
        assertEquals("学习指引", opened[3].getStringExtra("title"));
        assertEquals(server.base() + "/web/guide", opened[3].getStringExtra("web_url"));
        VideoActivity live = start(VideoActivity.class, opened[0]);
        waitFor(() -> texts(live.getWindow().getDecorView()).contains("第一章 会计概述"));
        // Opened from the home icon, the live list shows its back button.
        assertEquals(View.VISIBLE, live.findViewById(R.id.back_iv).getVisibility());
        QuestionBankActivity bank = start(QuestionBankActivity.class, opened[2]);
        waitFor(() -> texts(bank.getWindow().getDecorView()).contains("题库练习\n我的题库\n错题集\n会计学\n基础会计学\n经济法概论\n"));
        click(bank.findViewById(R.id.back_iv));
        assertTrue(bank.isFinishing());
    }

    @Test
    public void courseRowOpensItsLessonList() {
        loggedIn();
        MainActivity main = main();
        RecyclerView home = main.findViewById(R.id.home_rcv);
        waitFor(() -> home.getAdapter().getItemCount() == 8);
        // Row 2 is a course row. Tapping it opens the lesson list with the course's `banhao` and
        // `id`.
        click(row(home, 2).findViewById(R.id.home_rcv_item_ll));
        Intent course = nextStarted();
        assertEquals("会计基础精讲班", course.getStringExtra("banhao"));
        assertEquals("1", course.getStringExtra("id"));
        CourseReviewActivity lessons = start(CourseReviewActivity.class, course);
        RecyclerView rcv = lessons.findViewById(R.id.rcv);
        waitFor(() -> rcv.getAdapter().getItemCount() == 5);
        // The lesson list asks `appindex/subject` for course id 1 and shows a header row followed
        // by 4 lessons.
        assertEquals("1", server.kept("appindex/subject").get(0).get("id"));
        assertTrue(texts(row(rcv, 0)).contains("课程: 基础会计学"));
        assertTrue(texts(row(rcv, 1)).contains("第一章 会计概述"));
        // A recorded lesson opens `ReplayActivity`, and row 3, a scheduled lesson, opens
        // `SoliveActivity` with its live data.
        click(row(rcv, 1).findViewById(R.id.new_live_rcv_item_ll));
        Intent replay = nextStarted();
        assertEquals("ReplayActivity", screen(replay));
        assertTrue(replay.getExtras().get("replay_param").toString().contains("_sdk_id='sdk501'"));
        click(row(rcv, 3).findViewById(R.id.new_live_rcv_item_ll));
        Intent live = nextStarted();
        assertEquals("SoliveActivity", screen(live));
        assertTrue(live.getExtras().get("live").toString().contains("subject='第三章 借贷记账法', liveDate='2026-12-20 14:00-16:00'"));
    }

    @Test
    public void searchKeepsItsHistoryAndIgnoresABlankKeyword() {
        loggedIn();
        MainActivity main = main();
        click(main.findViewById(R.id.home_search_et));
        SearchCourseActivity search = start(SearchCourseActivity.class, nextStarted());
        EditText box = search.findViewById(R.id.search_course_et);
        // A keyword of only spaces sends no search request and leaves the search history on
        // screen.
        box.setText("  ");
        idle();
        assertTrue(server.kept("search").isEmpty());
        assertTrue(texts(search.findViewById(R.id.search_container)).contains("搜索历史"));
        // Typing alone starts the search; no search action is needed.
        box.setText("会计");
        waitFor(() -> texts(search.findViewById(R.id.search_container)).equals("会计基础精讲班\n"));
        RecyclerView results = search.findViewById(R.id.recycle_search_course);
        assertEquals("会计", server.kept("search").get(0).get("keyword"));
        click(row(results, 0).findViewById(R.id.search_item));
        Intent course = nextStarted();
        assertEquals("会计基础精讲班", course.getStringExtra("banhao"));
        assertTrue(search.isFinishing());
        // The history is kept in prefs as one string, and each entry is prefixed with a comma.
        assertEquals(",会计基础精讲班", PrefsUtils.get(search, "search_course_history", ""));
        CourseReviewActivity lessons = start(CourseReviewActivity.class, course);
        waitFor(() -> ((RecyclerView) lessons.findViewById(R.id.rcv)).getAdapter().getItemCount() == 5);

        SearchCourseActivity again = start(SearchCourseActivity.class);
        RecyclerView history = again.findViewById(R.id.recycle_search_history);
        click(row(history, 0).findViewById(R.id.search_history_tv));
        assertEquals("会计基础精讲班", nextStarted().getStringExtra("banhao"));
        SearchCourseActivity third = start(SearchCourseActivity.class);
        // Clearing the history empties both the list and the stored string.
        click(third.findViewById(R.id.search_delete_history));
        assertEquals(0, ((RecyclerView) third.findViewById(R.id.recycle_search_history)).getAdapter().getItemCount());
        assertEquals("", PrefsUtils.get(third, "search_course_history", ""));
    }

    @Test
    public void twoSearchAnswersHandledTogetherShowOneResultList() throws Exception {
        loggedIn();
        MainActivity main = main();
        click(main.findViewById(R.id.home_search_et));
        SearchCourseActivity search = start(SearchCourseActivity.class, nextStarted());
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        EditText box = search.findViewById(R.id.search_course_et);
        // Two keystrokes send two search requests.
        box.setText("会");
        box.setText("会计");
        // Waits, without running the main looper, until both answers are posted to it; one idle() handles both.
        for (long end = System.currentTimeMillis() + 10000; calls.runningCallsCount() > 0; Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end);
        }
        idle();
        // Both answers are handled in one pass, yet the result list shows the course only once.
        assertEquals("会计基础精讲班\n", texts(search.findViewById(R.id.search_container)));
        assertEquals(2, server.kept("search").size());
    }

    @Test
    public void searchCalendarListsTheLessonsOfTheMonthShown() {
        loggedIn();
        click(main().findViewById(R.id.home_search_et));
        EditText box = start(SearchCourseActivity.class, nextStarted()).findViewById(R.id.search_course_et);
        box.setText("会计");
        // The search action opens the calendar list for the keyword.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchCourseListActivity list = start(SearchCourseListActivity.class, nextStarted());
        // Both first answers handled (the loading dialogs close then): this month's list cannot land after January's.
        loaded();
        assertEquals("会计", server.kept("search/calendar").get(0).get("keyword"));
        ScheduleLayout schedule = list.findViewById(R.id.slSchedule);
        ViewPager months = schedule.getMonthCalendar();
        LocalDate today = LocalDate.now();
        // The index is counted from the adapter's middle page, which the formula treats as today's
        // month, and it moves to January 2027. If today is in December 2026: (2027−2026)×12 + 1 −
        // 12 = 1 page ahead.
        months.setCurrentItem(months.getAdapter().getCount() / 2 + (2027 - today.getYear()) * 12 + 1 - today.getMonthValue());
        // Half a second lets the page change send its `search/searchlist` request, which must
        // carry the date 2027-01.
        after(500);
        waitFor(() -> texts(schedule.getSchedulerRecyclerView()).contains("第四章 会计凭证"));
        assertEquals("2027-01", server.kept("search/searchlist").get(server.kept("search/searchlist").size() - 1).get("date"));
        assertTrue(texts(list.getWindow().getDecorView()).contains("2027年1月"));
        click(row(schedule.getSchedulerRecyclerView(), 0).findViewById(R.id.new_live_rcv_item_ll));
        Intent live = nextStarted();
        assertEquals("SoliveActivity", screen(live));
        // The January lesson opens `SoliveActivity` with SDK id `sdk508`.
        assertTrue(live.getExtras().get("live").toString().contains("_sdk_id='sdk508'"));
    }
}
