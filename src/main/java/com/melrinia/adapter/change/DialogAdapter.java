/*
 * A ListView adapter that lists a train's stops, showing each stop's number, name, and arrival,
 * departure and stopover times from data. The constructor turns the two given station codes into
 * names by scanning the bundled station.json asset. When a row whose station name matches one of
 * those names is drawn, getView records that row's station number in stationCodeint or code2int.
 */
package com.melrinia.adapter.change;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.bean.cache.TimeKeBean;
import com.melrinia.bean.cache.TrainNumber;
import com.melrinia.util.FinalKit;
import com.melrinia.util.GsonUtil;
import com.melrinia.view.customview.ContactSortModel;

import java.io.IOException;
import java.util.List;

public class DialogAdapter extends BaseAdapter {
    /**
     * stationCode and code are the input codes. stationCode1 and code2 receive the matching names,
     * and stay null if no entry matches or the asset can't be read.
     */
    String stationCode;
    String code;
    String code2;
    Context context;
    List<TimeKeBean.DataBeanX.DataBean> data;
    String stationCode1;
    /**
     * These stay 0 until getView draws the row with the matching station name.
     */
    int stationCodeint;
    int code2int;
    public DialogAdapter(Context context, List<TimeKeBean.DataBeanX.DataBean> data, String stationCode, String code) {
        this.context=context;
        this.data=data;
        this.stationCode=stationCode;
        this.code=code;
        // This is called last because it reads context for the asset and data for the number
        // lookups, so both must be set first.
        GetHean();
    }
    @Override
    public int getCount() {
        return data.size();
    }
    //站码换成站名
    public void GetHean(){
        try {
            // The whole asset is read into a string and parsed by Gson. An IOException is only
            // printed, which leaves both names null, and the lookups after the try still run.
            String defaultMenu = FinalKit.inputStream2String(context.getAssets().open("station.json"));
            TrainNumber trainNumber=GsonUtil.get().fromJson(defaultMenu,TrainNumber.class);
            // Both codes are checked against each entry in one pass with no break, so if a code
            // appears more than once the last match wins.
            for(int i=0; i<trainNumber.getData().size(); i++){
                if(trainNumber.getData().get(i).getStationCode().equals(stationCode)){
                    String stationName=trainNumber.getData().get(i).getStationName();
                    Log.e("TAG","GetHean: "+stationName);
                    stationCode1=stationName;
                }
                if(trainNumber.getData().get(i).getStationCode().equals(code)){
                    String stationName=trainNumber.getData().get(i).getStationName();
                    Log.e("TAG","GetHean: "+stationName);
                    code2=stationName;
                }
            }
            Log.e("TAG", "GetHean: "+stationCode1+"sdsa"+code2);
        } catch (IOException e) {
            e.printStackTrace();
        }
        GetIntegeStationCode();
        GetIntegeCode2();
    }
    /**
     * Returns the parsed station_no of the first row whose name equals stationCode1. For example,
     * a matching row numbered "04" gives 4. It returns 0 when no row matches, including when the
     * name is null. A non-numeric number throws NumberFormatException.
     */
    private int GetIntegeStationCode() {
         int station_no = 0 ;

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getStation_name().equals(stationCode1)) {
                 station_no = Integer.parseInt(data.get(i).getStation_no());
                break;
            }
        }
        return station_no;
    }
    /**
     * Works the same way as GetIntegeStationCode, but matches code2.
     */
    public int GetIntegeCode2() {
        int station_no = 0 ;
        for(int i = 0 ; i < data.size();i++){
            if (data.get(i).getStation_name().equals(code2)) {
                station_no = Integer.parseInt(data.get(i).getStation_no());
                break;
            }
        }
        return station_no;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolde viewHolde;
    if(convertView==null){
        viewHolde=new ViewHolde();
        convertView= View.inflate(context, R.layout.dialog_item_list,null);
        viewHolde.Dialog_list_xuhao=(TextView)convertView.findViewById(R.id.Dialog_list_xuhao);
        viewHolde.Dialog_list_zhanming=(TextView)convertView.findViewById(R.id.Dialog_list_zhanming);
        viewHolde.Dialog_list_daoshi=(TextView)convertView.findViewById(R.id.Dialog_list_daoshi);
        viewHolde.Dialog_list_fashi=(TextView)convertView.findViewById(R.id.Dialog_list_fashi);
        viewHolde.Dialog_list_tingliu=(TextView)convertView.findViewById(R.id.Dialog_list_tingliu);
        convertView.setTag(viewHolde);
    }else{
        viewHolde= (ViewHolde) convertView.getTag();
    }
    // The parse drops leading zeros, so "03" is shown as 3.
    int dd = Integer.parseInt(data.get(position).getStation_no());
    viewHolde.Dialog_list_xuhao.setText(dd+"");
    viewHolde.Dialog_list_zhanming.setText(data.get(position).getStation_name());
     viewHolde.Dialog_list_daoshi.setText(data.get(position).getArrive_time());
     viewHolde.Dialog_list_fashi.setText(data.get(position).getStart_time());
     viewHolde.Dialog_list_tingliu.setText(data.get(position).getStopover_time());
        GetIntegeStationCode();
        GetIntegeCode2();
        // These fields are set only when the matching row is bound. Once set they keep their value
        // while other rows scroll by.
        if(data.get(position).getStation_name().equals(stationCode1)){
            stationCodeint = Integer.parseInt(data.get(position).getStation_no());
        }
        if(data.get(position).getStation_name().equals(code2)){
            code2int = Integer.parseInt(data.get(position).getStation_no());
        }
    return convertView;
    }
    class ViewHolde{
    TextView Dialog_list_xuhao;
    TextView Dialog_list_zhanming;
    TextView Dialog_list_fashi;
        TextView Dialog_list_daoshi;
        TextView Dialog_list_tingliu;
    }
}
