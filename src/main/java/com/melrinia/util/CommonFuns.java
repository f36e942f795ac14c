/*
 * Checks an 18-character ID number: IDCardValidate trims and upper-cases the input, validate
 * returns the message of the first rule that fails or null, and a message is shown as a toast. The
 * checks run in order: length, 17 leading digits, area code, birth date, check character.
 */
package com.melrinia.util;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class CommonFuns {

    /**
     * 省级行政区划代码 (the first two digits of an ID number)
     */
    private static final Set<String> AREA_CODES = new HashSet<>(Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91"));
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 校验18位身份证号: digits, area code, birth date and check digit. An invalid number shows the
     * reason as a toast and returns false.
     *
     * @throws ParseException if the birth date part cannot be read as a date
     */
    public static boolean IDCardValidate(Context context, String idCard) throws ParseException {
        // Upper-casing lets a lowercase x match the check character X; null is checked as an empty
        // string and fails the length test.
        String reason = validate(idCard == null ? "" : idCard.trim().toUpperCase());
        if (reason != null) {
            Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private static String validate(String id) throws ParseException {
        if (id.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        String body = id.substring(0, 17);
        if (!body.matches("\\d{17}")) {
            return "身份证号码除最后一位外都应为数字";
        }
        if (!AREA_CODES.contains(id.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        String birth = id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // With leniency off, an impossible date such as 20190230 makes parse throw ParseException,
        // which IDCardValidate passes to its caller instead of showing a toast.
        format.setLenient(false);
        Date date = format.parse(birth);
        if (!format.format(date).equals(birth) || date.after(new Date())
                || Integer.parseInt(birth.substring(0, 4)) < 1900) {
            return "身份证生日无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight and summed; sum % 11 indexes
            // CHECK_CODES, e.g. a remainder of 2 demands 'X' and 0 demands '1'.
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
            return "身份证无效，不是合法的身份证号码";
        }
        return null;
    }
}
