/*
 * Robolectric tests that download a replay and a PDF handout from the test API server through the
 * app's own screens, then check the database rows and files left behind and use them offline. The
 * `@Before` method turns the two services the Application started into real service objects, so
 * screens that bind to them get working binders. Each test then logs in or opens a screen, taps,
 * and advances the main looper. Results are read back through the ORM DAOs, the files on disk, and
 * a private field of the pop-up's progress button.
 */
package sx.education;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import com.gensee.media.VODPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import apiserver.ApiServer;
import sx.education.activity.*;
import sx.education.bean.*;
import sx.education.service.*;
import sx.education.utils.DatabaseHelper;
import sx.education.view.SxProgressView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static sx.education.LiveJobsTest.*;

/** Downloading replays and documents, and using them. */
@Config(qualifiers = "w360dp-h1600dp")
public class DownloadJobsTest extends JobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Creates the two download services the Application started, and lets bindService hand out their binders. */
    @Before
    public void startedServices() throws Exception {
        // Takes exactly the next two started-service intents, in whatever order the Application
        // started them, and builds each by its class name. Each service is created, started and
        // bound. The binder it returns is registered for that intent, so a later `bindService`
        // with it connects to this instance. If fewer than two services were started,
        // `getNextStartedService` runs dry and the test fails here.
        for (int n = 0; n < 2; n++) {
            Intent started = shadowOf(app).getNextStartedService();
            ServiceController<?> c = started.getComponent().getClassName().equals(DownloadVodService.class.getName())
                    ? Robolectric.buildService(DownloadVodService.class, started) : Robolectric.buildService(DownloadPPtService.class, started);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(started, started.getComponent(),
                    c.create().startCommand(0, 1).get().onBind(started));
        }
    }

    @Test
    public void downloadReplayAndDocumentFromThePopup() throws Exception {
        loggedIn();
        Intent intent = new Intent(app, CourseReviewActivity.class).putExtra("banhao", "会计基础精讲班").putExtra("id", "1");
        CourseReviewActivity review = start(CourseReviewActivity.class, intent);
        waitFor(() -> texts(review.findViewById(R.id.rcv)).contains("第一章 会计概述"));
        View pop = popup(review.findViewById(R.id.rcv), "第一章 会计概述");
        View video = button(pop, "第一章 会计概述"), pdf = button(pop, "handout.pdf");
        // The first tap on an undownloaded replay starts its download. Advancing the clock 2.5 s
        // is enough for it to finish, and 4 is the button's finished state.
        click(video);
        after(2500);
        assertEquals(4, shown(video));
        Vod vod = rows(Vod.class).get(0);
        // The replay file written for lesson 501 holds exactly the UTF-8 text `sdk501`.
        assertEquals("sdk501", new String(Files.readAllBytes(Paths.get(vod.getFile_path())), "UTF-8"));
        // A second tap on a finished replay opens the offline player instead of downloading again.
        // It passes the `Vod` row as a serializable extra, which is matched here by file path.
        click(video);
        Intent offline = nextStarted();
        assertEquals(ReplayDownloadActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals(vod.getFile_path(), ((Vod) offline.getSerializableExtra("vod")).getFile_path());

        // The document download runs over HTTP on other threads, so the test polls with `waitFor`
        // rather than a fixed clock advance.
        click(pdf);
        waitFor(() -> shown(pdf) == 4);
        FileInfo doc = files().get(0);
        assertEquals(4, doc.getState());
        // The saved file must equal, byte for byte, the `handout.pdf` resource that the server
        // sends.
        assertArrayEquals(handout(), Files.readAllBytes(Paths.get(doc.getFilePath())));
        click(pdf);
        PdfActivity reader = start(PdfActivity.class, nextStarted());
        assertEquals("handout.pdf", text(reader, R.id.title_tv));
        assertEquals("1/1", text(reader, R.id.page_tv));
        // The page index is zero-based: index 1 of 3 pages reads as "2/3".
        reader.onPageChanged(1, 3);
        assertEquals("2/3", text(reader, R.id.page_tv));
    }

    @Test
    public void documentsGoToExternalStorageOnlyWithPermission() {
        // With external storage mounted, the app writes documents there, which requires the
        // `WRITE_EXTERNAL_STORAGE` permission.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loggedIn();
        MainActivity main = start(MainActivity.class);
        View live = liveTab(main);
        month(main, 2026, 11);
        View pop = popup(live, "第二章 会计要素");
        click(button(pop, "handout.pdf"));
        // Without the permission, the tap asks for it instead of downloading.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // A request that is cancelled answers with empty arrays.
        shadowOf(main).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        // After a cancelled request, no `FileInfo` row is recorded.
        assertTrue(files().isEmpty());
        click(pop.findViewById(R.id.pop_download_close_tv));
        pop = popup(live, "第二章 会计要素");
        click(button(pop, "handout.pdf"));
        asked = shadowOf(main).getLastRequestedPermission();
        // -1 is `PERMISSION_DENIED`. The app answers with a toast and still records nothing.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        assertEquals("您拒绝授权,会导致应用无法正常使用，可以在系统设置中重新开启权限", toast());
        assertTrue(files().isEmpty());
        // Once the permission is granted, reopening the pop-up and tapping the document downloads
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(pop.findViewById(R.id.pop_download_close_tv));
        click(button(popup(live, "第二章 会计要素"), "handout.pdf"));
        waitFor(() -> !files().isEmpty() && files().get(0).getState() == 4);
        // The document lands under the external storage directory, at `pdf/handout.pdf`.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "pdf/handout.pdf").getPath(), files().get(0).getFilePath());
    }

    @Test
    public void downloadReplayFromThePlayerAndWatchItOffline() throws Exception {
        ActivityController<ReplayActivity> run = Robolectric.buildActivity(ReplayActivity.class, lesson("第一章 会计概述")).setup();
        idle();
        // The first tap queues the download. A second tap on the same lesson is refused with a
        // toast saying the task was already added.
        click(run.get().findViewById(R.id.controller_download_iv));
        assertEquals("下载中", toast());
        click(run.get().findViewById(R.id.controller_download_iv));
        assertEquals("请勿重复添加下载任务", toast());
        after(2500);
        // The player is torn down before the file is checked, and the check runs only after 2.5 s
        // of clock time.
        run.pause().stop().destroy();
        assertTrue(new File(rows(Vod.class).get(0).getFile_path()).isFile());

        // The cache screen has two entries: the documents entry opens `DownloadedPPtActivity` and
        // the courses entry opens `CourseDlActivity`.
        CacheActivity cache = start(CacheActivity.class);
        click(cache.findViewById(R.id.cache_ppt_ll));
        assertEquals(DownloadedPPtActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(cache.findViewById(R.id.cache_course_ll));
        CourseDlActivity list = start(CourseDlActivity.class, nextStarted());
        idle();
        View rows = list.findViewById(R.id.dl_rcv);
        assertTrue(texts(rows).contains("2026-12-05 19:00-21:00"));
        click(find(rows, "第一章 会计概述", R.id.dl_rcv_item_ll));
        ReplayDownloadActivity offline = start(ReplayDownloadActivity.class, nextStarted());
        idle();
        // The offline player reports a duration of one minute for this replay.
        assertEquals("00:01:00", text(offline, R.id.controller_duration_tv));
        fullScreenTwice(offline);
        assertTrue(texts(offline.findViewById(R.id.replay_chat_rcv)).contains(VODPlayer.CHAT));
        // Advancing 60 s plays to the end. The player toasts "播放结束" and the progress text equals
        // the duration.
        after(60000);
        assertEquals("播放结束", toast());
        assertEquals("00:01:00", text(offline, R.id.controller_progress_tv));

        // The delete icon switches the list into select mode. Tapping the row then selects it
        // instead of playing it, and the delete text removes it.
        click(list.findViewById(R.id.course_dl_delete_iv));
        after(100);
        click(find(rows, "第一章 会计概述", R.id.dl_rcv_item_ll));
        click(list.findViewById(R.id.course_dl_delete_tv));
        assertEquals(View.VISIBLE, list.findViewById(R.id.course_dl_empty_ll).getVisibility());
        // Deleting keeps the `Vod` row but clears its file path.
        assertNull(rows(Vod.class).get(0).getFile_path());
    }

    @Test
    public void pauseResumeAndDeleteAReplayDownload() {
        ActivityController<ReplayActivity> run = Robolectric.buildActivity(ReplayActivity.class, lesson("第一章 会计概述")).setup();
        idle();
        click(run.get().findViewById(R.id.controller_download_iv));
        // Only half a second passes, so the download is still running when the player closes.
        after(500);
        run.pause().stop().destroy();
        CourseDlActivity list = start(CourseDlActivity.class);
        idle();
        // The header counts unfinished videos: here, 1.
        assertEquals("1个视频", text(list, R.id.dl_head_sum_tv));
        click(list.findViewById(R.id.dl_head_ll));
        DlingActivity dling = start(DlingActivity.class, nextStarted());
        idle();
        View rows = dling.findViewById(R.id.dling_rcv);
        assertTrue(texts(rows).contains("第一章 会计概述") && texts(rows).contains("下载中"));
        // Tapping a downloading row pauses it; tapping it again resumes it.
        click(find(rows, "第一章 会计概述", R.id.dl_rcv_item_ll));
        after(2000);
        assertTrue(texts(rows).contains("已暂停"));
        click(find(rows, "第一章 会计概述", R.id.dl_rcv_item_ll));
        after(400);
        assertTrue(texts(rows).contains("下载中"));
        click(dling.findViewById(R.id.dling_delete_iv));
        after(100);
        click(find(rows, "第一章 会计概述", R.id.dl_rcv_item_ll));
        click(dling.findViewById(R.id.dling_delete_tv));
        after(3000);
        // After the delete, the list is empty and the `Vod` row is kept with no file path. A fresh
        // list screen then hides the header and shows the empty view.
        assertEquals("", texts(rows));
        assertNull(rows(Vod.class).get(0).getFile_path());
        list = start(CourseDlActivity.class);
        idle();
        assertEquals(View.GONE, list.findViewById(R.id.dl_head_ll).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.course_dl_empty_ll).getVisibility());
    }

    @Test
    public void resumeAnInterruptedDocumentWithARange() throws Exception {
        byte[] whole = handout();
        // Two rows are left from an earlier run. The handout is in state 0 with its full size, and
        // pic.png is in state 2 with 1572864 bytes, which is 1.5 × 1048576 and shows as "1.50MB".
        File partial = left("handout.pdf", whole.length, 0), other = left("pic.png", 1572864, 2);
        try (FileOutputStream out = new FileOutputStream(partial)) {
            // Exactly 100 bytes are on disk, matching the recorded progress of 100. Resuming must
            // therefore continue from byte 100.
            out.write(whole, 0, 100);
        }
        DownloadedPPtActivity done = start(DownloadedPPtActivity.class);
        assertEquals("2个课件", text(done, R.id.dl_head_sum_tv));
        click(done.findViewById(R.id.dl_head_ll));
        DownloadingPPtActivity loading = start(DownloadingPPtActivity.class, nextStarted());
        idle();
        View rows = loading.findViewById(R.id.ppting_rcv);
        // State 0 shows "正在下载" and state 2 shows "已暂停". After pic.png is deleted, pausing the
        // handout yields "已暂停" together with state 2.
        assertTrue(texts(rows).contains("正在下载") && texts(rows).contains("已暂停"));
        assertTrue(texts(rows).contains("1.50MB"));
        click(loading.findViewById(R.id.ppting_delete_iv));
        after(100);
        click(find(rows, "pic.png", R.id.ppting_rcv_item_ll));
        click(loading.findViewById(R.id.ppting_delete_tv));
        after(100);
        // Deleting pic.png removes both its row in the list and its partial file.
        assertFalse(other.exists() || texts(rows).contains("pic.png"));
        click(find(rows, "handout.pdf", R.id.ppting_rcv_item_ll));
        assertTrue(texts(rows).contains("已暂停"));
        assertEquals(2, files().get(0).getState());
        click(find(rows, "handout.pdf", R.id.ppting_rcv_item_ll));
        waitFor(() -> texts(rows).isEmpty());
        assertEquals(4, files().get(0).getState());
        // The finished file equals the whole resource: the 100 kept bytes plus the rest fetched
        // from the server.
        assertArrayEquals(whole, Files.readAllBytes(partial.toPath()));

        done = start(DownloadedPPtActivity.class);
        // Opening a finished document needs `READ_EXTERNAL_STORAGE`. Once it is granted, the tap
        // starts a screen that carries the `FileInfo` extra.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(find(done.findViewById(R.id.ppted_rcv), "handout.pdf", R.id.ppted_rcv_item_ll));
        assertEquals(partial.getPath(), ((FileInfo) nextStarted().getSerializableExtra("fileInfo")).getFilePath());
        click(done.findViewById(R.id.ppted_delete_iv));
        // Select-all counts the one finished document, so the button reads "删除(1)". Deleting it
        // removes both the row and the file.
        click(done.findViewById(R.id.ppted_all_tv));
        assertEquals("删除(1)", text(done, R.id.ppted_delete_tv));
        click(done.findViewById(R.id.ppted_delete_tv));
        assertTrue(files().isEmpty());
        assertFalse(partial.exists());
        assertEquals(View.VISIBLE, done.findViewById(R.id.ppted_empty_ll).getVisibility());
    }

    /** A document download left as an ended app run leaves it: its row (100 bytes done) and its partial file. */
    private File left(String name, int size, int state) throws Exception {
        // The file is placed under the app's files directory in `pdf/`, and its parent directories
        // are created first.
        File file = new File(app.getFilesDir(), "pdf/" + name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        FileInfo info = new FileInfo();
        info.setDownloadUrl(server.base() + "/files/" + name);
        info.setFileName(name);
        info.setFilePath(file.getPath());
        info.setFileSize(size);
        // The row records 100 bytes done, whatever the caller actually writes to the file.
        info.setDownloadProgress(100);
        info.setState(state);
        DatabaseHelper.getInstance(app).getFileInfoDao().create(info);
        return file;
    }

    /** Taps the download icon of the class row; the pop-up's content. */
    private View popup(View list, String title) {
        // The download icon sits beside the row's item layout rather than inside it, so it is
        // reached through the row's parent.
        click(((View) find(list, title, R.id.new_live_rcv_item_ll).getParent()).findViewById(R.id.new_live_rcv_item_download_iv));
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Idling lets the pop-up's list bind its rows before the caller searches it.
        idle();
        return pop.getContentView();
    }

    private static View button(View pop, String name) {
        return find(pop, name, R.id.pop_download_rcv_item_rl).findViewById(R.id.pop_download_rcv_item_spv);
    }

    /**
     * Reads every row of an ORM table. Checked exceptions are turned into `AssertionError`s so
     * that they fail the test.
     */
    private <T> List<T> rows(Class<T> table) {
        try {
            return DatabaseHelper.getInstance(app).getDao(table).queryForAll();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private List<FileInfo> files() {
        return rows(FileInfo.class);
    }

    /** The state the pop-up's download button shows (4: done). */
    private static int shown(View button) throws Exception {
        // `currentState` is private, so reflection reads it directly from the button.
        Field f = SxProgressView.class.getDeclaredField("currentState");
        f.setAccessible(true);
        return f.getInt(button);
    }

    private static byte[] handout() throws Exception {
        // The same resource file the server serves, so downloaded bytes can be compared against
        // it.
        return Files.readAllBytes(Paths.get(ApiServer.class.getResource("/apiserver/files/handout.pdf").toURI()));
    }
}
