/*
 * Deletes the files at the given paths on a background thread, then notifies its Callback on the
 * main thread. The callback is held through a SoftReference: if it has been collected before work
 * starts nothing is deleted, and if it is gone afterwards the completion notice is dropped.
 */
package com.cyvelor.funcamera;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

public class DeleteTask extends AsyncTask<List<String>, Void, Void>
{
    SoftReference<Callback> callbackSR;

    public interface Callback
    {
        Context getContext();
        void deleteComplete();
    }

    public DeleteTask(Callback c)
    {
        callbackSR = new SoftReference<>(c);
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        Callback callback = callbackSR.get();
        if(callback != null)
            callback.deleteComplete();
        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(List<String>... lists)
    {
        Callback callback = callbackSR.get();
        if(callback == null)
            return null;
        callback.getContext();
        // Only the first list passed to execute is used.
        List<String> list = lists[0];
        int length = list.size();
        for(int i = 0; i < length; ++i)
        {
            // Checked between files; files already deleted stay deleted, and AsyncTask then calls
            // onCancelled instead of onPostExecute, so deleteComplete is not reported.
            if(isCancelled())
                return null;
            String filePath = list.get(i);
            File file = new File(filePath);
            // The result of delete is ignored, so a file that cannot be deleted is skipped without
            // notice.
            file.delete();
        }
        return null;
    }
}
