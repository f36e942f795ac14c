/*
 * Shows a titled list of image URLs passed in the starting intent and reports page enter and leave
 * events to ActionManager. The intent supplies the URL list, the title and an id/name pair used in
 * the enter event. onResume and onPause pick the event key from the title, using the same test, so
 * each enter is paired with a leave under the same key.
 */
package com.melrinia.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.sylevel.http.action.ActionManager;
import com.melrinia.R;
import com.melrinia.adapter.ItemFoodImageShowAdapter;
import com.melrinia.view.TopBar;

import java.util.ArrayList;

public class FoodImageShowActivity extends BaseActivity {
    protected TopBar titleBar;
    protected ListView listview;
    private ItemFoodImageShowAdapter adapter;

    /**
     * The empty list is replaced in onCreate by the intent's "data" extra, which Android returns
     * as null when that extra is absent.
     */
    private ArrayList<String> icons = new ArrayList<>();
    private String title;
    private String id;
    private String name;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_food_iamge_show);
        icons = getIntent().getStringArrayListExtra("data");
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        // The title and list read above must be set first, because initView pushes them into the
        // views.
        initView();
    }


    private void initView() {

        titleBar = (TopBar) findViewById(R.id.titleBar);
        listview = (ListView) findViewById(R.id.listview);
        titleBar.setTitle(title);
        // The adapter receives the same list read from the intent; nothing here changes it
        // afterwards.
        listview.setAdapter(new ItemFoodImageShowAdapter(this, icons));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One fixed title selects the "meal_mer_qu_pic" key and every other title uses
        // "meal_mer_pic".
        if ("营业资质".equals(title)) {
            // The extra value joins id and name with "#", so id "12" and name "Foo" give "12#Foo".
            ActionManager.register(this, "enter", "meal_mer_qu_pic", "商家资质页（图片列表）进入", id + "#" + name, null);
        } else {
            ActionManager.register(this, "enter", "meal_mer_pic", "商家资质页（图片列表）进入", id + "#" + name, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same title test as onResume so the key unregistered matches the one registered.
        if ("营业资质".equals(title)) {
            ActionManager.unregister("meal_mer_qu_pic", "商家资质页（图片列表）离开");
        } else {
            ActionManager.unregister("meal_mer_pic", "商家资质页（图片列表）离开");
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }
}
