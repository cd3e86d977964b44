/*
 * Downloads a URL into a single file using several threads. run first asks the server for the
 * content length, splits it into threadCount blocks of rounded-up size, creates the save directory
 * and starts one DownloadThread per block, all writing to the same File. The blocks array and
 * allCompleted are public, so progress can also be read from outside. release(), called from
 * another thread, sets the volatile released flag, which ends the polling loop without sending a
 * failure message. Results reach the caller only through the Handler given to the constructor.
 */
package cn.evrorio.allintest.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Polls the per-block download threads once a second and reports to the handler. It sends what=2
 * when the file size is unusable or the download fails, and what=1 with a 0–100 percent in arg1.
 */
public class Downloader extends Thread {

    private static final String logTag = Downloader.class.getSimpleName();

    private String url;
    private int threadCount;
    /**
     * Filled only inside run, so it is null until the thread has started running.
     */
    public DownloadThread blocks[];
    private String savePath = null;
    private String fileName = null;
    private int blockSize;
    public boolean allCompleted;
    /**
     * Volatile because release() is called from a different thread than the one whose run loop
     * reads it.
     */
    private volatile boolean released;
    private Handler handler = null;

    public Downloader(Handler handler, String url, int threadCount,
                      String savePath, String fileName) {
        this.url = url;
        this.threadCount = threadCount;
        this.handler = handler;
        this.savePath = savePath;
        this.fileName = fileName;
    }

    /**
     * 确保目录存在，如果不存在就创建。
     */
    private void ensureDirectory(String dir) {
        try {
            File f = new File(dir);
            if (!f.exists()) {
                // mkdir creates only the last path element, so a missing parent leaves the
                // directory uncreated; its boolean result and any exception are ignored here.
                f.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 将下载标记为已结束。
     */
    public void release() {
        // Only sets the flag and does not stop the block threads; run sees it at its next loop
        // check, up to one second later.
        released = true;
    }

    @Override
    public void run() {
        blocks = new DownloadThread[threadCount];

        try {
            URL downLoadUrl = new URL(url);

            Log.d(logTag, "download file http path:" + this.url);

            // The connection is opened only to read the length header; getContentLength gives -1
            // when the length is unknown, which the check below treats as failure.
            URLConnection conn = downLoadUrl.openConnection();
            int fileSize = conn.getContentLength();// 根据响应获取文件大小
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }

            if (fileSize <= 0) {
                System.out.println("读取文件失败");
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
                return;
            }

            // Ceiling division, so threadCount blocks always cover the file: 1001 bytes over 4
            // threads leaves remainder 1, so blockSize is 251 and 4 × 251 = 1004 ≥ 1001.
            // threadCount must be positive, since zero throws ArithmeticException, which none of
            // the catch clauses handle.
            blockSize =
                    (fileSize % threadCount) == 0 ? (fileSize / threadCount)
                            : (fileSize / threadCount + 1);

            Log.d(logTag, "fileSize:" + fileSize + "  blockSize:" + blockSize);

            ensureDirectory(this.savePath);

            File file = null;
            try {
                // Plain concatenation, so savePath must end with a separator for the file to land
                // inside that directory.
                file = new File(this.savePath + this.fileName);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // 开始分块下载
            for (int i = 0; i < blocks.length; i++) {
                // Every thread gets the same URL and File plus a 1-based block number; the byte
                // range each one covers is worked out by DownloadThread from blockSize and that
                // number.
                blocks[i] = new DownloadThread(downLoadUrl, file, blockSize, i + 1);
                blocks[i].setName("Thread:" + i);
                blocks[i].start();
            }

            // 所有分块都完成时结束循环；release() 也结束循环
            allCompleted = false;
            long downloadSize = 0;
            while (!allCompleted && !released) {
                // Each pass starts by assuming completion, and any unfinished block clears the
                // flag; the size is re-summed from zero so it reflects current totals rather than
                // growing across passes.
                allCompleted = true;
                downloadSize = 0;
                for (int i = 0; i < blocks.length; i++) {
                    // Completion is read first, so a completed block's size is its final one.
                    if (!blocks[i].isCompleted()) {
                        allCompleted = false;
                    }
                    downloadSize += blocks[i].getDownloadSize();
                }
                if (downloadSize > 0) {
                    Message msg = new Message();
                    msg.what = 1;
                    // The multiplication is done in long before the division, so large files do
                    // not overflow; 250 of 1000 bytes gives 25.
                    msg.arg1 = (int) (downloadSize * 100 / fileSize);
                    handler.sendMessage(msg); // 发一个消息给handler要求更新UI

                    Log.d(logTag, "current downloadSize:" + downloadSize);
                    Log.d(logTag, "current fileSize:" + fileSize);
                    Log.d(logTag, "current msg.arg1:" + msg.arg1);
                }

                // Limits the loop to at most one progress message per second; an interrupt here
                // ends run through the InterruptedException clause.
                sleep(1000);
            }

            Log.d(logTag, " all of downloadSize:" + downloadSize);
            // A block that failed ends short, so the download as a whole failed.
            if (!released && downloadSize < fileSize) {
                handler.sendEmptyMessage(2);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
