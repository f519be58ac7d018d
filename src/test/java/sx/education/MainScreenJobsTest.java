/*
 * Robolectric tests walk the main screen: the tabs after the startup requests, the update offer
 * and forced update, the ad pop-up and its targets, the admission letter and first-use covers, IM
 * unread counts, notices, contacts and the in-app web page. server.put replaces the JSON the test
 * server answers with under a key, and server.kept lists the requests received per path, which
 * most assertions read. main() starts MainActivity and returns only after both startup requests
 * were made. dialog, row and pref read the resulting dialogs, list rows and preferences.
 */
package sx.education;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import sx.education.activity.*;
import sx.education.utils.PrefsUtils;
import sx.education.view.CustomDialog;
import sx.education.view.NoticeDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, version check, pop-ups, messages, notices, contacts, web page. */
public class MainScreenJobsTest extends JobTest {

    static MainActivity main() {
        MainActivity main = start(MainActivity.class);
        // Each call starts a fresh MainActivity, so kept request counts grow by one per call; the
        // ad test relies on that count.
        waitFor(() -> !server.kept("appindex").isEmpty() && !server.kept("Appdump/app_vision").isEmpty());
        return main;
    }

    static View row(RecyclerView rcv, int pos) {
        // The scroll and idle bind the holder first; findViewHolderForAdapterPosition has no
        // holder for a position that is not laid out.
        rcv.scrollToPosition(pos);
        idle();
        return rcv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static Object pref(String key) {
        // The empty default means a removed key reads as an empty string.
        return PrefsUtils.get(RuntimeEnvironment.getApplication(), key, "");
    }

    /** Waits for a shown dialog of that very class other than the given one. */
    static Dialog dialog(Class<?> type, Dialog not) {
        // A one-element array lets the lambda store its find. Matching uses the exact class, so a
        // CustomDialog never matches Dialog.class. Among matches, the last one in the shown list
        // wins, and `not` excludes an earlier dialog of the same class.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.getClass() == type && d != not && d.isShowing()) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String ver(String code, String status) {
        // Builds the version-check JSON; status 1 gives an offer that can be declined, and status
        // 2 gives a forced update, as the update test shows.
        return "{\"_introinfo\":\"新增直播回放倍速\",\"_ver_type\":\"1.2.5\",\"_appvision\":\"" + code
                + "\",\"_appurl\":\"{base}/files/update.apk\",\"_v_status\":\"" + status + "\"}";
    }

    @Test
    public void tabsShowTheirScreensAfterTheVersionCheck() {
        loggedIn();
        MainActivity main = main();
        // The version check sends tsid 2 and the user's uid; with no newer version the flag is
        // stored as false and the ads request follows.
        assertEquals("2", server.kept("Appdump/app_vision").get(0).get("tsid"));
        assertEquals("10001", server.kept("Appdump/app_vision").get(0).get("uid"));
        waitFor(() -> !server.kept("appindex/ads").isEmpty());
        assertEquals(false, PrefsUtils.get(main, "have_new_version", true));
        View content = main.findViewById(R.id.main_content);
        int[] tabs = {R.id.main_msg_rb, R.id.main_live_rb, R.id.main_practice_rb, R.id.main_mine_rb, R.id.main_home_rb};
        String[] shows = {"王老师", "我的课堂", "我的题库", "签名:每天进步一点点", "课程回顾"};
        // The loop needs the effectively final copy of shows[i] for its lambda; home comes last,
        // so the screen ends on its starting tab.
        for (int i = 0; i < tabs.length; i++) {
            click(main.findViewById(tabs[i]));
            String text = shows[i];
            waitFor(() -> texts(content).contains(text));
        }
    }

    @Test
    public void newerVersionIsOfferedAndAForcedOneCannotBeSkipped() {
        server.put("version", ver("125", "1"));
        loggedIn();
        main();
        Dialog offer = dialog(Dialog.class, null);
        assertTrue(texts(offer.getWindow().getDecorView()).contains("1.2.5\n新版本特性\n新增直播回放倍速"));
        // Declining closes the offer and stores the new-version flag; no ads request is sent while
        // the offer blocked startup.
        click(offer.findViewById(R.id.negativeButton));
        assertFalse(offer.isShowing());
        assertEquals(true, PrefsUtils.get(offer.getContext(), "have_new_version", false));
        assertTrue(server.kept("appindex/ads").isEmpty());

        server.put("version", ver("125", "2"));
        main();
        Dialog forced = dialog(Dialog.class, offer);
        // A forced update cannot be declined: the dialog stays and a toast explains why.
        click(forced.findViewById(R.id.negativeButton));
        assertTrue(forced.isShowing());
        assertTrue(toast().startsWith("当前版本异常，请更新后再使用"));
        // Storage permission and mounted storage let the update button reach the mobile-data
        // confirmation instead of stopping earlier.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(forced.findViewById(R.id.positiveButton));
        assertTrue(forced.isShowing());
        Dialog mobile = dialog(CustomDialog.class, null);
        assertTrue(texts(mobile.getWindow().getDecorView()).contains("当前非WIFI状态，下载会消耗流量，确定下载？"));
        click(mobile.findViewById(R.id.positiveButton));
        Dialog progress = dialog(ProgressDialog.class, null);
        // The stand-in serves no APK, so the download fails and the app points to the app store.
        waitFor(() -> texts(progress.getWindow().getDecorView()).contains("更新失败请到应用市场下载"));
        // The forced dialog stays open even after the download failed.
        assertTrue(forced.isShowing());
    }

    @Test
    public void adPopUpOpensItsPage() {
        loggedIn();
        main();
        Dialog ad = dialog(NoticeDialog.class, null);
        // Tapping the ad image closes it and opens WebviewActivity with the ad's title and
        // web_url.
        click(ad.findViewById(R.id.iv_notice_dialog));
        assertFalse(ad.isShowing());
        Intent page = nextStarted();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("热门推荐", page.getStringExtra("title"));
        assertEquals(server.base() + "/web/ad1", page.getStringExtra("web_url"));
    }

    @Test
    public void eachAdTypeHasItsTargetAndNoAdShowsWithoutOneOrAnImAccount() {
        loggedIn();
        String live = "[{\"_type\":2,\"_image\":\"{base}/files/pic.png?ad=2\",\"_zbBsid\":\"0\",\"_token\":\"tk503\","
                + "\"_nickname\":\"学员\",\"_playurl\":\"room503\",\"_sdkId\":\"sdk503\",\"_source\":\"live.edu.example\","
                + "\"_zhujiang\":\"赵老师\",\"_title\":\"诉讼时效专题\"}]";
        // The type 2 ads differ only in _zbBsid: 0 opens SoliveActivity with a live extra, and 1
        // opens ReplayActivity with replay_param. Type 3 opens SendSourceActivity.
        String[] ads = {live, live.replace("\"_zbBsid\":\"0\"", "\"_zbBsid\":\"1\""), "[{\"_type\":3,\"_image\":\"{base}/files/pic.png?ad=3\"}]"};
        Class<?>[] targets = {SoliveActivity.class, ReplayActivity.class, SendSourceActivity.class};
        Dialog last = null;
        for (int i = 0; i < ads.length; i++) {
            server.put("ads", ads[i]);
            main();
            // Passing the previous dialog as `not` makes each pass wait for the pop-up of its own
            // start.
            last = dialog(NoticeDialog.class, last);
            click(last.findViewById(R.id.iv_notice_dialog));
            Intent next = nextStarted();
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            if (i < 2) {
                assertTrue(next.getExtras().get(i == 0 ? "live" : "replay_param").toString().contains("_sdk_id='sdk503'"));
            }
        }
        server.put("ads", "[]");
        // The fourth start sends a fourth ads request but gets an empty list, so no new pop-up
        // appears and the total stays at three.
        main();
        waitFor(() -> server.kept("appindex/ads").size() == 4);
        settle();
        assertFalse(last.isShowing());
        assertEquals(3, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NoticeDialog).count());

        // Without an IM account id, a fifth start still makes the version check but sends no ads
        // request, which stays at four.
        PrefsUtils.remove(last.getContext(), "imaccid");
        start(MainActivity.class);
        waitFor(() -> server.kept("Appdump/app_vision").size() == 5);
        settle();
        assertEquals(4, server.kept("appindex/ads").size());
    }

    @Test
    public void firstLoginOfferLetterAndFirstUseCovers() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_et)).setText("13800000002");
        ((EditText) login.findViewById(R.id.login_pw_et)).setText(PASSWORD);
        click(login.findViewById(R.id.login_bt));
        waitFor(login::isFinishing);
        MainActivity main = main();
        View offer = main.findViewById(R.id.offer_root_rl);
        after(1000);
        assertEquals(View.VISIBLE, offer.getVisibility());
        assertTrue(texts(offer).replaceAll("\\s+", "").contains("李四同学:恭喜你于2026年11月20日被我校会计学专业录取,祝学习愉快!学号:XY2026002"));
        click(main.findViewById(R.id.offer_del_iv));
        assertEquals(View.GONE, offer.getVisibility());
        assertEquals("", pref("first_login"));

        click(main.findViewById(R.id.main_practice_rb));
        View bank = main.findViewById(R.id.practice_bank_cover), wrong = main.findViewById(R.id.practice_wrong_cover);
        waitFor(() -> bank.getVisibility() == View.VISIBLE);
        // The practice tab has two covers in sequence: next hides the bank cover and shows the
        // wrong-question cover, and know hides that one and stores first_practice.
        click(main.findViewById(R.id.practice_question_bank_next));
        assertEquals(View.VISIBLE, wrong.getVisibility());
        click(main.findViewById(R.id.practice_wrong_question_know));
        assertEquals(View.GONE, wrong.getVisibility());
        assertEquals("first", pref("first_practice"));

        click(main.findViewById(R.id.main_live_rb));
        int[] covers = {R.id.live_cover, R.id.live_cover_again, R.id.live_cover_shedule, R.id.live_cover_filter};
        int[] steps = {R.id.cover_live_next, R.id.cover_again_live_next, R.id.cover_shedule_live_next, R.id.cover_filter_live_know};
        // The four live covers appear one after another, and each step button hides its own cover
        // before the next is checked.
        for (int i = 0; i < covers.length; i++) {
            assertEquals(View.VISIBLE, main.findViewById(covers[i]).getVisibility());
            click(main.findViewById(steps[i]));
            assertEquals(View.GONE, main.findViewById(covers[i]).getVisibility());
        }
        assertEquals("first", pref("first_live"));

        click(main.findViewById(R.id.main_mine_rb));
        View mine = main.findViewById(R.id.mine_cover), question = main.findViewById(R.id.mine_cover_question);
        assertEquals(View.VISIBLE, mine.getVisibility());
        click(main.findViewById(R.id.mine_cover_next));
        assertEquals(View.VISIBLE, question.getVisibility());
        click(main.findViewById(R.id.mine_cover_know));
        assertEquals("first", pref("first_mine"));

        // After the first-use flags are stored, a new main screen shows neither the covers nor the
        // admission letter.
        MainActivity again = main();
        click(again.findViewById(R.id.main_live_rb));
        assertEquals(View.GONE, again.findViewById(R.id.live_cover).getVisibility());
        click(again.findViewById(R.id.main_mine_rb));
        assertEquals(View.GONE, again.findViewById(R.id.mine_cover).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.offer_root_rl).getVisibility());
    }

    @Test
    public void messagesTabShowsTeachersNoticesAndUnreadCounts() {
        loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MsgService im = NIMClient.getService(MsgService.class);
        // Two messages from one teacher before startup give a badge of 2; texts ends each text
        // with a newline.
        im.receive("tch30001", SessionTypeEnum.P2P, "同学你好");
        im.receive("tch30001", SessionTypeEnum.P2P, "明晚直播别忘了");
        MainActivity main = main();
        View badge = main.findViewById(R.id.main_total_unread_num);
        assertEquals("2\n", texts(badge));
        click(main.findViewById(R.id.main_msg_rb));
        RecyclerView rcv = main.findViewById(R.id.message_rcv);
        // Teachers, the two notice rows and the IM's recent contacts arrive in any order.
        waitFor(() -> texts(rcv).contains("明晚直播别忘了") && texts(rcv).contains("管理学原理导论 即将开课")
                && texts(rcv).contains("考前资料上传提醒"));
        // The first row is the teacher with unread messages, showing the same count of 2.
        assertEquals("2", ((TextView) row(rcv, 0).findViewById(R.id.msg_list_teacher_unread)).getText().toString());
        assertTrue(texts(rcv).contains("王老师\n明晚直播别忘了\n赵老师\n"));
        // A team message raises the total badge to 3 even though it has no teacher row.
        im.receive("team1", SessionTypeEnum.Team, "大家好");
        waitFor(() -> texts(badge).equals("3\n"));

        View remind = row(rcv, 2);
        assertEquals(View.VISIBLE, remind.findViewById(R.id.msg_list_notice_unread).getVisibility());
        // Opening the course reminder row passes its Notice key and title, and hides only that
        // row's unread dot; the next notice row keeps its own.
        click(remind.findViewById(R.id.msg_list_notice_rl));
        Intent list = nextStarted();
        assertEquals("CourseRemind", list.getStringExtra("Notice"));
        assertEquals("课程提醒", list.getStringExtra("Title"));
        assertEquals(View.INVISIBLE, row(rcv, 2).findViewById(R.id.msg_list_notice_unread).getVisibility());
        assertEquals(View.VISIBLE, row(rcv, 3).findViewById(R.id.msg_list_notice_unread).getVisibility());
        SXNoticeActivity reminders = start(SXNoticeActivity.class, list);
        waitFor(() -> texts(reminders.findViewById(R.id.notice_sx_rcv)).contains("第三章 借贷记账法 明天开课"));
        assertEquals("课程提醒", ((TextView) reminders.findViewById(R.id.sxnotice_title)).getText().toString());
        // NoticeActivity started with no extras shows the same course reminder list.
        NoticeActivity remindPage = start(NoticeActivity.class);
        waitFor(() -> texts(remindPage.findViewById(R.id.notice_recycle)).contains("第三章 借贷记账法 明天开课"));

        click(main.findViewById(R.id.message_contact_tv));
        assertEquals(ContactListActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main.findViewById(R.id.main_mine_rb));
        click(main.findViewById(R.id.mine_contact_teacher));
        // The mine page's contact-teacher entry switches to the messages tab instead of starting a
        // screen.
        assertTrue(((RadioButton) main.findViewById(R.id.main_msg_rb)).isChecked());
    }

    @Test
    public void unreadBadgeCountsAMessageThatArrivesOnTheHomeTab() {
        loggedIn();
        MainActivity main = main();
        View badge = main.findViewById(R.id.main_total_unread_num);
        assertEquals(View.GONE, badge.getVisibility());
        NIMClient.getService(MsgService.class).receive("tch30001", SessionTypeEnum.P2P, "同学你好");
        waitFor(() -> texts(badge).equals("1\n"));
        // A message that arrives on the home tab updates the badge to 1 without switching tabs.
        assertTrue(((RadioButton) main.findViewById(R.id.main_home_rb)).isChecked());
    }

    @Test
    public void noticesFromTheMinePageOpenTheirPages() {
        loggedIn();
        MainActivity main = main();
        click(main.findViewById(R.id.main_mine_rb));
        click(main.findViewById(R.id.mine_notice_ll));
        SXNoticeActivity notices = start(SXNoticeActivity.class, nextStarted());
        RecyclerView rcv = notices.findViewById(R.id.notice_sx_rcv);
        waitFor(() -> rcv.getAdapter().getItemCount() > 1);
        // The notice list asks for page 1, and each row shows the date, title, date and body in
        // that order.
        assertEquals("1", server.kept("notice/notice").get(0).get("page"));
        assertEquals("通知公告", ((TextView) notices.findViewById(R.id.sxnotice_title)).getText().toString());
        assertTrue(texts(rcv).startsWith("2026-12-18\n考前资料上传提醒\n2026-12-18\n请于12月31日前上传身份证及证件照。"));
        // Tapping the second row opens its page with the notices title and that notice's URL.
        click(row(rcv, 1).findViewById(R.id.notice));
        Intent page = nextStarted();
        assertEquals("通知公告", page.getStringExtra("title"));
        assertEquals(server.base() + "/web/notice2", page.getStringExtra("web_url"));
    }

    @Test
    public void contactListShowsTeachersAndClosesForVisitors() {
        loggedIn();
        ContactListActivity contacts = start(ContactListActivity.class);
        ExpandableListView list = contacts.findViewById(R.id.contact_list);
        // The teachers form one group whose header carries the count 2 and lists both names once
        // expanded.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        list.expandGroup(0);
        idle();
        assertTrue(texts(list).contains("我的老师\n(2)\n王老师\n赵老师\n"));

        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.login_close_iv));
        ContactListActivity visitor = start(ContactListActivity.class);
        // A visitor gets the login-required toast, and the screen finishes within 3000 ms.
        assertEquals("需要登录后才能体验哦~", toast());
        after(3000);
        assertTrue(visitor.isFinishing());
    }

    @Test
    public void webPageShowsItsTitleAndUrlAndOpensDocuments() throws Exception {
        WebviewActivity web = start(WebviewActivity.class, new Intent().putExtra("title", "学习指引")
                .putExtra("web_url", server.base() + "/web/guide"));
        WebView view = web.findViewById(R.id.wv);
        assertEquals("学习指引", ((TextView) web.findViewById(R.id.webview_title_tv)).getText().toString());
        assertEquals(server.base() + "/web/guide", shadowOf(view).getLastLoadedUrl());
        String pdf = server.base() + "/files/handout.pdf";
        // A PDF link is rewritten to the bundled viewer page, with the link's bytes Base64-encoded
        // as its file parameter.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, pdf);
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file="
                + java.util.Base64.getEncoder().encodeToString(pdf.getBytes()), shadowOf(view).getLastLoadedUrl());
        // The app ships that page: a stand-in that decodes its file parameter and shows the link.
        assertTrue(new java.util.Scanner(web.getAssets().open("pdfjs/web/viewer.html"), "UTF-8").useDelimiter("\\A").next().contains("atob("));
        // A .docx link is sent to an online document viewer with the link as src; a .zip link only
        // gets the unsupported-format toast.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://x.example/a.docx");
        assertEquals("https://view.officeapps.live.com/op/view.aspx?src=http://x.example/a.docx", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://x.example/a.zip");
        assertEquals("不支持此格式打开", toast());
    }
}
