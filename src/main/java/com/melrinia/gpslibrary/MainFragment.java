package com.melrinia.gpslibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrinia.R;

/**
 * Home fragment handed to the indoor-map SDK, which shows its map pages in it. On its own it shows
 * an empty placeholder.
 */
public class MainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_indoor_map, container, false);
    }
}
