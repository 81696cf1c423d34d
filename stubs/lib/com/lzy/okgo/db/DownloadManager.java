// Stand-in for the unserved download library (com.lzy.okgo / okserver).
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;
import java.util.*;

/** In-memory records in insertion order; save() replaces one with the same tag in place. */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final List<Progress> all = new ArrayList<>();
    public static DownloadManager getInstance() { return INSTANCE; }
    public synchronized List<Progress> getAll() { return new ArrayList<>(all); }
    public List<Progress> getFinished() { return filter(true); }
    public List<Progress> getDownloading() { return filter(false); }
    private synchronized List<Progress> filter(boolean finished) {
        List<Progress> r = new ArrayList<>(all);
        r.removeIf(p -> (p.status == Progress.FINISH) != finished);
        return r;
    }
    public synchronized void save(Progress p) {
        for (int i = 0; i < all.size(); i++) if (Objects.equals(all.get(i).tag, p.tag)) { all.set(i, p); return; }
        all.add(p);
    }
    public synchronized void remove(Progress p) { all.remove(p); }
}
