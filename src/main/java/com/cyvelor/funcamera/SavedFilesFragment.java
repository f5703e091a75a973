/*
 * Shows the saved files in a three-column grid and connects the activity, the adapter and the
 * gallery. The path list comes from SavedFilesViewModel's live data. The observer creates the
 * adapter on the first delivery and afterwards replaces its data, which clears any selection. The
 * BaseFragment overrides pass selection queries and commands to the adapter. The adapter's
 * callbacks come back here and go on to the activity, which invalidates its menu or updates its
 * buttons. onResume and refreshData both start a new directory scan.
 */
package com.cyvelor.funcamera;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SavedFilesFragment extends BaseFragment implements SavedFilesAdapter.Callback, GallerySelectedImagesAdapter.Callback {
    SavedFilesAdapter adapter;
    private SavedFilesViewModel viewModel;

    public SavedFilesFragment() {
        System.out.println("ok");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared so the observer builds a fresh adapter for this instance on the first data it
        // receives.
        adapter = null;

        // Scoped to this fragment, so the same view model and its live data persist across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(SavedFilesViewModel.class);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.group_by_album_fragment, container, false);
        final RecyclerView recyclerView = root.findViewById(R.id.audio_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        //noinspection ConstantConditions
        viewModel.getData().observe(getViewLifecycleOwner(), data -> {
            if (adapter == null) {
                adapter = new SavedFilesAdapter(this, data, getContext());
            } else {
                adapter.setData(data);
            }
            recyclerView.setAdapter(adapter);
        });

        return root;
    }

    /**
     * Until the first data arrives there is no adapter, so the mode reads as off and the following
     * commands do nothing.
     */
    @Override
    public boolean isSelectingMode() {
        if (adapter == null)
            return false;
        return adapter.isSelectingMode();
    }

    @Override
    public void setSelectingMode(boolean mode) {
        if (adapter == null)
            return;
        adapter.setSelectingMode(mode);
    }

    @Override
    public void selectAll() {
        if (adapter == null)
            return;
        adapter.selectAll();
    }

    @Override
    public void unselectAll() {
        if (adapter == null)
            return;
        adapter.unselectAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans each time the fragment resumes, so files saved while it was away appear.
        viewModel.getData().loadData();
    }

    private void showFinalAlert(CharSequence message) {
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getText(R.string.audio_cutter_app_name))
                .setMessage(message)
                .setPositiveButton(R.string.common_dialog_ok, null)
                .setCancelable(false)
                .show();
    }

    /**
     * Returns true to consume back when it only leaves selecting mode; otherwise returns false so
     * the activity handles back itself.
     */
    @Override
    public boolean handleBack() {
        if (adapter != null && adapter.isSelectingMode()) {
            adapter.setSelectingMode(false);
            return true;
        } else
            return false;
    }

    @Override
    public boolean singleVideoSelected() {
        return adapter.singleVideoSelected();
    }

    @Override
    public boolean singlePhotoSelected() {
        return adapter.singlePhotoSelected();
    }

    /**
     * Maps to the adapter's multiSelected, which is true at two or more selected paths.
     */
    @Override
    public boolean moreThanOneSelected() {
        return adapter.multiSelected();
    }

    @Override
    public boolean noneSelected() {
        return adapter.noneSelected();
    }

    /**
     * Invalidating makes the activity run onPrepareOptionsMenu again with the current selection.
     */
    @Override
    public void updateMenu() {
        final BaseActivity activity = getSavedBaseActivity();
        if (activity == null)
            return;
        activity.invalidateOptionsMenu();
    }

    @Override
    public boolean allSelected() {
        return adapter.allSelected();
    }

    @Override
    public List<String> getSelectedList() {
        return adapter.getSelectedPathList();
    }

    /**
     * Drops a path from the selection without rebinding the rows.
     */
    @Override
    public void itemHandled(String item) {
        adapter.removeSelectedItem(item);
    }

    @Override
    public void refreshData() {
        viewModel.getData().loadData();
    }

    /**
     * getGalleryData is null for an empty list, so nothing happens then. In selecting mode the
     * gallery opens with all paths, the current selection and the tapped position. Otherwise the
     * file is opened directly.
     */
    @Override
    public void childClicked(View v, int position, String path) {
        SavedBaseActivity activity = getSavedBaseActivity();
        if (activity == null)
            return;

        final List<GalleryImagesAdapter.GalleryImageData> data = adapter.getGalleryData();
        if (data == null)
            return;

        if (adapter.isSelectingMode()) {
            activity.showGallery(v, this, this, data, adapter.getSelectedPathList(), false,
                    position, adapter.isSelectingMode());
            activity.updateButtonsState();
        } else {
            MyUtils.openFile(activity, path);
        }
    }

    @Override
    public void childSelectionToggled(int position, boolean automatic) {
        SavedBaseActivity activity = getSavedBaseActivity();
        if (activity == null)
            return;
        activity.updateButtonsState();
    }

    /**
     * The adapter is updated before the base handling runs, so the base sees the new selection.
     */
    @Override
    public void galleryImageClicked(String path, boolean checked) {
        adapter.updateSelection(path, checked);
        super.galleryImageClicked(path, checked);
    }

    /**
     * Updates the grid's selection first, then the activity's gallery state for the same path.
     */
    @Override
    public void imageUnselected(String path) {
        adapter.updateSelection(path, false);
        SavedBaseActivity activity = getSavedBaseActivity();
        if (activity == null)
            return;
        activity.updateGallerySelection(path, false);
    }

    /**
     * Worked cases: one selected path gives open, delete, share; three give delete, share. Outside
     * selecting mode, or with nothing selected, the result is null.
     */
    @Override
    public List<Constants.BottomButtonTypes> getBottomButtons() {
        if (isSelectingMode() && !noneSelected()) {
            List<Constants.BottomButtonTypes> list = new ArrayList<>();
            if (adapter != null) {
                List<String> selectedList = adapter.getSelectedPathList();
                if (selectedList != null && selectedList.size() == 1) {
                    list.add(Constants.BottomButtonTypes.BUTTON_OPEN);
                }
            }
            list.add(Constants.BottomButtonTypes.BUTTON_DELETE);
            list.add(Constants.BottomButtonTypes.BUTTON_SHARE);
            return list;
        } else {
            return null;
        }
    }
}
