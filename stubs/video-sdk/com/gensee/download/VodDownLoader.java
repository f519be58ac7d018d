// Stand-in for the video SDK's VodDownLoader: one download at a time, in fixed steps on the main looper, ending in a small <id>.vod file in the given directory.
package com.gensee.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VodDownLoader {
    public interface OnDownloadListener {
        void onDLPrepare(String downloadId);

        void onDLPosition(String downloadId, int percent);

        void onDLStart(String downloadId);

        void onDLStop(String downloadId);

        void onDLFinish(String downloadId, String filePath);

        void onDLError(String downloadId, int errCode);
    }

    public static final int STEP = 200;
    private static VodDownLoader instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VodDownLoadEntity> list = new ArrayList<>();
    private final Context app;
    private final File dir;
    private OnDownloadListener listener;
    private VodDownLoadEntity running;
    private boolean autoDownloadNext;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            VodDownLoadEntity entity = running;
            String id = entity.getDownLoadId();
            if (entity.getnPercent() < 90) {
                entity.setnPercent(entity.getnPercent() + 10);
                listener.onDLPosition(id, entity.getnPercent());
                handler.postDelayed(this, STEP);
                return;
            }
            running = null;
            // In this stub, nothing is fetched: after nine 10% steps of STEP ms each (about 1.8
            // s), a file holding only the id's UTF-8 bytes is written, whereas the real downloader
            // saves the recorded content.
            File file = new File(dir, id + ".vod");
            try {
                dir.mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                out.write(id.getBytes("UTF-8"));
                out.close();
            } catch (IOException e) {
                entity.setnStatus(VodDownLoadEntity.FAILED);
                listener.onDLError(id, 9);
                return;
            }
            entity.setnPercent(100);
            entity.setnStatus(VodDownLoadEntity.FINISHED);
            listener.onDLFinish(id, file.getAbsolutePath());
            if (autoDownloadNext) {
                download();
            }
        }
    };

    private VodDownLoader(Context app, File dir) {
        this.app = app;
        this.dir = dir;
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            if (name.endsWith(".vod")) {
                VodDownLoadEntity entity = new VodDownLoadEntity(name.substring(0, name.length() - 4));
                entity.setnPercent(100);
                entity.setnStatus(VodDownLoadEntity.FINISHED);
                list.add(entity);
            }
        }
    }

    public static synchronized VodDownLoader instance(Context context, OnDownloadListener listener, String dir) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app || !instance.dir.equals(new File(dir))) {
            if (instance != null) {
                instance.handler.removeCallbacksAndMessages(null);
            }
            instance = new VodDownLoader(app, new File(dir));
        }
        instance.listener = listener;
        return instance;
    }

    public List<VodDownLoadEntity> getDownloadList() {
        return list;
    }

    public void download(String downloadId) {
        VodDownLoadEntity entity = find(downloadId);
        if (entity != null && (entity == running || entity.getnPercent() == 100)) {
            return;
        }
        if (entity == null) {
            entity = new VodDownLoadEntity(downloadId);
            list.add(entity);
        }
        entity.setnStatus(VodDownLoadStatus.WAIT.getStatus());
        report(entity, 0);
        if (running == null) {
            start(entity);
        }
    }

    public void download() {
        for (int i = 0; running == null && i < list.size(); i++) {
            if (list.get(i).getnStatus() == VodDownLoadStatus.WAIT.getStatus()) {
                start(list.get(i));
            }
        }
    }

    public void stop(String downloadId) {
        VodDownLoadEntity entity = find(downloadId);
        if (entity == null || entity.getnPercent() == 100) {
            return;
        }
        if (entity == running) {
            handler.removeCallbacks(step);
            running = null;
        }
        entity.setnStatus(VodDownLoadStatus.STOP.getStatus());
        report(entity, 2);
    }

    public void delete(String downloadId) {
        VodDownLoadEntity entity = find(downloadId);
        if (entity == null) {
            return;
        }
        if (entity == running) {
            handler.removeCallbacks(step);
            running = null;
        }
        list.remove(entity);
        new File(dir, downloadId + ".vod").delete();
        download();
    }

    public void setAutoDownloadNext(boolean autoDownloadNext) {
        this.autoDownloadNext = autoDownloadNext;
    }

    private void start(VodDownLoadEntity entity) {
        running = entity;
        entity.setnStatus(VodDownLoadEntity.DOWNLOADING);
        report(entity, 1);
        handler.postDelayed(step, STEP);
    }

    private VodDownLoadEntity find(String downloadId) {
        for (VodDownLoadEntity entity : list) {
            if (entity.getDownLoadId().equals(downloadId)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Posts prepare (0), start (1) or stop (2), dropped if the entry was deleted meanwhile.
     */
    private void report(final VodDownLoadEntity entity, final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!list.contains(entity)) {
                    return;
                }
                String id = entity.getDownLoadId();
                if (what == 0) {
                    listener.onDLPrepare(id);
                } else if (what == 1) {
                    listener.onDLStart(id);
                } else {
                    listener.onDLStop(id);
                }
            }
        });
    }
}
