// Stand-in for the unserved download library (com.lzy.okgo / okserver).
package com.lzy.okserver.download;

import static com.lzy.okgo.model.Progress.*;

import android.os.*;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import java.io.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import okhttp3.*;

/** Progress changes under this lock; the download thread may change it only while its run token is current. */
public class DownloadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public Progress progress;
    private final GetRequest<?> request;
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private Object run;
    private Call call;
    public DownloadTask(Progress progress, GetRequest<?> request) { this.progress = progress; this.request = request; }
    public DownloadTask fileName(String fileName) { progress.fileName = fileName; return this; }
    public DownloadTask extra1(Object extra1) { progress.extra1 = extra1; return this; }
    public DownloadTask save() { DownloadManager.getInstance().save(progress); return this; }
    public DownloadTask register(DownloadListener l) { listeners.add(l); return this; }
    public void unRegister(String tag) { listeners.removeIf(l -> Objects.equals(l.tag, tag)); }
    public synchronized void start() {
        if (run != null) return;
        if (progress.status == FINISH) progress.currentSize = 0;
        progress.exception = null;
        progress.status = WAITING;
        Object token = run = new Object();
        // Each start gets its own new thread, so any number of downloads run at once, whereas the
        // library queues tasks on its thread pool.
        new Thread(() -> download(token)).start();
        post(l -> { l.onStart(progress); l.onProgress(progress); });
    }
    public void pause() {
        synchronized (this) { if (!stop()) return; progress.status = PAUSE; }
        post(l -> l.onProgress(progress));
    }
    public void remove(boolean deleteFile) {
        synchronized (this) { if (stop()) progress.status = PAUSE; }
        OkDownload.getInstance().getTaskMap().remove(progress.tag, this);
        DownloadManager.getInstance().remove(progress);
        if (deleteFile) file().delete();
        post(l -> l.onRemove(progress));
    }
    private boolean stop() { // lock held; true if WAITING/LOADING
        if (run == null) return false;
        if (call != null) call.cancel();
        run = call = null;
        return true;
    }
    private File file() { return new File(progress.folder, progress.fileName); }
    private void post(Consumer<DownloadListener> c) { MAIN.post(() -> listeners.forEach(c)); }
    private synchronized OutputStream open(Object token, File f, boolean append) throws IOException { return run == token ? new FileOutputStream(f, append) : null; }
    private void download(Object token) {
        Progress p = progress;
        try {
            File f = file();
            f.getParentFile().mkdirs();
            long at = f.exists() ? p.currentSize : 0, last = 0;
            Request.Builder b = request.build().newBuilder();
            if (at > 0) b.header("Range", "bytes=" + at + "-");
            Call c = CLIENT.newCall(b.build());
            synchronized (this) { if (run != token) return; call = c; }
            try (Response r = c.execute()) {
                if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                if (r.code() != 206) at = 0; // a 200 starts over
                long len = r.body().contentLength(), total = len < 0 ? -1 : at + len;
                byte[] buf = new byte[8192];
                try (InputStream in = r.body().byteStream(); OutputStream out = open(token, f, at > 0)) {
                    for (int n = 0; n >= 0; n = in.read(buf)) {
                        synchronized (this) {
                            if (run != token) return;
                            out.write(buf, 0, n);
                            p.totalSize = total;
                            p.currentSize = at += n;
                            p.fraction = total > 0 ? (float) at / total : 0;
                            p.status = LOADING;
                        }
                        if (System.currentTimeMillis() - last >= 100) { last = System.currentTimeMillis(); post(l -> l.onProgress(p)); }
                    }
                }
            }
            synchronized (this) {
                if (run != token) return;
                run = call = null;
                p.filePath = f.getPath();
                p.fraction = 1;
                p.totalSize = p.currentSize;
                p.status = FINISH;
            }
            post(l -> { l.onProgress(p); l.onFinish(f, p); });
        } catch (Exception e) {
            synchronized (this) { if (run != token) return; run = call = null; p.exception = e; p.status = ERROR; }
            post(l -> { l.onProgress(p); l.onError(p); });
        }
    }
}
