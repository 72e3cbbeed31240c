/*
 * Finds group leaders near a six-character postcode and lets the user filter the list and pick
 * one. onCreate checks the postcode extra, then GetAddressForPostcode geocodes it. If that lookup
 * errors or reports no result, GetOtherGpsInfo falls back to an IP-based location lookup, and
 * either coordinate pair feeds GetNearbyHeadman. The progress dialog opened before geocoding stays
 * up through this chain and is closed when the leader request answers or the IP lookup fails. The
 * returned leader list backs both the adapter and an FSearchTool, and the search box's editor
 * action uses that tool to swap in filtered results.
 */
package com.comm.showlife.app.pay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.facepay.Util.HttpxUtils.HttpxUtils;
import com.comm.showlife.app.facepay.Util.HttpxUtils.SendCallBack;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.bean.AddressByPostcodeBean;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.GPSBean;
import com.comm.showlife.bean.NearbyHeadmanBean;
import com.comm.showlife.bean.NearbyHeadmanData;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Animation.AnimationUtil;
import com.comm.showlife.utils.FSearchTool;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.widget.CleanableEditText;
import com.google.gson.Gson;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class HeaderManActivity extends BaseActivity{
    private  HeaderManAdapter headerManAdapter;
    private ListView headerListView;
    private CleanableEditText search_et;
    /**
     * HeadmanList keeps the full server list, while SearchList is what the adapter currently
     * shows: it starts as the same list and is replaced by each search result.
     */
    private List<NearbyHeadmanData.LIST> HeadmanList;
    private List<NearbyHeadmanData.LIST> SearchList;
    /**
     * Index over the full list, built in GetNearbyHeadman; it stays null if the list never arrives
     * or its construction throws.
     */
    private FSearchTool tool;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headerman);
        headerListView=(ListView) findViewById(R.id.headerman_list);
        headerListView.setLayoutAnimation(AnimationUtil.getAnimationController());
        search_et=(CleanableEditText)findViewById(R.id.search_et);
        SearchList=new ArrayList<>();
        // Only a six-character postcode starts the lookup. A missing or other-length one shows the
        // address error with no request and no progress dialog, so the list stays empty.
        if (getIntent().getStringExtra("Postcode")!=null){
            if (getIntent().getStringExtra("Postcode").length()==6) {
                GetAddressForPostcode(getIntent().getStringExtra("Postcode"));
            }else{
                PopMessageUtil.showToastLong(getResources().getString(R.string.tip_address_error));
            }
        }else{
            PopMessageUtil.showToastLong(getResources().getString(R.string.tip_address_error));
        }
        // Each query runs against the full list, so a new search never narrows an earlier result;
        // returning true marks the editor action as handled.
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 列表尚未加载时不进行搜索
                if (tool==null||headerManAdapter==null){
                    return true;
                }
                SearchList = tool.searchTasks(search_et.getText().toString());
                headerManAdapter.UpdataListView(SearchList);
                return true;
            }
        });
    }
    //获取附近团长
    private void GetNearbyHeadman(String lng,String lat){
        // Sends the coordinates to the leader endpoint with longitude first, which matches the
        // order both callers pass.
        AppRequest<NearbyHeadmanBean> client=new AppRequest(NearbyHeadmanBean.class);
        client.setUrl("groupbuy.headmanNearby");
        client.setParams("lng",lng);
        client.setParams("lat",lat);
        client.execute(new ResponseListener<NearbyHeadmanBean>() {
            @Override
            public void onSuccess(NearbyHeadmanBean data) {
                PopMessageUtil.Log(data.toString());
                // The dialog closes here whatever the payload. A null data or list leaves the
                // adapter and tool unset, so the list stays empty and search does nothing.
                dismissProgressDialog();
                if (data.getData()!=null&&data.getData().getList()!=null){
                    HeadmanList=data.getData().getList();
                    // The tool searches the username, phone, zone and address fields. If its
                    // construction throws, the error is only printed and tool keeps its previous
                    // value, which is null on a first load, so search stays disabled.
                    try {
                        tool = new FSearchTool(HeadmanList, "username", "phone","zone","address");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SearchList=HeadmanList;
                    // A new adapter is built on every successful response and shares the list
                    // reference held in SearchList.
                    headerManAdapter=new HeaderManAdapter(HeaderManActivity.this,SearchList);
                    headerListView.setAdapter(headerManAdapter);
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(errorBean.getMsg());
            }
        });
    }
    //获取邮政编码周边信息
    private void GetAddressForPostcode(String postcode){
        // The dialog opened here is shared by the whole lookup chain; this method's callbacks
        // never close it, leaving that to GetNearbyHeadman or to a failure in GetOtherGpsInfo.
        showProgressDialog(getResources().getString(R.string.action_search)+"...");
        HttpxUtils.postHttp(new SendCallBack() {
            @Override
            public void onSuccess(String res) {
                PopMessageUtil.Log(res);
                Gson gson = new Gson();
                AddressByPostcodeBean bean=gson.fromJson(res,AddressByPostcodeBean.class);
                // A false result means the postcode was not resolved, so the location falls back
                // to the IP lookup instead of failing; onError below takes the same route.
                if (bean.isResult()){
                    // Appending "" turns the numeric coordinates into the strings the request
                    // parameters take.
                    GetNearbyHeadman(bean.getLng()+"",bean.getLat()+"");
                }else{
                    GetOtherGpsInfo();
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                GetOtherGpsInfo();
                PopMessageUtil.Log(ex.getMessage());
            }
            @Override
            public void onFinished() {

            }
        })
        // 传参
        .setUrl(System.getProperty("api.geocode", "https://data.geocode-service.example") + "/geocode.php").addBodyParameter("type", "2").addBodyParameter("address", postcode).send();
    }

    //获取当前地址的经纬度
    public void GetOtherGpsInfo() {
        HttpxUtils.getHttp(new SendCallBack() {
            @Override
            public void onSuccess(String res) {
                PopMessageUtil.Log(res);
                Gson gson = new Gson();
                GPSBean gpsBean = gson.fromJson(res,GPSBean.class);
                // Only a "success" status goes on to the leader request. Any other status ends the
                // chain like an error: the dialog is closed and the address error is shown.
                if (gpsBean.getStatus().compareTo("success")==0){
                    PopMessageUtil.Log(gpsBean.getLat()+gpsBean.getLon()+gpsBean.getCountry());
                    // lon goes first to match GetNearbyHeadman's (lng, lat) order.
                    GetNearbyHeadman(gpsBean.getLon()+"",gpsBean.getLat()+"");
                }else{
                    dismissProgressDialog();
                    PopMessageUtil.showToastLong(getResources().getString(R.string.tip_address_error));
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                PopMessageUtil.Log(ex.getMessage());
                dismissProgressDialog();
                PopMessageUtil.showToastLong(getResources().getString(R.string.tip_address_error));
            }
            @Override
            public void onFinished() {

            }
        })
        // 传参
        .setUrl(System.getProperty("api.ipapi", "http://ip-api.com") + "/json").send();
    }
}
