package com.melrinia.bean.cache;

import com.melrinia.view.customview.ContactSortModel;

import java.util.List;

/**
 * The station list: answer of the station list query and content of the bundled station.json.
 */
public class TrainNumber {
    private List<ContactSortModel> data;

    public List<ContactSortModel> getData() {
        return data;
    }
}
