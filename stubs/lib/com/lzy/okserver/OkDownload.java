// Stand-in for the unserved download library (com.lzy.okgo / okserver).
package com.lzy.okserver;

import android.os.Environment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;
import java.io.File;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    public static OkDownload getInstance() { return INSTANCE; }
    public DownloadTask getTask(String tag) { return tasks.get(tag); }
    public DownloadTask removeTask(String tag) { return tasks.remove(tag); }
    public Map<String, DownloadTask> getTaskMap() { return tasks; }
    public static DownloadTask request(String tag, GetRequest<?> request) {
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        dir.mkdirs();
        Progress p = new Progress();
        p.tag = tag;
        p.url = request.url();
        p.folder = dir.getPath();
        p.fileName = p.url.replaceAll("[?#].*", "").replaceAll(".*/", "");
        // Always makes a new task and replaces any task under the same tag, while the library
        // hands back the task it already holds for that tag.
        DownloadTask t = new DownloadTask(p, request);
        INSTANCE.tasks.put(tag, t);
        return t;
    }
    /** New tasks here request the saved url, without the original headers. */
    public static List<DownloadTask> restore(List<Progress> records) {
        List<DownloadTask> r = new ArrayList<>();
        for (Progress p : records) r.add(INSTANCE.tasks.computeIfAbsent(p.tag, k -> new DownloadTask(p, OkGo.get(p.url))));
        return r;
    }
}
