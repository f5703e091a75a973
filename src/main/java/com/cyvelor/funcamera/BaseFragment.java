/*
 * Base for the gallery fragments: it answers the gallery adapter's callbacks by forwarding them to
 * the hosting activity when that activity is a SavedBaseActivity, and ignores them otherwise, for
 * example when detached and getActivity returns null. The abstract and default methods describe
 * the selection state the host queries; the defaults report no single photo, audio or video
 * selected, not all selected and no bottom buttons, and do nothing on select-all, unselect-all or
 * mode changes.
 */
package com.cyvelor.funcamera;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

public abstract class BaseFragment extends Fragment implements GalleryImagesAdapter.Callback
{
    SavedBaseActivity getSavedBaseActivity()
    {
        FragmentActivity activity = getActivity();
        if(activity == null|| !(activity instanceof SavedBaseActivity))
            return null;
        return (SavedBaseActivity)activity;
    }

    @Override
    public void galleryImageChanged()
    {
        SavedBaseActivity activity = getSavedBaseActivity();
        if(activity == null)
            return;
        activity.updateButtonsState();
    }

    @Override
    public void galleryImageClicked(String path, boolean longClick)
    {
        SavedBaseActivity activity = getSavedBaseActivity();
        if(activity == null)
            return;
        activity.updateGalleryBottomSelection(path, longClick);
    }

    @Override
    public void playVideo(String path)
    {
        SavedBaseActivity activity = getSavedBaseActivity();
        if(activity == null)
            return;
        MyUtils.playVideo(activity, path);
    }

    public abstract boolean handleBack();

    public abstract boolean isSelectingMode();

    public void setSelectingMode(boolean selectingMode)
    {

    }

    public abstract boolean noneSelected();

    public abstract boolean moreThanOneSelected();

    public boolean singlePhotoSelected(){return false;}

    public boolean singleAudioSelected(){return false;}

    public boolean singleVideoSelected(){return false;}

    public boolean allSelected(){return false;}

    public void selectAll(){}

    public void unselectAll(){}

    /**
     * Null here means no list; if passed to BottomButtonsAdapter.updateBottomButtons it leaves the
     * current buttons unchanged.
     */
    public List<Constants.BottomButtonTypes> getBottomButtons(){return null;}

    public abstract List<String> getSelectedList();

    public abstract void refreshData();

    public abstract void itemHandled(String path);
}
