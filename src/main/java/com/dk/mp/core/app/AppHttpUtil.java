/*
 * Fetches the user's app list from the server as JSON and turns each entry into an App, returning
 * whatever was parsed without ever passing an error to the caller.
 */
package com.dk.mp.core.app;

import android.content.Context;

import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppHttpUtil {

	/**
	 * Expects a body shaped as {jsonp:{data:[...]}}; a null response or a failed parse returns the
	 * list built so far, possibly empty.
	 */
	public static List<App> myAppList(Context context){
		List<App> myAppList = new ArrayList<App>();
		try {
			JSONObject json = HttpClientUtil.getJsonByGet(context,"home/homeService/listMyApp");
			if(json!=null){
				JSONObject jsonp = json.getJSONObject("jsonp");
				JSONArray dataArray = jsonp.getJSONArray("data");
				Logger.info("updateAppList:========================="+ dataArray.toString());
				for(int i = 0; i < dataArray.length(); i++){
					  JSONObject app = dataArray.getJSONObject(i);
					  App myApp=new App();
		                // getString throws on an absent key, so one incomplete entry is skipped
		                // and the loop continues.
		                try{
		                	myApp.setId(app.getString("id"));
		                	myApp.setName(app.getString("name"));
		                	myApp.setPackageName(app.getString("packageName"));
		                	myApp.setIcon(app.getString("icon"));
		                	myApp.setIdCat(app.getString("idCat"));
		                	myApp.setUrl(app.getString("url"));
		                	myApp.setGuest(app.getString("guestApp"));
		                	myAppList.add(myApp);
		                }catch(Exception e){
		                	  e.printStackTrace();
		        		}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.info("updateMyAppList:"+myAppList.size());
		return myAppList;
	}

}
