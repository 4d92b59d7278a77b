/*
 * Receives push messages, starts a new NotificationThread for each raw payload, and parses payload
 * JSON into PushMessage. One lazily created instance is shared, and onMessage logs any exception
 * instead of throwing it. parseMessage accepts only display_type custom and reads a second JSON
 * document stored as a string under body.custom. It copies that document's fields and returns null
 * on JSON errors.
 */
package com.drararia.push.notification;

import android.content.Context;

import com.drararia.push.util.Logger;
import com.umeng.message.entity.UMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushHandler {
	
	private final static String TAG = PushHandler.class.getName();
	
	private static PushHandler instance;
	
	public final static String BODY_KEY = "body";
	
	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized  PushHandler getInstance(){
		if(instance==null){
			instance = new PushHandler();
		}
		return instance;
	}
	
	private PushHandler(){ }
	
	public void onMessage(Context context, UMessage msg){
		try {
			String rawMsg = msg.getRaw().toString();
			Logger.log(rawMsg);
			showNotification(context, rawMsg);
		} catch (Exception e) {
			Logger.log(e.getMessage());
		}
	}
	
	public void showNotification(Context context, String body){
		// Each call starts a separate thread, so the caller never waits on downloads or posting.
		new NotificationThread(this,context,body).start();
	}
	
	public static class PushMessage{
		
		public String iconUrl = "";
		/**
		 * Left without a default, but parseMessage always assigns it, using an empty string when
		 * bigIcon is missing.
		 */
		public String bigIconUrl;
		public String ticker = "";
		public String text = "";
		public String title = "";
		public boolean enabled = false;
		public String webUrl = "";
		public String[] appIds;
		public int pushId = 0;
	}
	
	public static PushMessage parseMessage(String jsonStr){
		
		
		try {
			JSONObject root = new JSONObject(jsonStr);
			String displayType = root.optString("display_type");
			
			// optString returns an empty string for a missing key, so a payload without
			// display_type is also rejected.
			if(!displayType.equals("custom")){
				return null;
			}
			
			JSONObject body = root.optJSONObject("body");
			String cusStr = body.optString("custom");
			// The custom value is itself JSON text, parsed a second time here.
			JSONObject cus = new JSONObject(cusStr);
			PushMessage msg = new PushMessage();
			
			JSONArray appIds = cus.optJSONArray("appId");
			if(appIds!=null){
				int length = appIds.length();
				// appIds stays null when the array is missing or empty.
				if(length>0){
					msg.appIds = new String[length];
					for(int i = 0 ; i<length ; i++){
						msg.appIds[i] = appIds.getString(i);
					}
				}
			}
			
			msg.webUrl = cus.optString("webUrl");
			msg.ticker = cus.optString("ticke");
			msg.title = cus.optString("title");
			msg.text = cus.optString("text");
			msg.iconUrl = cus.optString("icon");
			msg.bigIconUrl = cus.optString("bigIcon");
			// optInt gives 0 when pushId is absent or not numeric.
			msg.pushId = cus.optInt("pushId");
			
			return msg;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
}
