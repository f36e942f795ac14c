/*
 * Shows a train's journey progress on a ProgressBar, from a hard-coded stop list and the current
 * clock time. onCreate binds the views and then calls initData. initData parses the JSON timetable
 * into ProgressBean objects and reduces the first stop's departure and the last stop's arrival to
 * minutes since midnight with getTimeLong. It then starts a Handler loop that, once a second,
 * converts the current HH:mm time the same way and sets the bar to the percentage of the journey
 * elapsed. onDestroy removes the pending callback so the loop stops with the activity.
 */
package com.melrinia.activity.change;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrinia.R;
import com.melrinia.bean.ProgressBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DemoActivity extends AppCompatActivity {


    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private Handler handler;
    private Runnable runnable;
    private String firstStarttime;
    private String lastArrivetime;
    private JsonParser jsonParser;
    private Gson gson;
    private ProgressBean lastBean;
    private ProgressBean firstBean;
    private List<ProgressBean> mlist;
    private JsonArray jsonArray;
    private JsonElement parse;
    private JsonObject jsonObject;
    /**
     * Minutes elapsed since the first departure, recomputed on each tick; negative while the clock
     * is still before that departure.
     */
    private int curDistance;
    private int firsttimeLong;
    private int lasttimeLong;
    /**
     * Total journey length in minutes, the denominator of the progress ratio.
     */
    private int distance;
    private int progress1;
    private double curDistancedouble;
    private double distancedouble;
    private double value;
    private int progress;
    private String curTime;
    private int curLong;
    private long currentMillis;
    private SimpleDateFormat format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        ButterKnife.bind(this);

        initData();

    }

    private void initData() {


            jsonParser = new JsonParser();
            parse = jsonParser.parse("{" +
                    "\"data\": [{" +
                    "\"start_station_name\": \"北京西\"," +
                    "\"arrive_time\": \"----\"," +
                    "\"station_train_code\": \"G89\"," +
                    "\"station_name\": \"北京西\"," +
                    "\"train_class_name\": \"高速\"," +
                    "\"service_type\": \"1\"," +
                    "\"start_time\": \"06:53\"," +
                    "\"stopover_time\": \"----\"," +
                    "\"end_station_name\": \"成都东\"," +
                    "\"station_no\": \"01\"," +
                    "\"isEnabled\": true" +
                    "}, {" +
                    "\"arrive_time\": \"08:00\"," +
                    "\"station_name\": \"石家庄\"," +
                    "\"start_time\": \"08:02\"," +
                    "\"stopover_time\": \"2分钟\"," +
                    "\"station_no\": \"02\"," +
                    "\"isEnabled\": true" +
                    "}, {" +
                    "\"arrive_time\": \"09:29\"," +
                    "\"station_name\": \"郑州东\"," +
                    "\"start_time\": \"09:32\"," +
                    "\"stopover_time\": \"3分钟\"," +
                    "\"station_no\": \"03\"," +
                    "\"isEnabled\": true" +
                    "}, {" +
                    "\"arrive_time\": \"11:24\"," +
                    "\"station_name\": \"西安北\"," +
                    "\"start_time\": \"11:28\"," +
                    "\"stopover_time\": \"4分钟\"," +
                    "\"station_no\": \"04\"," +
                    "\"isEnabled\": true" +
                    "}, {" +
                    "\"arrive_time\": \"23:41\"," +
                    "\"station_name\": \"成都东\"," +
                    "\"start_time\": \"23:41\"," +
                    "\"stopover_time\": \"----\"," +
                    "\"station_no\": \"05\"," +
                    "\"isEnabled\": true" +
                    "}]" +
                    "}");
            // The stop list lives under the top-level data key; only its first and last entries
            // are used below.
            jsonArray = parse.getAsJsonObject().get("data").getAsJsonArray();
            gson = new Gson();
            mlist = gson.fromJson(jsonArray, new TypeToken<List<ProgressBean>>() {}.getType());
            firstBean = mlist.get(0);
            // Only the first stop's start_time and the last stop's arrive_time are converted, so
            // the "----" placeholders in the first stop's arrive_time and the last stop's
            // stopover_time never reach getTimeLong's parseInt.
            firstStarttime = firstBean.getStart_time();
            lastBean  = mlist.get(mlist.size() - 1);
            lastArrivetime = lastBean.getArrive_time();
            firsttimeLong = getTimeLong(firstStarttime);
            lasttimeLong = getTimeLong(lastArrivetime);
            // With the embedded data, 06:53 gives 413 and 23:41 gives 1421, so distance is 1008
            // minutes.
            distance = lasttimeLong - firsttimeLong;

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {

                //获取当前时间
                currentMillis = System.currentTimeMillis();
                format = new SimpleDateFormat("HH:mm");
                 curTime = format.format(new Date(currentMillis));
                 curLong = getTimeLong(curTime);
                 // Times are compared as minutes within a single day, so a clock reading after
                 // midnight counts as earlier than the departure.
                 curDistance = curLong - firsttimeLong;

                curDistancedouble = curDistance;
                distancedouble = distance;

                 // The division happens in doubles, because curDistancedouble is a double, so
                 // fractions survive. For example, at 12:00, curLong is 720 and curDistance is
                 // 307, giving 307 / 1008 ≈ 0.3046 and a progress of 30. The raw value falls below
                 // 0 before 06:53 and rises above 100 after 23:41.
                 value = (curDistancedouble / distance);
                 progress = (int) (value * 100);
                progressBar.setProgress(progress);

                // Reposting the same Runnable makes it run again one second later, and this
                // repeats until onDestroy removes it.
                handler.postDelayed(this, 1000);
            }
        };
        // A zero delay runs the first update as soon as the main looper reaches it, rather than
        // after a one-second wait.
        handler.postDelayed(runnable, 0);

    }


    /**
     * Converts an "H:mm" or "HH:mm" string to minutes after midnight, for example "08:02" → 8*60+2
     * = 482. The input must contain a colon with integers on both sides; otherwise split indexing
     * or parseInt throws.
     */
    private int getTimeLong(String time) {
        String[] split = time.split(":");
        int hour = Integer.parseInt(split[0]);
        int minute = Integer.parseInt(split[1]);
        int sum = hour * 60 + minute;
        return sum;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //删除掉消息队列中的 handler，防止内存泄漏
        handler.removeCallbacks(runnable);

    }
}
