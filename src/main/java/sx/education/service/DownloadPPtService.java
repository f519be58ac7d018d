/*
 * Runs a bound Android service that controls PPT file downloads through a DownloadManager obtained
 * with getInstance over the FileInfo DAO. Clients bind, receive a PptBinder, and call its start,
 * pause, cancel and resume methods. The binder forwards these calls to the service, which forwards
 * them to the manager. Except for cancel, the service passes itself to the manager as the
 * FileActionListener. Every callback broadcasts the FileInfo under action "downloadPPt" with extra
 * "fileInfo", so receivers tell states apart only by the FileInfo contents. Finished, failed and
 * paused callbacks also ask the manager to start the next task.
 */
package sx.education.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.sql.SQLException;

import sx.education.bean.FileInfo;
import sx.education.callback.FileActionListener;
import sx.education.utils.DatabaseHelper;
import sx.education.utils.DownloadManager;

public class DownloadPPtService extends Service implements FileActionListener {

    private PptBinder binder = new PptBinder();
    /**
     * Stays null if the DAO lookup throws SQLException in onCreate; the four control methods check
     * for that and then do nothing.
     */
    private DownloadManager pptDownloader;

    @Override
    public void onCreate() {
        super.onCreate();
        initDownloader();
    }

    /**
     * 初始化下载管理类
     */
    private void initDownloader() {
        try {
            // A SQLException from the DAO lookup is only printed, which leaves pptDownloader null
            // for the life of the service.
            pptDownloader = DownloadManager.getInstance(DatabaseHelper.getInstance(this).getFileInfoDao());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void startDownload(FileInfo fileInfo) {
        if (pptDownloader != null) {
            // The service passes itself as the listener, so state changes for this file come back
            // through the callbacks below.
            pptDownloader.download(fileInfo, this);
        }
    }

    public void pauseDownload(FileInfo fileInfo) {
        if (pptDownloader != null) {
            pptDownloader.pause(fileInfo, this);
        }
    }

    public void cancelDownload(FileInfo fileInfo) {
        if (pptDownloader != null) {
            // Unlike the other three controls, cancel passes no listener to the manager.
            pptDownloader.deleteDownload(fileInfo);
        }
    }

    public void resumeDownload(FileInfo fileInfo) {
        if (pptDownloader != null) {
            pptDownloader.resume(fileInfo, this);
        }
    }

    @Override
    public void onDownloadStarted(FileInfo fileInfo) {
        Intent intent = new Intent();
        intent.putExtra("fileInfo", fileInfo);
        intent.setAction("downloadPPt");
        // The same action and extra key are used for every state, so a single receiver can follow
        // the whole lifecycle of a file.
        sendBroadcast(intent);
    }

    @Override
    public void onDownloadProgress(FileInfo fileInfo) {
        Intent intent = new Intent();
        intent.putExtra("fileInfo", fileInfo);
        intent.setAction("downloadPPt");
        sendBroadcast(intent);
    }

    @Override
    public void onDownloadFinished(FileInfo fileInfo) {
        Intent intent = new Intent();
        intent.putExtra("fileInfo", fileInfo);
        intent.setAction("downloadPPt");
        sendBroadcast(intent);
        // startNext is called before removeTask, so the finished entry is still in the task list
        // while the next task is chosen.
        pptDownloader.startNext(this);//完成后开启下一个任务
        pptDownloader.removeTask(fileInfo);
    }

    @Override
    public void onDownloadFailed(FileInfo fileInfo) {
        Intent intent = new Intent();
        intent.putExtra("fileInfo", fileInfo);
        intent.setAction("downloadPPt");
        sendBroadcast(intent);
        pptDownloader.startNext(this);//完成后开启下一个任务
        pptDownloader.removeTask(fileInfo);
    }

    @Override
    public void onDownloadPaused(FileInfo fileInfo) {
        Intent intent = new Intent();
        intent.putExtra("fileInfo", fileInfo);
        intent.setAction("downloadPPt");
        sendBroadcast(intent);
        // Unlike a finished download, a pause starts the next task but does not remove this one
        // from the task list.
        pptDownloader.startNext(this);//完成后开启下一个任务
    }

    @Override
    public void onDownloadWaiting(FileInfo fileInfo) {
        Intent intent = new Intent();
        intent.putExtra("fileInfo", fileInfo);
        intent.setAction("downloadPPt");
        sendBroadcast(intent);
    }


    /**
     * Returned from onBind; each method calls the matching method on the enclosing service
     * instance, so it shares that instance's downloader.
     */
    public class PptBinder extends Binder{
        public void startDownload(FileInfo fileInfo){
            DownloadPPtService.this.startDownload(fileInfo);
        }

        public void pauseDownload(FileInfo fileInfo){
            DownloadPPtService.this.pauseDownload(fileInfo);
        }

        public void cancelDownload(FileInfo fileInfo){
            DownloadPPtService.this.cancelDownload(fileInfo);
        }

        public void resumeDownload(FileInfo fileInfo){
            DownloadPPtService.this.resumeDownload(fileInfo);
        }
    }

}
