// Stand-in for the unserved download library (com.lzy.okgo / okserver).
package com.lzy.okgo.model;

import java.io.Serializable;

/**
 * Lacks OkGo Progress's speed, priority and date fields.
 */
public class Progress implements Serializable {
    public static final int NONE = 0, WAITING = 1, LOADING = 2, PAUSE = 3, ERROR = 4, FINISH = 5;
    public volatile String tag, url, folder, filePath, fileName;
    public volatile float fraction;
    public volatile long totalSize, currentSize;
    public volatile int status;
    public volatile Object extra1;
    public volatile Throwable exception;
}
