/*
 * Lists the .mp4 and .jpg files directly inside the app's file directory, newest first, and
 * publishes the list of paths as LiveData. The constructor starts the first load. Each later
 * loadData call cancels any running scan and starts a new MyTask on the thread pool. The task
 * reaches this object, and this object reaches the context, through SoftReferences. If the context
 * is gone, null is published; if this object is gone, nothing is published.
 */
package com.cyvelor.funcamera;

import android.content.Context;
import android.os.AsyncTask;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;

import com.cyvelor.funcamera.camera.Utils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SavedFilesLiveData extends MutableLiveData<List<String>> {
    SoftReference<Context> contextSR;
    MyTask task;

    public SavedFilesLiveData(Context context) {
        this.contextSR = new SoftReference<>(context);
        loadData();
    }

    Context getContext() {
        if (contextSR != null)
            return contextSR.get();
        return null;
    }

    public void loadData() {
        if (task != null) {
            // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so an older scan
            // cannot overwrite the result of a newer one.
            task.cancel(true);
            task = null;
        }

        task = new MyTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    static class MyTask extends AsyncTask<Void, Void, List<String>> {
        private SoftReference<SavedFilesLiveData> liveDataRef;

        public MyTask(SavedFilesLiveData liveData) {
            this.liveDataRef = new SoftReference<>(liveData);
        }

        /**
         * Case-insensitive match on each pair's first value; returns the second value of the first
         * match, or null when there is no match or the list is null.
         */
        List<String> findList(List<Pair<String, List<String>>> list, String displayName) {
            if (list == null)
                return null;

            for (Pair<String, List<String>> pair : list) {
                if (pair != null && pair.first != null && pair.first.equalsIgnoreCase(displayName)) {
                    return pair.second;
                }
            }
            return null;
        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            List<String> list = new ArrayList<>();
            SavedFilesLiveData liveData = liveDataRef.get();
            if (liveData == null)
                return null;

            Context context = liveData.getContext();
            if (context == null)
                return null;

            // A plain file at the directory path is deleted, and missing directories are created.
            // listFiles still returns null if the path is not a directory or cannot be read, and
            // that yields an empty list.
            final File dir = new File(Utils.getFileDir(context));
            if (!dir.isDirectory()) {
                dir.delete();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File[] items = dir.listFiles();
            if (items == null) {
                return list;
            }

            for (File file : items) {
                if (file == null)
                    continue;

                // Only plain .mp4 / .jpg files, sub-directories are skipped
                if (!file.isDirectory() && file.getName() != null
                        && (file.getName().endsWith(".mp4") || file.getName().endsWith(".jpg")))
                    list.add(file.getAbsolutePath());
            }

            // Newest files first.
            Collections.sort(list, new RootFilesComparer());

            return list;
        }

        @Override
        protected void onPostExecute(List<String> list) {
            SavedFilesLiveData liveData = liveDataRef.get();
            if (liveData != null) {
                // onPostExecute runs on the main thread, so setValue can be used here.
                liveData.setValue(list);
            }
        }

        /**
         * Sorts by lastModified in descending order. For example, 2000 against 1000 gives -1, so
         * the file modified at 2000 comes first. Equal times give 0, and a file that no longer
         * exists reads as 0 and sorts last.
         */
        private class RootFilesComparer implements Comparator<String> {
            @Override
            public int compare(String path1, String path2) {
                File f1 = new File(path1);
                File f2 = new File(path2);
                if (f1.lastModified() > f2.lastModified())
                    return -1;
                else if (f1.lastModified() < f2.lastModified())
                    return 1;
                else
                    return 0;
            }
        }
    }
}
