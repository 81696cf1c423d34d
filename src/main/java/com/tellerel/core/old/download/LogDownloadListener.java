/*
 * A download listener that only writes each task event to the log under the download tag. Errors
 * are logged at error level together with their exception. It changes no task state, so it can be
 * attached alongside the listeners that update the screen.
 */
package com.tellerel.core.old.download;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

public class LogDownloadListener extends DownloadListener {

    public LogDownloadListener() {
        // The superclass takes this string as the listener's tag.
        super("LogDownloadListener");
    }

    @Override
    public void onStart(Progress progress) {
        Log.i("download", "onStart: " + progress.tag);
    }

    @Override
    public void onProgress(Progress progress) {
        // fraction is the downloaded share, from 0 to 1, as reported by the library's Progress.
        Log.i("download", "onProgress: " + progress.status + " " + progress.fraction);
    }

    @Override
    public void onError(Progress progress) {
        Log.e("download", "onError: " + progress.tag, progress.exception);
    }

    @Override
    public void onFinish(File file, Progress progress) {
        Log.i("download", "onFinish: " + file);
    }

    @Override
    public void onRemove(Progress progress) {
        Log.i("download", "onRemove: " + progress.tag);
    }
}
