/*
 * Shows a grid of eight stations and opens the map screen for the one tapped. inview fills the
 * station list, binds the grid adapter with the list and its matching icons, and wires the click
 * handlers. A tap sends the station's id as the strBDID extra, which MainActivityGps reads in
 * onCreate and passes to the SDK, and the return button and the text button both just close this
 * screen.
 */
package com.melrinia.activity.GPSDx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.activity.GPSDx.apater.StratCityApater;

import java.util.ArrayList;
import java.util.List;

public class StratCityActivity extends AppCompatActivity implements View.OnClickListener{
    private GridView start_name;
    List<GPSCityBean> stratCitynamelist=new ArrayList<>();
    /**
     * Eight icons, one for each of the eight stations added by indata, in the same order, since
     * the adapter gets both lists together.
     */
    int[] stratImagelist={
            R.drawable.icon_citybjn,
            R.drawable.icon_citybjx,
            R.drawable.icon_citytjx,
            R.drawable.icon_cityjnx,
            R.drawable.icon_cityshhq,
            R.drawable.icon_citynjn,
            R.drawable.icon_cityqdb,
            R.drawable.icon_cityqd
    };
    private ImageView imagereturn;
    private TextView strat_city_quxian;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strat_city);
        inview();

    }

    private void inview() {
        // Clearing first keeps a repeated call from adding the eight stations twice.
        stratCitynamelist.clear();
        indata();
       start_name= (GridView) findViewById(R.id.start_name);
       imagereturn=(ImageView) findViewById(R.id.imagereturn);
        strat_city_quxian=(TextView) findViewById(R.id.strat_city_quxian);
        imagereturn.setOnClickListener(this);
        strat_city_quxian.setOnClickListener(this);
        StratCityApater tratCityApater=new StratCityApater(stratCitynamelist,stratImagelist,this);
       start_name.setAdapter(tratCityApater);
        start_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mintent=new Intent(StratCityActivity.this,MainActivityGps.class);
                // The position indexes stratCitynamelist directly, so grid order must match list
                // order.
                mintent.putExtra("strBDID",stratCitynamelist.get(position).getCityid());
                startActivity(mintent);
            }
        });

    }

    private void indata() {
        GPSCityBean mGPSCityBean=new GPSCityBean("北京南站","B000A11DAN","");
        GPSCityBean mGPSCityBean1=new GPSCityBean("北京西站","B000A11DAJ","");
        GPSCityBean mGPSCityBean2=new GPSCityBean("天津西站","B000A11DAS","");
        GPSCityBean mGPSCityBean3=new GPSCityBean("济南西站","B000A11DAM","");
        GPSCityBean mGPSCityBean4=new GPSCityBean("上海虹桥站","B000A11DAQ","");
        GPSCityBean mGPSCityBean5=new GPSCityBean("南京南站","B000A11DAO","");
        GPSCityBean mGPSCityBean6=new GPSCityBean("青岛北站","B000A11DAW","");
        GPSCityBean mGPSCityBean7=new GPSCityBean("青岛站","B000A11DAV","");
        stratCitynamelist.add(mGPSCityBean);
        stratCitynamelist.add(mGPSCityBean1);
        stratCitynamelist.add(mGPSCityBean2);
        stratCitynamelist.add(mGPSCityBean3);
        stratCitynamelist.add(mGPSCityBean4);
        stratCitynamelist.add(mGPSCityBean5);
        stratCitynamelist.add(mGPSCityBean6);
        stratCitynamelist.add(mGPSCityBean7);
    }

    @Override
    public void onClick(View v) {
        // Both views do the same thing, finishing this screen and going back to whatever started
        // it.
        switch (v.getId()){
            case R.id.imagereturn:
                StratCityActivity.this.finish();
                break;
            case R.id.strat_city_quxian:
                StratCityActivity.this.finish();
             break;
            default:
                break;
        }

    }
}
