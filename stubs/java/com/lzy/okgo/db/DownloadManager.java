/*
 * Stand-in for OkGo 3.x com.lzy.okgo.db.DownloadManager (not served by any registry here). The real
 * one keeps the saved downloads in SQLite; this one keeps them for the life of the process.
 */
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final List<Progress> mSaved = new ArrayList<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<Progress> getAll() {
        return new ArrayList<>(mSaved);
    }

    /** Saves progress, replacing a saved one with the same tag. */
    public synchronized void replace(Progress progress) {
        for (int i = 0; i < mSaved.size(); i++) {
            if (mSaved.get(i).tag.equals(progress.tag)) {
                mSaved.set(i, progress);
                return;
            }
        }
        mSaved.add(progress);
    }
}
