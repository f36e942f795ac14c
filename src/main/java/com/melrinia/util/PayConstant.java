/*
 * Holds order status codes as strings, with lookup maps from each code to its display name and
 * from a name back to a code.
 */
package com.melrinia.util;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:支付相关状态常量类
 **/
public class PayConstant {
    /*支付状态取值*/
    // 待支付状态
    public static final String PAY_STATUS0 = "0";

    // 已取消
    public static final String PAY_STATUS1 = "1";

    // 已支付
    public static final String PAY_STATUS2 = "2";
    //已退单
    public static final String PAY_STATUS3 = "3";
    //已接单
    public static final String PAY_STATUS4 = "4";
    //配送中
    public static final String PAY_STATUS5 = "5";

    /**
     * Codes 6 to 10 are named only in the maps below; 7 shares its name with 3, and 10 shares its
     * name with 8.
     */
    public static final String PAY_STATUS6 = "6";

    public static final String PAY_STATUS7 = "7";

    public static final String PAY_STATUS8 = "8";

    public static final String PAY_STATUS9 = "9";

    public static final String PAY_STATUS10  = "10";

    //code -> name
    public static final Map<String,String> payStatus_code2name = new HashMap(){
        {
            put(PAY_STATUS0,"待支付");
            put(PAY_STATUS1,"已取消");
            put(PAY_STATUS2,"已支付");
            put(PAY_STATUS3,"已退单");
            put(PAY_STATUS4,"已接单");
            put(PAY_STATUS5,"配送中");
            put(PAY_STATUS6,"已完成");
            put(PAY_STATUS7,"已退单");
            put(PAY_STATUS8,"已拒单");
            put(PAY_STATUS9,"已退款");
            put(PAY_STATUS10,"已拒单");
        }
    };
    //name -> code
    public static final Map<String,String> payStatus_name2code = new HashMap(){
        {
            // Two names are put twice, and HashMap keeps the later value. The name shared by 3 and
            // 7 resolves to "7", and the one shared by 8 and 10 resolves to "10", so codes 3 and 8
            // cannot be reached from a name.
            put("待支付",PAY_STATUS0);
            put("已取消",PAY_STATUS1);
            put("已支付",PAY_STATUS2);
            put("已退单",PAY_STATUS3);
            put("已接单",PAY_STATUS4);
            put("配送中",PAY_STATUS5);
            put("已完成",PAY_STATUS6);
            put("已退单",PAY_STATUS7);
            put("已拒单",PAY_STATUS8);
            put("已退款",PAY_STATUS9);
            put("已拒单",PAY_STATUS10);
        }
    };
}
