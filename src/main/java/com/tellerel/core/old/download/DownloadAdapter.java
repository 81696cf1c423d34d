/*
 * Lists OkDownload tasks in a RecyclerView, filtered to all, finished or in-progress tasks, and
 * keeps each row in step with its task's progress. Binding a row registers a ListDownloadListener
 * under a tag built from the list type and the task tag, and that listener refreshes the row only
 * while the row still carries the same tag. unRegister removes those listeners again. Each row's
 * button starts, pauses or installs depending on status, and its remove button deletes the task
 * and reloads the list, as a finished download also does.
 */
package com.tellerel.core.old.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gushenge.atools.ui.ArcButton;
import com.tellerel.core.MyApplication;
import com.tellerel.core.R;
import com.tellerel.core.utils.NetworkUtil;
import com.tellerel.core.utils.UtilsKt;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_FINISH = 1;
    public static final int TYPE_ING = 2;//正在下载或者等待和暂停都属于下载中
    private Context context;
    private LayoutInflater inflater;

    private List<DownloadTask> values;
    private NumberFormat numberFormat;
    private SharedPreferences sp;
    private int type;
    /**
     * Last value read from the select_delete preference in remove; any nonzero value passes true
     * to task.remove.
     */
    private int delete;


    public DownloadAdapter(Context context) {
        this.context = context;
        numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(2);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sp = MyApplication.Companion.getInstance().getSharedPreferences("a94hwan", Context.MODE_PRIVATE);
    }

    //刷新显示数据，全部任务/下载完成/下载中
    public void updateData(int type) {
        // type is stored before loading because createTag and the reloads from remove and onFinish
        // reuse it; a value other than the three constants keeps the previous list but still
        // notifies.
        this.type = type;
        if (type == TYPE_ALL) {
            values = OkDownload.restore(DownloadManager.getInstance().getAll());
        }
        if (type == TYPE_FINISH) {
            values = OkDownload.restore(DownloadManager.getInstance().getFinished());
        }
        if (type == TYPE_ING) {
            values = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        }
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder的逻辑
        View view = inflater.inflate(R.layout.item_download_manager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DownloadTask task = values.get(position);
        //绑定ViewHolder的逻辑,需要给不同任务注册不同的tag
        String tag = createTag(task);
        // The row listener is registered under the same String object that the holder receives
        // next, and its onProgress identity check compares against that object.
        task.register(new ListDownloadListener(tag, holder)).register(new LogDownloadListener());//手动将任务的进度更新和列表绑定起来
        holder.setTag(tag);//对holder设置当前ui的tag
        holder.setTask(task);
        // bind sets the fixed name and icon, then refresh draws the current sizes, status and
        // progress.
        holder.bind();
        holder.refresh(task.progress);
    }

    public void unRegister() {
        //当recyclerView退出时取消注册所有的监听
        for (DownloadTask task : OkDownload.getInstance().getTaskMap().values()) {
            // Tags are rebuilt from the current type, so only listeners registered while the
            // adapter showed that same type are removed.
            task.unRegister(createTag(task));
        }
    }

    //给界面上的每个ViewHolder设置一个不同的tag
    private String createTag(DownloadTask task) {
       // Prefixing the list type keeps tags distinct when one task appears under different
       // filters; type 2 with task tag u gives "2_u".
       return type + "_" + task.progress.tag;
    }

    @Override
    public int getItemCount() {
        // Zero rows until updateData has loaded a list.
        return values == null ? 0 : values.size();
    }

    /**
     * Holds one row's views plus the task and tag it is currently bound to; both change whenever
     * the holder is rebound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView netSpeed;
        TextView downloadSize;
        ArcButton download;
        ProgressBar pbProgress;
        ImageView remove;
        private String tag;//每个holder有指定自己的tag
        private DownloadTask task;

        public ViewHolder(View itemView) {
            super(itemView);
            download = itemView.findViewById(R.id.start);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            downloadSize = itemView.findViewById(R.id.downloadSize);
            netSpeed = itemView.findViewById(R.id.netSpeed);
            pbProgress = itemView.findViewById(R.id.pbProgress);
            remove = itemView.findViewById(R.id.remove);
        }

        public void setTask(DownloadTask task) {
            this.task = task;
        }

        public void bind() {
            //绑定数据的逻辑，此处只处理固定不变的数据，例如文件名，图片显示等，动态变化的交给refresh处理
            Progress progress = task.progress;
            ApkModel apkModel = (ApkModel) progress.extra1;
            // Without an ApkModel only the file name is shown, and the recycled row's icon is
            // cleared.
            if (apkModel != null) {
                Glide.with(context).load(apkModel.iconUrl).into(icon);
                name.setText(apkModel.name);
            } else {
                Glide.with(context).clear(icon);
                name.setText(progress.fileName);
            }
        }

        public void refresh(Progress progress) {
            //更新数据的逻辑
            String currentSize = Formatter.formatFileSize(context, progress.currentSize);
            String totalSize = Formatter.formatFileSize(context, progress.totalSize);
            downloadSize.setText(currentSize + "/" + totalSize);
            switch (progress.status) {
                case Progress.PAUSE:
                    netSpeed.setText("暂停中");
                    download.setText("继续");
                    break;
                case Progress.NONE:
                    netSpeed.setText("停止");
                    download.setText("下载");
                    break;
                case Progress.ERROR:
                    netSpeed.setText("下载出错");
                    download.setText("出错");
                    break;
                case Progress.WAITING:
                    netSpeed.setText("等待中");
                    download.setText("等待");
                    break;
                case Progress.LOADING:
                    netSpeed.setText("下载中");
                    download.setText("暂停");
                    break;
                case Progress.FINISH:
                    netSpeed.setText("下载完成");
                    download.setText("安装");
                    break;
            }
            // The bar runs to 10000 so two decimal places of the fraction survive; 0.4567 becomes
            // 4567.
            pbProgress.setMax(10000);
            pbProgress.setProgress((int) (progress.fraction * 10000));

            // The click listeners are set again on every refresh and call back into this holder,
            // which acts on whichever task was last set on it.
            download.setOnClickListener(view -> start());
            remove.setOnClickListener(view -> remove());
        }

        public void start() {
            Progress progress = task.progress;
            // NONE, PAUSE and ERROR start the task after a network check, LOADING pauses it,
            // FINISH installs the file, and any other status, such as WAITING, only redraws the
            // row.
            switch (progress.status) {
                case Progress.NONE:
                case Progress.PAUSE:
                case Progress.ERROR:
                    new NetworkUtil().checkNetworkState(context);
                    task.start();
                    refresh(progress);
                    break;
                case Progress.LOADING:
                    task.pause();
                    refresh(progress);
                    break;
                case Progress.FINISH:
                    UtilsKt.appInstall(context, progress.filePath);
                    refresh(progress);
                    break;
                default:
                    refresh(progress);
                    break;

            }

        }

        public void remove() {
            // The stored select_delete setting picks the flag passed to task.remove; both paths
            // then reload the list so the row disappears.
            delete = sp.getInt("select_delete", 0);
            if (delete == 0) {
                task.remove(false);
                updateData(type);
            } else {
                task.remove(true);
                updateData(type);
            }

        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

    }

    //将下载进度更新到对应的列表项
    private class ListDownloadListener extends DownloadListener {
        private ViewHolder holder;

        ListDownloadListener(Object tag, ViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {
            // Compares by reference: the holder's tag is the exact string created in
            // onBindViewHolder, so a listener left from an earlier binding of a recycled holder no
            // longer matches and leaves the row alone.
            if (tag == holder.getTag()) {
                holder.refresh(progress);
            }
        }

        @Override
        public void onError(Progress progress) {
            // Errors are only printed here.
            Throwable throwable = progress.exception;
            if (throwable != null)
                throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            Toast.makeText(context, "下载完成:" + progress.filePath, Toast.LENGTH_SHORT).show();
            // Reloads the current list, so, for example, a finished task drops out of the
            // in-progress view.
            updateData(type);
        }

        @Override
        public void onRemove(Progress progress) {
        }
    }
}
