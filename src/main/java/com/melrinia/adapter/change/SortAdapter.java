package com.melrinia.adapter.change;

import android.content.Context;

import com.melrinia.R;
import com.melrinia.view.customview.ContactSortModel;

import java.util.List;

/**
 * Station list grouped by sort letter; the list must already be ordered by letter.
 */
public class SortAdapter extends LetterSortAdapter<ContactSortModel> {

    public SortAdapter(Context context, List<ContactSortModel> list) {
        super(context, list, R.layout.item_station_sort);
    }

    @Override
    protected String getSortLetters(ContactSortModel model) {
        return model.getSortLetters();
    }

    @Override
    protected String getName(ContactSortModel model) {
        return model.getStationName();
    }
}
