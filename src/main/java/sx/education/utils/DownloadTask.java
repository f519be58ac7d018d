/*
 * Downloads one file over HTTP on its own thread, resuming from the byte offset stored in
 * FileInfo. run first calls prepareFile, which asks the server for the length when it is not known
 * yet and creates the target directory. run then requests the remaining bytes with a Range header
 * and writes them into the file at that offset, saving each state change through the ORMLite dao
 * and reporting it to the listener. Other threads pause or hold the task by changing the shared
 * FileInfo state, and must notify this task object after changing it back, because the loop waits
 * on this monitor.
 */
package sx.education.utils;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.sql.SQLException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import sx.education.bean.FileInfo;
import sx.education.callback.FileActionListener;

/**
 * 下载任务类
 */
public class DownloadTask extends Thread {
  /**
   * The record being downloaded; its state field is also how other threads tell the running loop
   * to pause or wait.
   */
  private FileInfo fileInfo = null;
  // 已下载的字节数
  private int bytesDownloaded = 0;
  // 写数据库信息的对象
  private Dao<FileInfo, Integer> dao;
  // 文件操作定义的回调接口
  private FileActionListener listener;

  // 定义Https证书管理器，略过证书验证
  private static final TrustManager[] TRUST_ALL_MANAGERS = new TrustManager[]{new X509TrustManager() {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
    }
  }};

  // 定义Https主机名验证器，允许所有主机名认证
  private static final HostnameVerifier ALLOW_ALL_HOSTNAMES = new HostnameVerifier() {
    @Override
    public boolean verify(String hostname, SSLSession session) {
      return true;
    }
  };

  /**
   * 构造任务类
   */
  public DownloadTask(Dao<FileInfo, Integer> dao, FileInfo fileinfo, FileActionListener listener) {
    this.dao = dao;
    this.fileInfo = fileinfo;
    this.listener = listener;
  }

  /**
   * 设置任务监听回调句柄
   */
  public void setListener(FileActionListener listener) {
    // Pause, waiting and finish clear the listener, so a screen that wants later callbacks must set
    // it again here.
    this.listener = listener;
  }

  /**
   * States written here: 0 while downloading, 2 is read as paused, 1 as waiting, 4 when finished
   * and 3 on failure.
   */
  @Override
  public void run() {
    // prepareFile fills in fileSize when it is unknown; if the size is still 0 or less afterwards,
    // that method has already recorded state 3, so run just returns.
    prepareFile();
    if (fileInfo.getFileSize() <= 0)
      return;
    HttpURLConnection conn = null;
    RandomAccessFile raf = null;
    InputStream is = null;
    try {
      // 创建URL网络对象
      URL url = new URL(fileInfo.getDownloadUrl());
      // 打开Http网络连接对象
      conn = (HttpURLConnection) url.openConnection();
      // 设置请示方式
      conn.setRequestMethod("GET");
      // 设置连接超时时间
      conn.setConnectTimeout(10 * 1000);
      // 获取已下载的文件内容长度
      int offset = fileInfo.getDownloadProgress();
      // 设置分片下载的数据范围(读取文件时的起始结束位置)
      conn.setRequestProperty("Range", "bytes=" + offset + "-" + fileInfo.getFileSize());
      // The file is opened in rwd mode and positioned at the saved offset, so bytes already
      // written by an earlier run are kept and the new ones follow them.
      File file = new File(fileInfo.getFilePath());
      if (!file.exists()) {
        file.createNewFile();
      }
      raf = new RandomAccessFile(file, "rwd");
      // 不覆盖写入最后一次偏移位置的
      raf.seek(offset);
      // bytesDownloaded starts again from the offset on each run, so the progress written to
      // FileInfo is always an absolute position in the file.
      bytesDownloaded = 0;
      // 累计文件下载进度
      bytesDownloaded += offset;
      LogUtils.logLong(conn.getResponseCode() + "");
      // 如果HttpStatus返回206的话，表示分片下载
      if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
        // 改变为下载中状态 开始下载
        fileInfo.setState(0);
        // 更新数据库
        dao.update(fileInfo);
        // The listener may already have been dropped by an earlier pause or wait, so each callback
        // is guarded.
        if (listener != null)
          listener.onDownloadStarted(fileInfo);
        is = conn.getInputStream();
        // Progress is stored in FileInfo after every read but reported only about every 128 KB;
        // freshLen counts the bytes since the last report, e.g. sixteen full 8 KB reads trigger
        // one onDownloadProgress.
        byte[] buffer = new byte[8 * 1024];
        int len = 0;
        int freshLen = 0;
        // Each chunk is written before the state is checked, so a pause or wait takes effect only
        // after the read in progress returns.
        while ((len = is.read(buffer)) != -1) {
          raf.write(buffer, 0, len);
          // 下载的进度计数器
          bytesDownloaded += len;
          freshLen += len;
          fileInfo.setDownloadProgress(bytesDownloaded);
          // 增量大于一定大小时回调进度
          if (freshLen >= (128 * 1024)) {
            if (listener != null)
              listener.onDownloadProgress(fileInfo);
            freshLen = 0;
          }
          // 如果状态被改变为暂停下载
          if (fileInfo.getState() == 2) {
            // 暂停UI更新
            dao.update(fileInfo);
            if (listener != null)
              listener.onDownloadPaused(fileInfo);
            listener = null;
            // The thread blocks on this task's monitor until another thread moves the state away
            // from 2 and calls notify on this object; the loop rechecks the state, so a wakeup
            // without a change keeps waiting. An interrupt here lands in the catch below and marks
            // the task failed.
            synchronized (this) {
              while (fileInfo.getState() == 2) {
                wait();
              }
            }
          }
          // 如果状态被改变为等待
          if (fileInfo.getState() == 1) {
            // 等待UI更新
            dao.update(fileInfo);
            if (listener != null)
              listener.onDownloadWaiting(fileInfo);
            listener = null;
            // Works like the pause wait; if the state goes from 1 straight to 2, the download
            // writes one more chunk and then pauses.
            synchronized (this) {
              while (fileInfo.getState() == 1) {
                wait();
              }
            }
          }
        }
        // 修改数据库状态
        fileInfo.setState(4);
        // On completion the progress is set to the full size and state 4 is saved, so the record
        // reads as complete.
        fileInfo.setDownloadProgress(fileInfo.getFileSize());
        dao.update(fileInfo);
        if (listener != null)
          listener.onDownloadFinished(fileInfo);
        listener = null;
      } else {
        // Any status other than 206, including a 200 that would resend the whole file, becomes an
        // exception so the catch block records the failure.
        throw new IOException("HTTP " + conn.getResponseCode());
      }
    } catch (Exception e) {
      // Failure sets state 3, saves it, reports onDownloadFailed and drops the listener; an SQL
      // error while saving is only printed.
      e.printStackTrace();
      try {
        // 更新数据库
        fileInfo.setState(3);
        dao.update(fileInfo);
        if (listener != null)
          listener.onDownloadFailed(fileInfo);
        listener = null;
      } catch (SQLException e1) {
        e1.printStackTrace();
      }
    } finally {
      // Each resource is closed in its own try, so a failure closing the stream still lets the
      // file be closed and the connection dropped.
      try {
        if (is != null)
          is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      try {
        if (raf != null)
          raf.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      // 中断连接时，中断
      if (conn != null) {
        conn.disconnect();
      }
    }
  }

  /**
   * 获取文件大小并创建保存目录
   */
  private void prepareFile() {
    // Contacts the server only while fileSize is not known (0 or less). A size that is already
    // known skips all of this.
    HttpURLConnection conn = null;
    try {
      // 文件长度不大于0时才进行网络连接获取长度
      if (fileInfo.getFileSize() <= 0) {
        // 创建URL网络对象
        URL url = new URL(fileInfo.getDownloadUrl());
        // 打开Http网络连接对象
        conn = (HttpURLConnection) url.openConnection();
        // Asking for identity encoding stops the server from compressing the body, so
        // getContentLength reports the real file size.
        conn.setRequestProperty("Accept-Encoding", "identity");
        // 设置请示方式
        conn.setRequestMethod("GET");
        // 设置连接超时时间
        conn.setConnectTimeout(3 * 1000);
        conn.connect();
        // 定义服务器返回的文件大小值
        int fileLength = -1;
        // 表示客户端和服务端连接成功
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && conn.getContentLength() > 0) {
          // 获取返回的数据长度
          fileLength = conn.getContentLength();
        } else {
          // 更新数据库
          fileInfo.setState(3);
          // A non-200 reply or a missing length is reported as a failure here, but the method
          // still creates the directory and leaves fileSize unset, which makes run stop.
          dao.update(fileInfo);
          if (listener != null)
            listener.onDownloadFailed(fileInfo);
          listener = null;
        }
        // 获取文件所在目录
        File file = new File(fileInfo.getFilePath().replace("/" + fileInfo.getFileName(), ""));
        // 如果目录不存在,开始创建目录
        if (!file.exists()) {
          // The directory is the full path with "/" plus the file name removed; e.g. /dir/a.mp4
          // with name a.mp4 gives /dir.
          file.mkdirs();
        }
        // Only a known length is stored, so the size is fetched again on the next run otherwise.
        if (fileLength > 0)
          fileInfo.setFileSize(fileLength);
      }
    } catch (Exception e) {
      // A network or SQL exception gets the same failure handling as a bad reply: state 3 is saved
      // and the listener is told once, then dropped.
      e.printStackTrace();
      LogUtils.logLong(e.getMessage());
      try {
        // 更新数据库
        fileInfo.setState(3);
        dao.update(fileInfo);
        if (listener != null)
          listener.onDownloadFailed(fileInfo);
        listener = null;
      } catch (SQLException e1) {
        e1.printStackTrace();
      }
    } finally {
      if (conn != null)
        conn.disconnect();
    }
  }
}
