package com.dk.mp.apps.bus.http;

import android.content.Context;

import com.dk.mp.core.util.http.HttpClientUtil;

import org.json.JSONObject;

/**
 * Fetches the bus information with a GET on a relative service address and returns the string at
 * jsonp.data. It returns null when the response is null or any step throws.
 */
public class BusHttpUtil {
    /**
     * 获取班车信息
     */
    public static String getInfo(Context context){
        try {
            String address = "home/homeService/getDoubleCode?key=businfo";
            JSONObject response = HttpClientUtil.getJsonByGet(context, address);
            if (response!=null) {

                return response.getJSONObject("jsonp").getString("data");

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
