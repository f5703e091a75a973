/*
 * Hosts the saved-files grid as one fragment under a fixed tag and turns that fragment's selection
 * state into options-menu items and bottom-button actions. Menu taps are passed to the current
 * fragment and then followed by updateButtonsState, so the bottom bar tracks the new selection.
 * onPrepareOptionsMenu reads the fragment's selecting mode, noneSelected and allSelected to choose
 * which of the four selection items to show. A delete tap goes through a confirmation dialog, then
 * startDelete hands the selected paths to a DeleteTask on the thread pool, and deleteComplete asks
 * the fragment to reload. The inherited galleryOut and galleryLayoutWrapper fields decide whether
 * gallery buttons or menu items apply.
 */
package com.cyvelor.funcamera;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class SavedFilesActivity extends SavedBaseActivity {

    /**
     * Used both when adding the fragment and when looking it up, so the two must match or
     * getCurrentFragment returns null.
     */
    private static final String TAG = "hidden_files_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // replace swaps out whatever fragment the holder currently contains for a new
        // SavedFilesFragment, with reordering allowed for the transaction.
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_holder, SavedFilesFragment.class, null, TAG)
                .commit();

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.saved_files);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.saved_files_menu, menu);
        return true;
    }

    @Override
    public void deleteComplete() {
        super.deleteComplete();
        BaseFragment base = getCurrentFragment();
        if (base == null)
            return;

        base.refreshData();
    }

    @Override
    protected void handleBack() {
        super.handleBack();
    }

    /**
     * All four selection items are hidden first, and they stay hidden while the gallery is out.
     * Otherwise, for example, in selecting mode with 3 of 5 files selected, exit, unselect-all and
     * select-all are shown and multi-selection is hidden. Outside selecting mode only
     * multi-selection is shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (galleryOut) {
            menu.findItem(R.id.menu_multi_selection).setVisible(false);
            menu.findItem(R.id.menu_select_all).setVisible(false);
            menu.findItem(R.id.menu_unselect_all).setVisible(false);
            menu.findItem(R.id.menu_exit_multi_selection).setVisible(false);
        } else {
            menu.findItem(R.id.menu_multi_selection).setVisible(false);
            menu.findItem(R.id.menu_select_all).setVisible(false);
            menu.findItem(R.id.menu_unselect_all).setVisible(false);
            menu.findItem(R.id.menu_exit_multi_selection).setVisible(false);

            // With no fragment the items stay hidden but the menu is still displayed.
            BaseFragment fragment = getCurrentFragment();
            if (fragment == null)
                return true;

            if (fragment.isSelectingMode()) {
                menu.findItem(R.id.menu_multi_selection).setVisible(false);
                menu.findItem(R.id.menu_exit_multi_selection).setVisible(true);

                if (fragment.noneSelected()) {
                    menu.findItem(R.id.menu_unselect_all).setVisible(false);
                } else {
                    menu.findItem(R.id.menu_unselect_all).setVisible(true);
                }

                if (fragment.allSelected()) {
                    menu.findItem(R.id.menu_select_all).setVisible(false);
                } else {
                    menu.findItem(R.id.menu_select_all).setVisible(true);
                }
            } else {
                menu.findItem(R.id.menu_multi_selection).setVisible(true);
            }
        }
        return true;
    }

    /**
     * Each handled item changes the fragment first and then refreshes the bottom buttons. The
     * result always comes from super, so handled items are not reported as consumed here. With no
     * fragment, false is returned without calling super.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        BaseFragment fragment = getCurrentFragment();
        if (fragment == null)
            return false;

        switch (id) {
            case R.id.menu_multi_selection:
                fragment.setSelectingMode(true);
                updateButtonsState();
                break;

            case R.id.menu_select_all:
                fragment.selectAll();
                updateButtonsState();
                break;

            case R.id.menu_unselect_all:
                fragment.unselectAll();
                updateButtonsState();
                break;

            case R.id.menu_exit_multi_selection:
                fragment.setSelectingMode(false);
                updateButtonsState();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    BaseFragment getCurrentFragment() {

        Fragment base = getSupportFragmentManager().findFragmentByTag(TAG);
        if (base == null)
            return null;
        if (!(base instanceof BaseFragment))
            return null;

        return (BaseFragment) base;
    }

    @Override
    public void bottomButtonClicked(Constants.BottomButtonTypes type) {
        // Records the pressed type in the inherited field before any dialog or handler runs.
        typeWhenRequesting = type;
        switch (type) {
            case BUTTON_DELETE:
                showDeleteConfirmDialog(this);
                break;

            case BUTTON_SHARE:
                handleShare();
                break;

            case BUTTON_OPEN:
                handleOpenFile();
                break;
        }
    }

    /**
     * Only the positive button starts the delete. The lambda returns Unit.INSTANCE because the
     * Kotlin callback expects a Unit result. The negative button has no callback and only
     * dismisses the dialog.
     */
    void showDeleteConfirmDialog(Context context) {
        new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                .message(R.string.delete_trash_can_confirm, null, null)
                .positiveButton(R.string.common_dialog_ok, null, (materialDialog) -> {
                    startDelete();
                    return Unit.INSTANCE;
                })
                .negativeButton(R.string.common_dialog_cancel, null, null)
                .show();
    }

    /**
     * Runs after confirmation. getSelectedList returns null rather than an empty list when nothing
     * is selected, so both cases show the snackbar and no task starts.
     */
    void startDelete() {
        BaseFragment base = getCurrentFragment();
        if (base == null)
            return;

        List<String> selectedList = base.getSelectedList();
        if (selectedList == null || selectedList.size() == 0) {
            showSnackbar(R.string.no_item_selected);
            return;
        }

        showProgressDialog();
        // cancel(false) asks any earlier task to stop without interrupting its thread; the new
        // task then replaces it.
        if (deleteTask != null) {
            deleteTask.cancel(false);
        }
        deleteTask = new DeleteTask(this);
        deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selectedList);
    }

    @Override
    List<Constants.BottomButtonTypes> getBottomButtonsForGallery() {
        if (!galleryOut || galleryLayoutWrapper == null || galleryLayoutWrapper.isSelectingMode())
            return null;

        BaseFragment base = getCurrentFragment();
        if (base == null)
            return null;
        if (!(base instanceof SavedFilesFragment))
            return null;

        List<Constants.BottomButtonTypes> list = new ArrayList<>();
        list.add(Constants.BottomButtonTypes.BUTTON_SHARE);
        list.add(Constants.BottomButtonTypes.BUTTON_DELETE);
        list.add(Constants.BottomButtonTypes.BUTTON_OPEN);
        return list;
    }
}
