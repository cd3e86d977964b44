/*
 * One worker of a multi-thread download. It requests its byte range, writes it into a shared file
 * at the matching offset, and exposes a running byte count and a done flag for another thread to
 * poll.
 */
package cn.evrorio.allintest.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件中的一块：字节 [(threadId-1)*blockSize, threadId*blockSize-1]，通过HTTP Range请求，
 * 写到文件的同一偏移处。threadId从1开始。最后一块读到流结束为止。
 * isCompleted is also true after an error, so the Downloader's polling loop ends.
 */
public class DownloadThread extends Thread {

    private static final String logTag = DownloadThread.class.getSimpleName();

    private URL downloadUrl;
    private File file;
    private int blockSize;
    private int threadId;
    /**
     * Volatile because only this thread writes these fields while a polling thread reads them.
     */
    private volatile long downloadSize;
    private volatile boolean completed;

    public DownloadThread(URL downloadUrl, File file, int blockSize, int threadId) {
        this.downloadUrl = downloadUrl;
        this.file = file;
        this.blockSize = blockSize;
        this.threadId = threadId;
    }

    @Override
    public void run() {
        // Uses long arithmetic, so ranges past 2 GB do not overflow int; for example, blockSize
        // 1000 and threadId 2 give bytes 1000-1999.
        long startPos = (long) blockSize * (threadId - 1);
        long endPos = (long) blockSize * threadId - 1;
        HttpURLConnection conn = null;
        InputStream is = null;
        RandomAccessFile raf = null;
        try {
            conn = (HttpURLConnection) downloadUrl.openConnection();
            conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
            is = new BufferedInputStream(conn.getInputStream());
            // Each thread opens its own handle on the file; "rw" creates the file when it is
            // missing, and writes at distinct offsets do not overlap.
            raf = new RandomAccessFile(file, "rw");
            raf.seek(startPos);

            byte[] buffer = new byte[4096];
            long remaining = endPos - startPos + 1;
            int len;
            while (remaining > 0
                    && (len = is.read(buffer, 0, (int) Math.min(buffer.length, remaining))) != -1) {
                raf.write(buffer, 0, len);
                downloadSize += len;
                remaining -= len;
            }
            Log.d(logTag, "thread " + threadId + " downloaded " + downloadSize + " bytes");
        } catch (IOException e) {
            Log.e(logTag, "thread " + threadId + " download failed: " + e.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
            // Set in finally, after the streams close, so a poller that sees true finds this
            // block's bytes already written.
            completed = true;
        }
    }

    /**
     * 已写入的字节数
     */
    public long getDownloadSize() {
        return downloadSize;
    }

    public boolean isCompleted() {
        return completed;
    }
}
