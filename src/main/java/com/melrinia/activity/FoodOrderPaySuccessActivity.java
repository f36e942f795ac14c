/*
 * Shows the result of a paid food order from the price, channel label and order code passed as
 * string extras. It offers two ways on, the order's detail page or a new food search, and each one
 * finishes this screen.
 */
package com.melrinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylevel.http.action.ActionManager;
import com.melrinia.R;
import com.melrinia.bean.BeanFoodOrder;

public class FoodOrderPaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private String price;
    private String orderId;
    private String paytype;
    private String orderCode;
    protected TextView priceTextView;
    protected TextView type;
    protected TextView code;
    protected Button orderInfo;
    protected Button again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_food_order_pay_sucess);
        // The price comes already formatted to two decimals by the pay page; initView only puts
        // "¥" in front of it.
        price = getIntent().getStringExtra("price");
        orderId = getIntent().getStringExtra("orderId");
        // This is the channel's display label set by the pay page, not the "1" or "2" code.
        paytype = getIntent().getStringExtra("paytype");
        orderCode = getIntent().getStringExtra("orderCode");
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.order_info) {
            // Only the id is filled in, so the detail page gets an order that holds just orderId.
            BeanFoodOrder order = new BeanFoodOrder();
            order.setOrderId(orderId);
            Intent intent = new Intent(FoodOrderPaySuccessActivity.this, FoodOrderInfoActivity.class);
            intent.putExtra("order", order);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.again) {
            Intent intent = new Intent(FoodOrderPaySuccessActivity.this, FoodSearchActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void initView() {
        priceTextView = (TextView) findViewById(R.id.price);
        type = (TextView) findViewById(R.id.type);
        code = (TextView) findViewById(R.id.code);
        orderInfo = (Button) findViewById(R.id.order_info);
        orderInfo.setOnClickListener(this);
        again = (Button) findViewById(R.id.again);
        again.setOnClickListener(this);
        priceTextView.setText("¥" + price);
        type.setText(paytype);
        code.setText(orderCode);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logs the page view with the order id; onPause logs the matching exit.
        ActionManager.register(this, "enter", "meal_pay_result", "支付结果页进入", orderId, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActionManager.unregister("meal_pay_result", "支付结果页离开");
    }

}
