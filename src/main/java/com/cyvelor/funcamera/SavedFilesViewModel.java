package com.cyvelor.funcamera;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * Keeps the saved-files list for SavedFilesFragment across configuration changes. The LiveData is
 * made once, on the application context, so it never holds an activity.
 */
public class SavedFilesViewModel extends AndroidViewModel {
    private SavedFilesLiveData mData;

    public SavedFilesViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The same LiveData on every call; creating it starts the first load.
     */
    public SavedFilesLiveData getData() {
        // Made on the first call. Later calls, also after a configuration change, return this
        // instance and start no new load.
        if (mData == null) {
            mData = new SavedFilesLiveData(getApplication());
        }
        return mData;
    }
}
