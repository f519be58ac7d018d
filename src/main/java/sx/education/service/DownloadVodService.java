/*
 * Runs a bound Android service that manages recorded-video downloads through the SDK's
 * VodDownLoader, storing files in a per-phone folder under the app files directory. On creation it
 * opens the Vod DAO and creates the downloader. For each listed download below 100 percent, it
 * looks up the matching Vod row by sdk_id and asks a VodSite for the video object; the onVodObject
 * callback then starts that download. Download callbacks broadcast progress under action
 * "downloadVod". On finish, the file path is saved to the Vod row; on stop or error, another
 * pending download is requested. Clients use VodBinder to download, stop, delete and list entries.
 */
package sx.education.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.gensee.common.GenseeConfig;
import com.gensee.common.ServiceType;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoader;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import sx.education.bean.DownloadVod;
import sx.education.bean.Vod;
import sx.education.utils.DatabaseHelper;
import sx.education.utils.LogUtils;
import sx.education.utils.PrefsUtils;
import sx.education.view.ToastUtil;

public class DownloadVodService extends Service {

    /**
     * Created in initDownloader during onCreate; the binder methods check it for null before use.
     */
    private VodDownLoader vodDownloader;
    /**
     * One instance is reused by the prepare-free callbacks (position, start, stop, finish), with
     * its fields overwritten each time; onDLError builds a new DownloadVod instead.
     */
    private DownloadVod downloadVod = new DownloadVod();
    /**
     * Stays null if DatabaseHelper throws in initDao; saveFilePath and clearFilePath check for
     * that before querying.
     */
    private Dao<Vod, Integer> vodDao;

    private VodBinder binder = new VodBinder();

    /**
     * Only onVodObject acts: it receives the download id resolved by a getVodObject request from
     * resumeDownloads and starts that download.
     */
    private VodSite.OnVodListener vodListener = new VodSite.OnVodListener() {
        @Override
        public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {

        }

        @Override
        public void onVodDetail(VodObject vodObject) {

        }

        @Override
        public void onVodObject(String downloadId) {
            vodDownloader.download(downloadId);
        }

        @Override
        public void onQaHistory(String chatSign, List<QAMsg> list, int i, boolean b) {

        }

        @Override
        public void onVodErr(int code) {

        }
    };

    /**
     * 下载监听类
     */
    private VodDownLoader.OnDownloadListener downloadListener = new VodDownLoader.OnDownloadListener() {

        // Nothing is broadcast while a download is preparing, so the first broadcast for an id
        // comes from onDLStart.
        @Override
        public void onDLPrepare(String downloadId) {
        }

        @Override
        public void onDLPosition(String downloadId, int position) {
            Intent intent = new Intent();
            // findEntry scans the downloader's list for this id; that entry's percent and status
            // become the broadcast progress and state, and the path is cleared because the file is
            // not complete.
            VodDownLoadEntity entry = findEntry(downloadId);
            downloadVod.setSdkId(downloadId);
            downloadVod.setProgress(entry.getnPercent());
            downloadVod.setState(entry.getnStatus());
            downloadVod.setPath(null);
            intent.putExtra("downloadVod", downloadVod);
            intent.setAction("downloadVod");
            sendBroadcast(intent);
            LogUtils.logLongWithTag("Vodservice", downloadId + "==" + position);


        }

        @Override
        public void onDLStart(String downloadId) {
            Intent intent = new Intent();
            VodDownLoadEntity entry = findEntry(downloadId);
            downloadVod.setSdkId(downloadId);
            downloadVod.setProgress(entry.getnPercent());
            downloadVod.setState(entry.getnStatus());
            downloadVod.setPath(null);
            intent.putExtra("downloadVod", downloadVod);
            intent.setAction("downloadVod");
            sendBroadcast(intent);
            LogUtils.logLongWithTag("VodService", downloadId + "==开始");
        }

        // Stopping broadcasts the entry's current percent and status with no path before the
        // downloader is asked for another item.
        @Override
        public void onDLStop(String downloadId) {
            Intent intent = new Intent();
            VodDownLoadEntity entry = findEntry(downloadId);
            downloadVod.setSdkId(downloadId);
            downloadVod.setProgress(entry.getnPercent());
            downloadVod.setState(entry.getnStatus());
            downloadVod.setPath(null);
            intent.putExtra("downloadVod", downloadVod);
            intent.setAction("downloadVod");
            sendBroadcast(intent);
            //在下次没下载的vod中随便下载一个
            vodDownloader.download();
            LogUtils.logLongWithTag("VodService", downloadId + "==停止");
        }

        // The path is written to the Vod row before the broadcast, so a receiver that reloads the
        // row when it gets this broadcast sees file_path already set.
        @Override
        public void onDLFinish(String downloadId, String filePath) {
            //根据检查 文件路径和下载id信息，将下载完成的信息保存到数据库中
            saveFilePath(downloadId, filePath);
            Intent intent = new Intent();
            VodDownLoadEntity entry = findEntry(downloadId);
            downloadVod.setSdkId(downloadId);
            downloadVod.setProgress(entry.getnPercent());
            downloadVod.setState(entry.getnStatus());
            // This is the only callback whose broadcast carries a file path; the others set it to
            // null.
            downloadVod.setPath(filePath);
            intent.putExtra("downloadVod", downloadVod);
            intent.setAction("downloadVod");
            sendBroadcast(intent);
            // Automatic moving to the next item is switched on only here, after a download
            // completes.
            vodDownloader.setAutoDownloadNext(true);
            LogUtils.logLongWithTag("Vodservice", downloadId + "==" + filePath);
        }

        @Override
        public void onDLError(String downloadId, int status) {
            // Status codes 1 to 7, 9 and 12 each select their own message; any other code, such as
            // 8 or 10, keeps this default text. For example, status 3 selects the SD card message.
            String msg = "未知错误`";
            switch (status) {
                case 1:
                    msg = "录制件已在下载队列中";
                    break;
                case 2:
                    msg = "当前已有下载任务,目前的机制是单任务下载";
                    break;
                case 3:
                    msg = "SD卡异常";
                    break;
                case 4:
                    msg = "目标不存在";
                    break;
                case 5:
                    msg = "对象为空";
                    break;
                case 6:
                    msg = "下载地址为空";
                    break;
                case 7:
                    msg = "下载失败";
                    break;
                case 9:
                    msg = "SD或传入的存储目录不可用";
                    break;
                case 12:
                    msg = "点播并发满,请联系相关人员";
                    break;
            }
            // The toast is shown whether or not the entry is found below.
            ToastUtil.showToast(DownloadVodService.this, msg);
            Intent intent = new Intent();
            VodDownLoadEntity entry = findEntry(downloadId);
            // An id missing from the download list gives the toast but no broadcast; the payload
            // here is a fresh DownloadVod built from id, percent and status.
            if (entry != null) {
                intent.putExtra("downloadVod", new DownloadVod(downloadId, entry.getnPercent(), entry.getnStatus()));
                intent.setAction("downloadVod");
                sendBroadcast(intent);
            }
            //在下次没下载的vod中随便下载一个
            vodDownloader.download();
            LogUtils.logLongWithTag("VodService", downloadId + "==失败");
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logLong("Vod onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initDao must run first because initDownloader calls resumeDownloads, which queries
        // vodDao through findVod.
        initDao();
        initDownloader();
        LogUtils.logLong("VodService Oncreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logLong("onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // At most one entry is stopped: the first that reports isDownloading, after which the loop
        // breaks.
        List<VodDownLoadEntity> downloadList = vodDownloader.getDownloadList();
        for (VodDownLoadEntity entry : downloadList) {
            if (entry.isDownloading()) {
                vodDownloader.stop(entry.getDownLoadId());
                break;
            }
        }
        LogUtils.logLong("VodService OnDestory");
    }

    /**
     * 初始化数据库
     */
    private void initDao() {
        try {
            vodDao = DatabaseHelper.getInstance(this).getVodDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化下载Manager
     */
    private void initDownloader() {
        // The chat-message flag is set before the downloader instance is created.
        GenseeConfig.isNeedChatMsg = true;
        // Downloads are stored in a folder named after the saved phone preference, under the app's
        // private files directory.
        vodDownloader = VodDownLoader.instance(this, downloadListener, getFilesDir() + "/" + PrefsUtils.get(this, "phone", ""));
        resumeDownloads();
    }

    /**
     * 开始下载没下完的vod
     */
    private void resumeDownloads() {
        List<VodDownLoadEntity> downloadList = vodDownloader.getDownloadList();
        for (VodDownLoadEntity entry : downloadList) {
            // Only entries below 100 percent are restarted. Each one gets its own VodSite, and the
            // download starts later, in onVodObject.
            if (entry.getnPercent() != 100) {
                //说明这个vo没下载完成，根据id再次查找数据，然后下载
                Vod vod = findVod(entry.getDownLoadId());
                // Entries without a matching Vod row are skipped, because every InitParam field is
                // taken from that row.
                if (vod != null) {
                    InitParam initParam = new InitParam();
                    initParam.setDomain(vod.getDomain());
                    initParam.setNumber(vod.getRoom_number());
                    initParam.setVodPwd(vod.getLook_pw());
                    initParam.setNickName(vod.getNick_name());
                    initParam.setK(vod.getSdk_id());
                    initParam.setServiceType(ServiceType.TRAINING);
                    VodSite mVodSite = new VodSite(this);
                    mVodSite.setVodListener(vodListener);
                    mVodSite.getVodObject(initParam);
                }

            }
        }
    }

    /**
     * 根据id查找对应Vod
     */
    private Vod findVod(String sdkId) {
        // Returns the first row whose sdk_id matches; returns null when no row matches or the
        // query throws.
        Vod vod = null;
        try {
            List<Vod> vods = vodDao.queryBuilder().where().eq("sdk_id", sdkId).query();
            if (vods != null && !vods.isEmpty()) {
                vod = vods.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vod;
    }

    /**
     * 按是否下载完成收集下载项
     */
    public void collectDownloads(List<VodDownLoadEntity> list, boolean finished) {
        // A null list is ignored. When finished is true only entries at 100 percent are added,
        // otherwise only the others.
        if (list != null) {
            // Matches are appended to the caller's list, so any items already in it are kept. For
            // example, with entries at 40 and 100 percent, finished=false adds only the 40 percent
            // entry.
            List<VodDownLoadEntity> downloadList = vodDownloader.getDownloadList();
            for (VodDownLoadEntity entry : downloadList) {
                if (entry.getnPercent() != 100 && !finished) {//没有下载完成
                    list.add(entry);
                } else if (entry.getnPercent() == 100 && finished) {//下载完成
                    list.add(entry);
                }
            }
        }
    }

    /**
     * 根据下载id获取VodDownLoadEntity
     */
    public VodDownLoadEntity findEntry(String downloadId) {
        // A null id returns null without scanning; otherwise the first entry with an equal
        // download id is returned, or null if none matches.
        if (downloadId != null) {
            List<VodDownLoadEntity> downloadList = vodDownloader.getDownloadList();
            for (VodDownLoadEntity entry : downloadList) {
                if (downloadId.equals(entry.getDownLoadId())) {
                    return entry;
                }
            }
        }
        return null;
    }


    /**
     * 将file_path写入到sdk_id对应的Vod中
     */
    private void saveFilePath(String sdkId, String path) {
        try {
            if (vodDao != null) {
                // The download id is used as the sdk_id, the same value resumeDownloads passes to
                // findVod; only the first matching row is updated.
                List<Vod> vods = vodDao.queryBuilder().where().eq("sdk_id", sdkId).query();
                if (vods != null && !vods.isEmpty()) {
                    Vod vod = vods.get(0);
                    vod.setFile_path(path);
                    vodDao.update(vod);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除file_path
     */
    private void clearFilePath(String sdkId) {
        try {
            if (sdkId != null && vodDao != null) {
                // Unlike saveFilePath, this also requires the row's phone to equal the saved phone
                // preference, then clears file_path on the first match.
                List<Vod> vods = vodDao.queryBuilder().where().eq("phone", PrefsUtils.get(this, "phone", "")).and().eq("sdk_id", sdkId).query();
                if (vods != null && !vods.isEmpty()) {
                    Vod vod = vods.get(0);
                    vod.setFile_path(null);
                    vodDao.update(vod);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returned from onBind; download, stop and delete do nothing while vodDownloader is null.
     */
    public class VodBinder extends Binder {
        public void download(String downloadId) {
            if (vodDownloader != null) {
                vodDownloader.download(downloadId);
            }
        }

        public void stop(String downloadId) {
            if (vodDownloader != null) {
                vodDownloader.stop(downloadId);
            }
        }

        public void delete(String downloadId) {
            if (vodDownloader != null) {
                // The download is stopped before it is deleted, and the row's file_path is then
                // reset through clearFilePath.
                vodDownloader.stop(downloadId);
                vodDownloader.delete(downloadId);
                clearFilePath(downloadId);
            }
        }

        public void collectUnfinished(List<VodDownLoadEntity> list) {
            // Both collect methods fill the caller's list in place instead of returning a new one.
            collectDownloads(list, false);
        }

        public void collectFinished(List<VodDownLoadEntity> list) {
            collectDownloads(list, true);
        }

    }
}
