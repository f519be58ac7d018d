/*
 * Coordinates file downloads so that one DownloadTask thread runs at a time, keyed by download
 * URL. fileInfoMap and taskMap share that key and hold each file's state (0 downloading, 1
 * waiting, 2 paused) and its thread; records are also written through the FileInfo DAO. download
 * starts or wakes a task only when no download is flagged. resume marks other running files as
 * waiting and wakes the chosen one. startNext picks the next waiting file.
 */
package sx.education.utils;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import sx.education.bean.FileInfo;
import sx.education.callback.FileActionListener;

/*
 * 下载管理，每次只下载一个文件，即同时多个任务时，只进行第一个任务，其余任务等待
 * 状态值：0 下载中，1 等待，2 暂停
 */
public class DownloadManager {

    /**
     * Matches by suffix only, with no dot and case-sensitive: "report.PDF" is false, "mypdf" is
     * true, and null is false.
     */
    public static boolean isSupportedDocument(String selectFilePath) {
        return !(selectFilePath == null || !(selectFilePath.endsWith("pdf") || selectFilePath.endsWith("rar") || selectFilePath.endsWith("zip")
                || selectFilePath.endsWith("docx") || selectFilePath.endsWith("doc")
                || selectFilePath.endsWith("xlsx") || selectFilePath.endsWith("xls")
                || selectFilePath.endsWith("pptx") || selectFilePath.endsWith("ppt")
        ));
    }

    /**
     * Uses the same suffix set as isSupportedDocument, so a path that passes that check never
     * throws here. Both rar and zip map to the zip type. Null or any other suffix throws
     * IllegalArgumentException.
     */
    public static String getMimeType(String selectFilePath) {
        if (selectFilePath == null) {
            throw new IllegalArgumentException();
        }
        String mimeType;
        if (selectFilePath.endsWith("zip")) {
            mimeType = "application/x-zip-compressed";
        } else if (selectFilePath.endsWith("rar")) {
            mimeType = "application/x-zip-compressed";
        } else if(selectFilePath.endsWith("docx")){
            mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if(selectFilePath.endsWith("doc")){
            mimeType = "application/msword";
        } else if(selectFilePath.endsWith("xlsx")){
            mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        } else if(selectFilePath.endsWith("xls")){
            mimeType = "application/vnd.ms-excel";
        } else if(selectFilePath.endsWith("pptx")){
            mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        } else if(selectFilePath.endsWith("ppt")){
            mimeType = "application/vnd.ms-powerpoint";
        } else if(selectFilePath.endsWith("pdf")){
                mimeType = "application/pdf";
        } else {
            throw new IllegalArgumentException();
        }
        return mimeType;
    }
    /**
     * True when the database holds this record under its id with the same file path, as it does
     * for every record that a download task of this app sends.
     */
    public static boolean isStored(Context context, FileInfo fileInfo){
        try{
            FileInfo stored = DatabaseHelper.getInstance(context).getFileInfoDao().queryForSameId(fileInfo);
            return stored != null && stored.getFilePath() != null && stored.getFilePath().equals(fileInfo.getFilePath());
        }catch(SQLException e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Archives map to one category, and every office or PDF suffix maps to the other. It throws on
     * null or an unknown suffix, like getMimeType.
     */
    public static String getDocCategory(String selectFilePath){
        if (selectFilePath == null) {
            throw new IllegalArgumentException();
        }
        String docCategory;
        if (selectFilePath.endsWith("zip")) {
            docCategory = "解压";
        } else if (selectFilePath.endsWith("rar")) {
            docCategory = "解压";
        } else if(selectFilePath.endsWith("docx") || selectFilePath.endsWith("doc")){
            docCategory = "办公";
        } else if(selectFilePath.endsWith("xlsx") || selectFilePath.endsWith("xls")){
            docCategory = "办公";
        } else if(selectFilePath.endsWith("pptx") || selectFilePath.endsWith("ppt")){
            docCategory = "办公";
        } else if(selectFilePath.endsWith("pdf")){
            docCategory = "办公";
        } else {
            throw new IllegalArgumentException();
        }
        return docCategory;
    }

    public DownloadManager(Dao<FileInfo,Integer> fileInfoDao){
        this.fileInfoDao = fileInfoDao;
    }

    /**
     * Keyed by download URL. Every method that adds or removes an entry does so in both maps under
     * the same key.
     */
    private HashMap<String,FileInfo> fileInfoMap = new HashMap<>();
    private HashMap<String,DownloadTask> taskMap = new HashMap<>();
    private Dao<FileInfo,Integer> fileInfoDao;
    /**
     * Gates download. It is set when a task is started or woken, and cleared at the start of
     * startNext.
     */
    private boolean downloading = false;

    /**
     * The DAO passed on the first getInstance call is kept; DAOs passed on later calls are
     * ignored.
     */
    private static DownloadManager instance;

    public static synchronized DownloadManager getInstance(Dao<FileInfo, Integer> fileInfoDao){
        if(instance == null){
            synchronized(DownloadManager.class){
                if(instance == null){
                    instance = new DownloadManager(fileInfoDao);
                }
            }
        }
        return instance;
    }

    /**
     * An existing map entry or task for the URL is reused, so a repeat call keeps the first
     * FileInfo and listener. A database row is inserted only when none has this downloadUrl.
     */
    private void addTask(FileInfo fileInfo,FileActionListener listener) {
        try{
            FileInfo info = fileInfoMap.get(fileInfo.getDownloadUrl());
            if(info == null){
                fileInfoMap.put(fileInfo.getDownloadUrl(),fileInfo);
            }
            DownloadTask task = taskMap.get(fileInfo.getDownloadUrl());
            if(task == null){
                task = new DownloadTask(fileInfoDao,fileInfo,listener);
                taskMap.put(fileInfo.getDownloadUrl(),task);
            }
            List<FileInfo> list = fileInfoDao.queryBuilder().where().eq("downloadUrl",fileInfo.getDownloadUrl()).query();
            if(list == null || list.isEmpty()){
                fileInfoDao.create(fileInfo);
            }
        }catch(SQLException e){
            e.printStackTrace();
        }
    }

    // 开始或者恢复下载
    public void download(FileInfo fileInfo,FileActionListener listener){
        addTask(fileInfo, listener);
        // When a download is flagged, the file is only registered here and keeps the state it came
        // with, so startNext starts it only if that state is 1.
        if(!downloading){
            DownloadTask task = taskMap.get(fileInfo.getDownloadUrl());
            if(task.getState() == Thread.State.TERMINATED){
                // A thread runs only once, so a task that has ended is replaced by a new one.
                task = new DownloadTask(fileInfoDao,fileInfoMap.get(fileInfo.getDownloadUrl()),listener);
                taskMap.put(fileInfo.getDownloadUrl(),task);
            }
            task.setListener(listener);
            if(task.getState() == Thread.State.NEW){
                task.start();
            }else{
                // A paused or waiting task is woken, as resume does.
                synchronized(task){
                    // The state is set to 0 while the task's monitor is held, before notify wakes
                    // the thread.
                    fileInfoMap.get(fileInfo.getDownloadUrl()).setState(0);
                    task.notify();
                }
            }
            downloading = true;
        }
    }

    // 下载暂停
    public void pause(FileInfo fileInfo,FileActionListener listener){
        FileInfo info = fileInfoMap.get(fileInfo.getDownloadUrl());
        if(info == null){
            fileInfoMap.put(fileInfo.getDownloadUrl(),fileInfo);
            info = fileInfo;
        }
        // Pause only marks state 2 in memory; no running task is notified. The database row is
        // updated only when no task existed yet.
        info.setState(2);
        DownloadTask task = taskMap.get(fileInfo.getDownloadUrl());
        if(task == null){
            task = new DownloadTask(fileInfoDao,info,listener);
            taskMap.put(info.getDownloadUrl(),task);
            try{
                fileInfoDao.update(info);
            }catch(SQLException e){
                e.printStackTrace();
            }
        }
    }

    // 从暂停恢复下载
    public void resume(FileInfo fileInfo,FileActionListener listener){
        // Every other file at state 0 becomes 1 (waiting), so only the resumed file is left
        // downloading; paused files stay paused.
        Iterator<String> fileInfoKeys = fileInfoMap.keySet().iterator();
        String key;
        while(fileInfoKeys.hasNext()){
            key = fileInfoKeys.next();
            FileInfo info = fileInfoMap.get(key);
            if(!info.getDownloadUrl().equals(fileInfo.getDownloadUrl())){
                if(info.getState() == 0){
                    info.setState(1);
                }
            }
        }
        FileInfo info = fileInfoMap.get(fileInfo.getDownloadUrl());
        if(info == null){
            fileInfoMap.put(fileInfo.getDownloadUrl(),fileInfo);
            info = fileInfo;
        }
        DownloadTask task = taskMap.get(fileInfo.getDownloadUrl());
        if(task == null){
            task = new DownloadTask(fileInfoDao,fileInfo,listener);
            taskMap.put(fileInfo.getDownloadUrl(),task);
        }
        task.setListener(listener);
        // Set even if another task is running.
        downloading = true;
        try{
            // notify needs the task's monitor and wakes a task waiting on itself. A task that has
            // not run yet (a new one, or one made by pause) is started instead.
            synchronized(task){
                info.setState(0);
                if(task.getState() == Thread.State.NEW){
                    task.start();
                }else{
                    task.notify();
                }
            }
        }catch(Exception e){
            task.start();
        }
    }

    /**
     * 删除下载任务
     * @param fileInfo
     */
    public void deleteDownload(FileInfo fileInfo){
        // A downloading file is marked paused first. Then its file on disk, its row and its map
        // entries are removed. An exception stops the remaining steps; for example, a failed DAO
        // delete leaves the map entries in place.
        FileInfo info = fileInfoMap.get(fileInfo.getDownloadUrl());
        if(info != null && info.getState() == 0){
            info.setState(2);
        }
        try{
            File file = new File(fileInfo.getFilePath());
            if(file.exists()){
                file.delete();
            }
            fileInfoDao.delete(fileInfo);
            fileInfoMap.remove(fileInfo.getDownloadUrl());
            taskMap.remove(fileInfo.getDownloadUrl());
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * If any file is still at state 0, this returns with the downloading flag false. Otherwise the
     * first file at state 1 in HashMap iteration order, which is unspecified, is started, or woken
     * if its thread was already started.
     */
    public void startNext(FileActionListener listener){
        downloading = false;
        Iterator<String> fileInfoKeys = fileInfoMap.keySet().iterator();
        String key;
        while(fileInfoKeys.hasNext()){
            key = fileInfoKeys.next();
            FileInfo info = fileInfoMap.get(key);
            if(info.getState() == 0){
                return;
            }
        }
        fileInfoKeys = fileInfoMap.keySet().iterator();
        while(fileInfoKeys.hasNext() ){
            key = fileInfoKeys.next();
            FileInfo info = fileInfoMap.get(key);
            DownloadTask task = taskMap.get(info.getDownloadUrl());
            if(info.getState() == 1){
                task.setListener(listener);
                try{
                    // Thread.start throws IllegalThreadStateException for a thread already
                    // started, which sends such a task to the notify path below.
                    task.start();
                }catch(Exception e){
                    info.setState(0);
                    synchronized(task){
                        task.notify();
                    }
                }
                downloading = true;
                break;
            }
        }
    }

    /**
     * Drops the URL from both maps without touching the database, the file on disk or a running
     * thread.
     */
    public void removeTask(FileInfo fileInfo){
        FileInfo info = fileInfoMap.remove(fileInfo.getDownloadUrl());
        DownloadTask task = taskMap.remove(fileInfo.getDownloadUrl());

    }
}
