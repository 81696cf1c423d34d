/*
 * Download listener that mirrors a task's progress onto an AnimDownloadProgressButton: while
 * loading it shows a percentage and puts the button in its downloading state, and for other
 * statuses it shows a status label. Its other callbacks only log.
 */
package com.tellerel.core.old.download;

import android.util.Log;

import com.tellerel.core.uis.AnimDownloadProgressButton;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;
import java.text.NumberFormat;

public class AnimButtonListener extends DownloadListener {
    private AnimDownloadProgressButton btnStart;
    private NumberFormat numberFormat;

    public AnimButtonListener(Object tag, AnimDownloadProgressButton btnStart) {
        super(tag);
        this.btnStart = btnStart;
        // Percent format with at least two decimals, so a fraction of 0.4567 shows as 45.67%.
        numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(2);


    }

    @Override
    public void onStart(Progress progress) {
        Log.e("flag", "onStart: ");
    }

    @Override
    public void onProgress(Progress progress) {

        Log.e("flag", "onProgress: " + progress.fraction * 100);
        if (progress.status == Progress.LOADING) {
            // The text takes the formatted fraction, while the bar value is scaled to 0–100, so
            // 0.4567 becomes 45.67.
            btnStart.setProgressText(numberFormat.format(progress.fraction), progress.fraction * 100);
            btnStart.setState(AnimDownloadProgressButton.Companion.getDOWNLOADING());
        } else if (progress.status == Progress.ERROR) {
            btnStart.setCurrentText("下载出错");
        } else if (progress.status == Progress.FINISH) {
            btnStart.setCurrentText("安装");
        } else if (progress.status == Progress.PAUSE) {
            btnStart.setCurrentText("继续");
        } else if (progress.status == Progress.WAITING) {
            btnStart.setCurrentText("等待中");
        } else if (progress.status == Progress.NONE) {
            // NONE and any status not listed above both fall back to the resume label.
            btnStart.setCurrentText("继续");
        } else {
            btnStart.setCurrentText("继续");
        }

    }


    @Override
    public void onError(Progress progress) {
        Log.e("flag", "onError: ");

    }

    @Override
    public void onFinish(File file, Progress progress) {
        Log.e("flag", "onFinish: ");

    }

    @Override
    public void onRemove(Progress progress) {
        Log.e("flag", "onRemove: ");

    }
}
