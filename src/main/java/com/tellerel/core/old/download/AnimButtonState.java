/*
 * Drives one download button from the OkDownload task registry, looking tasks up by url.
 * checkState paints the button for a task that already exists. startDownload works as the click
 * handler: depending on the task's status it pauses, installs, resumes or creates the task, and it
 * attaches an AnimButtonListener so progress keeps updating the button.
 */
package com.tellerel.core.old.download;

import android.content.Context;

import com.tellerel.core.uis.AnimDownloadProgressButton;
import com.tellerel.core.utils.NetworkUtil;
import com.tellerel.core.utils.UtilsKt;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;

public class AnimButtonState {

    /**
     * Sets a label for five statuses only; LOADING and any other status leave the button
     * unchanged.
     */
    public void state(Progress progress, AnimDownloadProgressButton btnStart) {

            if (progress.status == Progress.ERROR) {
                btnStart.setProgressText("下载出错", progress.fraction * 100);
            } else if (progress.status == Progress.FINISH) {
                btnStart.setProgressText("安装", progress.fraction * 100);
            } else if (progress.status == Progress.PAUSE) {
                btnStart.setProgressText("继续", progress.fraction * 100);
            } else if (progress.status == Progress.WAITING) {
                btnStart.setProgressText("等待中", progress.fraction * 100);
            } else if (progress.status == Progress.NONE) {
                btnStart.setProgressText("继续", progress.fraction * 100);
            }

    }

    public void checkState(String url, final AnimDownloadProgressButton btnStart) {
        DownloadTask task = OkDownload.getInstance().getTask(url);
        if (task != null) {
            state(task.progress, btnStart);
            // Only a running download gets a new listener here, so a paused or finished task keeps
            // a fixed label until it is started again.
            if (task.progress.status == Progress.LOADING) {
                task.register(new AnimButtonListener(task.progress.tag, btnStart));
            } else {
                state(task.progress, btnStart);
            }
        } else {
            // No task is registered for this url yet, so the button offers a fresh download.
            btnStart.setCurrentText("下载");
        }

    }

    public void startDownload(final Context context, String url, String name, String iconUrl, final AnimDownloadProgressButton btnStart) {

        //获取下载任务
        DownloadTask task = OkDownload.getInstance().getTask(url);
        if (task != null) {
            //当任务状态为下载状态pause
            if (task.progress.status == Progress.LOADING) {
                // A click on a running download pauses it, and the listener registered next passes
                // later status changes to this button.
                task.pause();
                task.register(new AnimButtonListener(task.progress.tag, btnStart));
            } else if (task.progress.status == Progress.FINISH) {
                UtilsKt.appInstall(context, task.progress.filePath);
            } else {
                new NetworkUtil().checkNetworkState(context);
                task.start();
                task.register(new AnimButtonListener(task.progress.tag, btnStart));
            }
        } else {
            new NetworkUtil().checkNetworkState(context);
            // The new task is created with the url as its tag, which the getTask(url) lookups
            // above depend on, and the ApkModel stored in extra1 carries the name and icon that
            // the download list shows.
            GetRequest<File> request = OkGo.<File>get(url)
                    .headers("aaa", "111")
                    .params("bbb", "222");

            ApkModel model = new ApkModel();
            model.iconUrl = iconUrl;
            model.name = name;
            OkDownload.request(url, request)
                    .fileName(name)
                    .extra1(model)
                    .save()
                    .register(new LogDownloadListener())
                    .register(new AnimButtonListener(url, btnStart))
                    .start();

        }
    }
}
