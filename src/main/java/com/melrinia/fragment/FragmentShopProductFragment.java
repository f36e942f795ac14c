/*
 * Shows a shop's menu with a category list on the left and an expandable list of products grouped
 * by category on the right, and keeps the two in step. Data arrives through setData, which refills
 * the title and category lists used by both adapters and expands every group. Scrolling the
 * product list highlights the category of the top visible group header, and tapping a category
 * jumps to its group. Two EventBus events only redraw the product list.
 */
package com.melrinia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.adapter.FoodProductListAdapter;
import com.melrinia.adapter.FoodShopLeftMenuAdapter;
import com.melrinia.base.BaseFragment;
import com.melrinia.bean.BeanFoodProduct;
import com.melrinia.bean.BeanFoodType;
import com.melrinia.dialog.FoodInfoDialog;
import com.melrinia.event.EventFoodSubmitSuccess;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentShopProductFragment extends BaseFragment {
    private ListView leftMenu;
    private ExpandableListView listView;
    private FoodShopLeftMenuAdapter adapter;
    private FoodProductListAdapter foodAdapter;

    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Category list used by the product adapter; setData replaces its contents in place, so the
     * adapter keeps the same list object.
     */
    private ArrayList<BeanFoodType> pds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_product, null);
        // Registration is guarded because onViewCreated registers too, and EventBus rejects a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * 初始化控件
     *
     * @param view 当前View
     */
    private void initView(View view) {
        leftMenu = (ListView) view.findViewById(R.id.left_menu);
        listView = (ExpandableListView) view.findViewById(R.id.listview);
        adapter = new FoodShopLeftMenuAdapter(getContext(), titles);
        // The first category is highlighted before any scrolling happens.
        adapter.setSelectPosition(0);
        leftMenu.setAdapter(adapter);
        foodAdapter = new FoodProductListAdapter(getActivity(), pds);
        listView.setAdapter(foodAdapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the header click, so tapping a group header never
                // collapses the group.
                return true;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only when the first visible child is a group header does it contain a group_name
                // view. That view's tag is parsed as the group index, which becomes the
                // highlighted menu position.
                if (listView.getChildAt(0) != null) {
                    TextView t = ((TextView) listView.getChildAt(0).findViewById(R.id.group_name));
                    if (t != null) {
                        int posi = Integer.parseInt(t.getTag().toString());
                        adapter.setSelectPosition(posi);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        leftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Menu position i is used directly as group index i. This holds because setData
                // adds one title per category, in the same order.
                listView.setSelectedGroup(position);
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshEvent(FoodInfoDialog.RefreshEvent event) {
        foodAdapter.notifyDataSetChanged();
    }

    /**
     * Each non-null product is tagged with its category's index as its group index, and each
     * category's name becomes one menu title.
     */
    public void setData(ArrayList<BeanFoodType> pds) {
        titles.clear();
        for (int i = 0; i < pds.size(); i++) {
            BeanFoodType g = pds.get(i);
            titles.add(g.getColumnName());
            List<BeanFoodProduct> ps = g.getProductList();
            for (int j = 0; j < ps.size(); j++) {
                BeanFoodProduct child = ps.get(j);
                if (child != null)
                    child.setGroupIndex(i);
            }
            // Seven null entries are added to the last category's product list, which is the
            // caller's own list. Calling setData twice with the same lists adds fourteen.
            if (i == pds.size() - 1) {
                ps.add(null);
                ps.add(null);
                ps.add(null);
                ps.add(null);
                ps.add(null);
                ps.add(null);
                ps.add(null);
            }
        }
        // The entries are copied into the list the adapter was built with, rather than replacing
        // the field's reference.
        this.pds.clear();
        this.pds.addAll(pds);
        if (foodAdapter != null)
            foodAdapter.notifyDataSetChanged();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // Every group is expanded through listView, so setData must run after onCreateView has set
        // up the views.
        for (int i = 0; i < pds.size(); i++) {
            if (pds.size() > 0) {
                listView.expandGroup(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventFoodSubmitSuccess(EventFoodSubmitSuccess event) {
        if (foodAdapter != null)
            foodAdapter.notifyDataSetChanged();
    }
}
