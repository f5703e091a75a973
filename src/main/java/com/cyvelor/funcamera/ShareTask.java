package com.cyvelor.funcamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * Shares content Uris with the mime type given to execute(): ACTION_SEND for one Uri,
 * ACTION_SEND_MULTIPLE for several, always through a chooser and with read access granted.
 * The activity is held softly; if it is gone when the task ends, nothing is started.
 */
public class ShareTask extends AsyncTask<String, Void, Intent> {
    /**
     * Soft, so a pending share does not keep a closed activity in memory.
     */
    private SoftReference<Activity> activitySR;
    private ArrayList<Uri> mUris;

    public ShareTask(Activity activity, ArrayList<Uri> uris) {
        activitySR = new SoftReference<>(activity);
        mUris = uris;
    }

    @Override
    protected Intent doInBackground(String... mimes) {
        // Nothing to share gives no intent.
        if (mUris == null || mUris.size() == 0)
            return null;

        Intent intent;
        // ACTION_SEND carries one Uri as EXTRA_STREAM; ACTION_SEND_MULTIPLE carries the whole
        // list.
        if (mUris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, mUris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mUris);
        }
        // Only the first argument of execute() is used, as the type for every Uri.
        intent.setType(mimes[0]);
        // Lets the receiving app open the content Uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    @Override
    protected void onPostExecute(Intent intent) {
        // The activity is checked after the background work, since it may be gone by then.
        Activity activity = activitySR.get();
        if (intent == null || activity == null)
            return;

        // Runs on the main thread, so the chooser can be started here.
        activity.startActivity(Intent.createChooser(intent,
                activity.getResources().getString(R.string.main_button_send)));
    }
}
