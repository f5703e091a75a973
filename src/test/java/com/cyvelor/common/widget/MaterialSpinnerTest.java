package com.cyvelor.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialSpinnerTest {
    @Test
    public void clickListsItemsAndPickSelects() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MaterialSpinner spinner = new MaterialSpinner(a);
        a.setContentView(spinner);
        List<String> picks = new ArrayList<>();
        spinner.setItems("None", "Robot", "Echo");
        spinner.setSelectedIndex(1);
        assertEquals("Robot", spinner.getText().toString());
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                picks.add(position + " " + item);
            }
        });
        spinner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = spinner.mPopup.getListView();
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(List.of("2 Echo"), picks);
        assertEquals(2, spinner.getSelectedIndex());
        assertEquals("Echo", spinner.getText().toString());
    }
}
