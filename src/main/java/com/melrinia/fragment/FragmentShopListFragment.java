/*
 * Lists the shops handed in by the caller and reacts to a tapped row according to its merchant
 * state. State "1" opens the shop screen with the company id and both secret strings. States "2"
 * and "3" show a short notice, and any other value does nothing.
 */
package com.melrinia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinia.R;
import com.melrinia.activity.FoodShopActivity;
import com.melrinia.adapter.ItemFoodShopAdapter;
import com.melrinia.base.BaseFragment;
import com.melrinia.bean.BeanFoodShop;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentShopListFragment extends BaseFragment {
    private ItemFoodShopAdapter adapter;
    private ListView listView;
    private TextView state;
    private String secret;
    private String secretMd5;
    /**
     * Starts empty and is replaced by the list given to the constructor. With the no-argument
     * constructor it stays empty.
     */
    private ArrayList<BeanFoodShop> shops = new ArrayList<>();

    public FragmentShopListFragment() {
    }

    /**
     * The values are kept only in fields, not in arguments. A fragment re-created by the framework
     * through the no-argument constructor therefore has null secrets and an empty list.
     */
    public FragmentShopListFragment(String secret, String secretMd5, ArrayList<BeanFoodShop> shops) {
        this.secret = secret;
        this.secretMd5 = secretMd5;
        this.shops = shops;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.listview);
        state = (TextView) view.findViewById(R.id.state);
        adapter = new ItemFoodShopAdapter(getContext(), shops);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // States are compared as strings, so a null state matches none of the branches and
                // the tap is ignored.
                if ("1".equals(shops.get(position).getMerchantState())) {
                    Intent intent = new Intent(getActivity(), FoodShopActivity.class);
                    intent.putExtra("companyId", shops.get(position).getCompanyId());
                    intent.putExtra("secret", secret);
                    intent.putExtra("secretMd5", secretMd5);
                    startActivity(intent);
                } else if ("2".equals(shops.get(position).getMerchantState())) {
                    Toast.makeText(getContext(), "未起售", Toast.LENGTH_SHORT).show();
                } else if ("3".equals(shops.get(position).getMerchantState())) {
                    Toast.makeText(getContext(), "截止下单", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The state label is neither clickable nor shown in this list.
        state.setClickable(false);
        state.setVisibility(View.GONE);
    }
}
