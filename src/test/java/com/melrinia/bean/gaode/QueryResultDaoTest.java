/*
 * Checks QueryResultDao.GetQueryresult, which takes parsed ticket rows and three "1"/"0" option
 * strings (wifi, 城际, 软卧, as the tests label them), drops the rows the options rule out and sets a
 * price on each row it keeps. Each test builds rows with train, makes one call, then checks the
 * returned list and getPrice. Fare strings are read as tenths and "--" marks a missing fare, so
 * "5535" becomes 553.5.
 */
package com.melrinia.bean.gaode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.melrinia.bean.cache.SpareTicketBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J48: the ticket list's filter and fares (TrainTicketInQuiriesActivity hands it the parsed rows). */
@RunWith(RobolectricTestRunner.class)
public class QueryResultDaoTest {

    /**
     * Every row gets "预订" as its button text; hard berth, soft berth and rwNum keep the bean's
     * defaults unless a test sets them.
     */
    private static SpareTicketBean train(String code, String fuxing, String second, String noSeat) {
        SpareTicketBean bean = new SpareTicketBean();
        bean.setStationTrainCode(code);
        bean.setButtonTextInfo("预订");
        bean.setFuxinghao(fuxing);
        bean.setSecondClassSeat(second);
        bean.setNoSeat(noSeat);
        return bean;
    }

    @Test
    public void wifiOptionKeepsOnlyFuxingTrainsWithASecondClassFare() {
        SpareTicketBean g1 = train("G1", "是", "5535", "--");
        SpareTicketBean g3 = train("G3", "无", "5535", "--");
        SpareTicketBean g5 = train("G5", "是", "--", "--");
        // Only G1 survives: G3 is not a Fuxing train ("无"), and G5 has "--" for its second-class
        // fare.
        List<SpareTicketBean> result = QueryResultDao.GetQueryresult(Arrays.asList(g1, g3, g5), "1", "0", "0");
        assertEquals(Arrays.asList(g1), result);
        assertEquals(553.5f, g1.getPrice(), 0.001f);
    }

    @Test
    public void noOptionPricesEveryRowOfTheCallersList() {
        SpareTicketBean d = train("D7", "无", "1200", "--");
        SpareTicketBean k = train("K9", "无", "--", "0950");
        List<SpareTicketBean> rows = new ArrayList<>(Arrays.asList(d, k));
        // With every option "0", the caller's own list instance comes back, so nothing is copied
        // or filtered and prices are written onto the caller's rows.
        assertSame(rows, QueryResultDao.GetQueryresult(rows, "0", "0", "0"));
        assertEquals(120f, d.getPrice(), 0.001f);
        // K9 has no second-class fare, so its price comes from the no-seat "0950", giving 95.
        assertEquals(95f, k.getPrice(), 0.001f);
    }

    @Test
    public void aMissingFareFallsBackToTheFareThatIsThere() {
        // 城际: a D train without a no-seat fare takes its second-class fare
        SpareTicketBean d = train("D7", "无", "1200", "--");
        assertEquals(Arrays.asList(d), QueryResultDao.GetQueryresult(Arrays.asList(d), "0", "1", "0"));
        assertEquals(120f, d.getPrice(), 0.001f);
        // no option: a Z train without a hard-berth fare takes its no-seat fare
        SpareTicketBean z = train("Z21", "无", "--", "0950");
        z.setHardBerth("--");
        QueryResultDao.GetQueryresult(Arrays.asList(z), "0", "0", "0");
        assertEquals(95f, z.getPrice(), 0.001f);
    }

    @Test
    public void aTrainMissingFromTheFareListDoesNotEndTheQuery() {
        SpareTicketBean k = train("K9", "无", null, null);
        // Null second-class and no-seat fares must not throw; no price is checked for that call.
        QueryResultDao.GetQueryresult(Arrays.asList(k), "0", "0", "0");
        // 软卧: without a no-seat fare the soft-berth fare is taken
        k.setRwNum("2");
        k.setSoftBerth("3260");
        // Soft berth "3260" with rwNum "2" gives 326, and the 软卧 option keeps the row.
        assertEquals(Arrays.asList(k), QueryResultDao.GetQueryresult(Arrays.asList(k), "0", "0", "1"));
        assertEquals(326f, k.getPrice(), 0.001f);
    }

    @Test
    public void aSoftBerthWithoutAFareKeepsItsTrainOutOfTheSoftBerthOptions() {
        SpareTicketBean g = train("G7", "是", "5535", "--");
        g.setSoftBerth("--,--");
        // G7 has the same fares as G1, which passes wifi alone, so both empty results come from
        // the soft berth "--,--" having no fare.
        assertEquals(new ArrayList<>(), QueryResultDao.GetQueryresult(Arrays.asList(g), "1", "0", "1")); // wifi + 软卧
        assertEquals(new ArrayList<>(), QueryResultDao.GetQueryresult(Arrays.asList(g), "0", "1", "1")); // 城际 + 软卧
    }
}
