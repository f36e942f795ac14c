/*
 * Shows one merchant's announcement, address, opening hours and phone number, plus two links that
 * fetch the merchant's qualification pictures and shop pictures. The merchant is identified by the
 * companyId kept in the fragment arguments, and every request uses it. The shop details are
 * requested two seconds after each resume, but only while no shop has loaded yet. The loaded shop
 * fills the text views and supplies the number for the dial action. Each picture link shows a
 * progress dialog and requests a picture list. It then opens the image screen with the URLs plus
 * the host shop activity's id and name.
 */
package com.melrinia.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrinia.API;
import com.melrinia.R;
import com.melrinia.activity.FoodImageShowActivity;
import com.melrinia.activity.FoodShopActivity;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.BeanFoodShop;
import com.melrinia.bean.wrap.ResFoodShiJing;
import com.melrinia.bean.wrap.ResFoodZiZhi;
import com.melrinia.util.FinalHttp;

import java.util.ArrayList;

/**
 * 店铺简介
 */
@SuppressLint("ValidFragment")
public class FragmentShopInfoFragment extends Fragment {
    private TextView shopDes, shopTime, shopAddr, shopPhone;
    private TextView click1, click2;
    private BeanFoodShop shop;
    /**
     * Read back from the arguments in onCreateView, so it is set before any click or delayed fetch
     * can use it.
     */
    private String companyId;

    /**
     * Used by the framework when it re-creates the fragment; the companyId then comes from the
     * restored arguments.
     */
    public FragmentShopInfoFragment() {
    }

    /**
     * Every merchant request made here is sent with this companyId. It is kept in the arguments,
     * so a fragment the framework re-creates through the no-argument constructor asks for the
     * same merchant.
     */
    public FragmentShopInfoFragment(String companyId) {
        Bundle args = new Bundle();
        args.putString("companyId", companyId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read without a null check, so the fragment must be built through the
        // companyId constructor or given arguments that hold that key.
        companyId = getArguments().getString("companyId");
        View view = inflater.inflate(R.layout.fragment_shop_info, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        shopDes = (TextView) view.findViewById(R.id.shop_des);
        shopTime = (TextView) view.findViewById(R.id.business_time);
        shopAddr = (TextView) view.findViewById(R.id.shop_addr);
        shopPhone = (TextView) view.findViewById(R.id.shop_phone);
        click1 = (TextView) view.findViewById(R.id.click1);
        click2 = (TextView) view.findViewById(R.id.click2);
        shopPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the shop has loaded there is no number to dial.
                if (shop == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The dialer opens with the first contact phone filled in. ACTION_DIAL only shows
                // the number and does not place the call.
                Uri data = Uri.parse("tel:" + shop.getCustomerContactPhone1());
                intent.setData(data);
                startActivity(intent);
            }
        });
        click1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getZizhi();
            }
        });
        click2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getShiJing();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch runs 2000 ms after every resume. getShopInfo skips the request once a shop is
        // held, so after the first successful load, later resumes send no request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getShopInfo();
            }
        }, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The start and end times must be strings of at least four characters, hour then minute; for
     * example, "0930" shows as "09:30". A shorter string makes substring throw.
     */
    private void refreshView() {
        shopDes.setText("公告:" + shop.getAnnouncement());
        shopAddr.setText("地址:" + shop.getAddress());
        shopTime.setText("营业时间:" + shop.getBusinessStartTime().substring(0, 2) + ":" + shop.getBusinessStartTime().substring(2, 4) + "-" + shop.getBusinessEndTime().substring(0, 2) + ":" + shop.getBusinessEndTime().substring(2, 4));
        shopPhone.setText("电话:" + shop.getCustomerContactPhone1());
    }

    /**
     * A successful reply stores the shop and fills the views. A failed reply or an error leaves
     * shop null, so the next resume tries again.
     */
    private void getShopInfo() {
        if (shop == null) {
            Log.i("MYAPI", "加载商家信息....");
            API.exe(FinalHttp.with().foodGetMerchantBase(companyId), new API.OnResult<BeanFoodShop>() {
                @Override
                public void onSuccess(boolean success, ResultObject<BeanFoodShop, Object> result) {
                    if (success) {
                        shop = result.getData();
                        refreshView();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }

    /**
     * Shows a progress dialog that is dismissed on both success and error. The image screen opens
     * only when picture data is present and the shop screen is still there; otherwise the dialog
     * just closes.
     */
    private void getZizhi() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("请稍后...");
        dialog.show();
        API.exe(FinalHttp.with().foodGetMerchantQualification(companyId), new API.OnResult<ResFoodZiZhi>() {
            @Override
            public void onSuccess(boolean success, ResultObject<ResFoodZiZhi, Object> result) {
                dialog.dismiss();
                // The image screen opens only when the request succeeded, the fragment is still
                // attached and a picture list exists. An empty list still opens it, with no URLs.
                if (success && getActivity() != null && result.getData() != null && result.getData().getPictureList() != null) {
                    ArrayList<String> icons = new ArrayList<>();
                    for (int i = 0; i < result.getData().getPictureList().size(); i++) {
                        // Only each picture's full URL is passed on, in the order the server sent
                        // them.
                        icons.add(result.getData().getPictureList().get(i).getUrlFull());
                    }
                    // The host is cast to FoodShopActivity and its shop supplies the id and name
                    // sent with the pictures, so this fragment must live inside that activity.
                    String id = ((FoodShopActivity) getActivity()).shop.getCompanyId();
                    String name = ((FoodShopActivity) getActivity()).shop.getCompanyAbbreviation();
                    Intent in = new Intent(getActivity(), FoodImageShowActivity.class);
                    in.putExtra("data", icons);
                    in.putExtra("title", "营业资质");
                    in.putExtra("id", id);
                    in.putExtra("name", name);
                    startActivity(in);
                }
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Follows the same flow as getZizhi, but uses the merchant picture endpoint and a different
     * title.
     */
    private void getShiJing() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("请稍后...");
        dialog.show();
        API.exe(FinalHttp.with().foodGetMerchantPic(companyId), new API.OnResult<ResFoodShiJing>() {
            @Override
            public void onSuccess(boolean success, ResultObject<ResFoodShiJing, Object> result) {
                dialog.dismiss();
                if (success && getActivity() != null && result.getData() != null && result.getData().getPictureList() != null) {
                    ArrayList<String> icons = new ArrayList<>();
                    for (int i = 0; i < result.getData().getPictureList().size(); i++) {
                        icons.add(result.getData().getPictureList().get(i).getUrlFull());
                    }
                    String id = ((FoodShopActivity) getActivity()).shop.getCompanyId();
                    String name = ((FoodShopActivity) getActivity()).shop.getCompanyAbbreviation();
                    Intent in = new Intent(getActivity(), FoodImageShowActivity.class);
                    in.putExtra("data", icons);
                    in.putExtra("id", id);
                    in.putExtra("name", name);
                    in.putExtra("title", "商家展示");
                    startActivity(in);
                }
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
            }
        });
    }
}
