/*
 * Native side of a bridge between the Cocos game script and Android: the script calls these static
 * methods with one JSON string, and results go back through clientCall, which turns a map into
 * JSON and evaluates a NativeWrap.nativeClientCall call on the game thread. Most handlers parse
 * the argument with getAttachParamDic, add result keys to that same map and send the whole map
 * back, so whatever keys the caller sent are echoed. init must run first, because the static
 * context and activity it sets are used by most handlers, and it also starts Flurry and Firebase
 * analytics. Query URLs from links are saved in the activity's preferences under openUrl.
 */
package com.cynovia.impostorkings.android;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKHandleClass {
	public static Context context;
	public static AppActivity activity;
	/**
	 * Cached device id; getDeviceId fills it on the first call and returns it unchanged
	 * afterwards.
	 */
	public static String androidId;
	/**
	 * Created at the end of init, so logEvent needs init to have run first.
	 */
	private static FirebaseAnalytics mFirebaseAnalytics;
	
	public static void init(AppActivity _activity, Context _context) {
        context = _context;
        activity = _activity;
        
        // Runs before Flurry is built so androidId is already cached; it reads context, which is
        // why the two assignments above come first.
        getDeviceId();

        FlurryAgent.Builder info = new FlurryAgent.Builder();
        // Flurry keeps a session alive for 10000 ms after the app leaves the foreground, captures
        // uncaught exceptions and logs at WARN and above.
        info.withLogEnabled(true)
            .withCaptureUncaughtExceptions(true)
            .withContinueSessionMillis(10000)
            .withLogLevel(Log.WARN)
            .withListener(new FlurryAgentListener() {
                @Override
                public void onSessionStarted() {
                    System.out.println("Flurry set over");

                }
            })
            .build(activity, "YOUR_FLURRY_API_KEY");


        // Flurry gets the same device id that GetDeviceId returns to the script.
        FlurryAgent.setUserId(SDKHandleClass.getDeviceId());
        
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }
	
	/**
	 * Opens the app's own store listing, trying the store app first and then a web page; the
	 * parsed argument is echoed back afterwards with no added keys, whether or not either activity
	 * started.
	 */
	public static void OpenComment(final String paramstr)
    {
        final Map<String, Object> p_paramDic = getAttachParamDic(paramstr);

        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // Pinning the class makes startActivity throw ActivityNotFoundException when that store
        // app is missing, which leads to the browser fallback below.
        goToMarket.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        // NEW_TASK lets the start succeed even when context is not an Activity.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
           context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            try {
                // no Play Store app: open the store page in a browser instead
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                    + context.getPackageName()));
                context.startActivity(intent2);
            } catch (ActivityNotFoundException e2) {

            }
        }


        clientCall(p_paramDic);
    }
	/**
	 * Same behaviour as OpenComment under a second name the script can call.
	 */
	public static void LaunchMarket(final String paramstr)
    {
        OpenComment(paramstr);
    }
    /**
     * Finds a query URL in a fixed order and replies with it as queryUrl: a value saved under
     * openUrl wins, then the launch intent's data if it contains the query scheme, then the
     * clipboard's HTML. Values found in the intent or clipboard are saved, so after that every
     * call returns the saved value without looking at either. When nothing is found no reply is
     * sent.
     */
    public static void getQuery(final String paramstr)
    {
        final Map<String, Object> p_paramDic = getAttachParamDic(paramstr);

        String redirectUrl = (String)p_paramDic.get("redirectUrl");
        //check local storage
        String lastOpenURL = activity.getPreferences(Context.MODE_PRIVATE).getString("openUrl", "");
        if(lastOpenURL == null || lastOpenURL.length() <= 0)
        {
        	String data = activity.getIntent().getDataString();
        	
        	if(data == null || data.indexOf("impostorkings://query") <= -1)
        	{
        		//check pastboard
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                    	ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    	           	 	if (cm==null || !cm.hasPrimaryClip()) return;

    	           	 	String html = cm.getPrimaryClip().getItemAt(0).getHtmlText();
    	           	 	if (html==null) html = "";
    	           	
    	           	 	// The URL is the first double-quoted part of the HTML: for <a href="X">,
    	           	 	// splitting on quotes gives <a href=, X and >, and htmls[1] is X.
    	           	 	String[] htmls = html.split("\"");
    	           	 	if (htmls.length < 2 || !htmls[1].trim().startsWith("impostorkings://query="))
    	           	 	{
    	           	 		return;
    	           	 	}
    	
    	           	 	p_paramDic.put("queryUrl", htmls[1].trim());
    	        		clientCall(p_paramDic);
    	        		activity.getPreferences(Context.MODE_PRIVATE).edit().putString("openUrl", htmls[1].trim()).apply();
    	        		
    	        		// Replacing the clip with empty text stops the same link from being read
    	        		// from the clipboard again.
    	        		ClipData mClipData = ClipData.newPlainText("", "");
    	        		// 将ClipData内容放到系统剪贴板里。
    	           	 	cm.setPrimaryClip(mClipData);
                    }
    	        });
        	}
        	else
        	{
        		p_paramDic.put("queryUrl", data);
        		clientCall(p_paramDic);
        		activity.getPreferences(Context.MODE_PRIVATE).edit().putString("openUrl", data).apply();
        	}
        	return;
        }
        Log.d("jswrapper","openurl: "+lastOpenURL);
        p_paramDic.put("queryUrl", lastOpenURL);
        clientCall(p_paramDic);
    }
    
    /**
     * Handles a link delivered to a running activity; with no incoming argument map to echo, it
     * tags the reply with callId SDKHandleClassgetQuery itself, and it overwrites any saved
     * openUrl.
     */
    public static void onOpenUrl(Intent intent)
    {
    	if (intent == null) return;
    	String data = intent.getDataString();
    	if(data == null || data.indexOf("impostorkings://query=") <= -1)
    	{
    		return;
    	}
    	Map<String, Object> p_paramDic = new HashMap<String, Object>();
    	p_paramDic.put("callId", "SDKHandleClassgetQuery");
    	
		p_paramDic.put("queryUrl", data);
		clientCall(p_paramDic);
		activity.getPreferences(Context.MODE_PRIVATE).edit().putString("openUrl", data).apply();
   	
    }

    /**
     * Reports a purchase to AppsFlyer. productId, currency and revenue must arrive as JSON
     * strings, because each is cast to String and a number there throws ClassCastException.
     * Content type is always Shirt, and no reply is sent.
     */
    public static void LogPurchaseEvent(final String paramstr)
    {
        final Map<String, Object> p_paramDic = getAttachParamDic(paramstr);
        String productId = (String)p_paramDic.get("productId");
        String currency = (String)p_paramDic.get("currency");
        String revenue = (String)p_paramDic.get("revenue");

        
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AFInAppEventParameterName.REVENUE, revenue);
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, "Shirt");
        eventValue.put(AFInAppEventParameterName.CONTENT_ID, productId);
        eventValue.put(AFInAppEventParameterName.CURRENCY, currency);
        AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.PURCHASE, eventValue);
    }
    
    /**
     * Sends one event with the same string parameters to both Flurry and Firebase, then echoes the
     * argument map back.
     */
    public static void logEvent(final String paramstr) {

        final Map<String, Object> p_paramDic = getAttachParamDic(paramstr);
        String eventName = (String) p_paramDic.get("eventName");
        
        Map<String, String> eventValue = new HashMap<String, String>();
        Bundle eventValueBundle = new Bundle();

        try {
        	// "parameters" is an optional JSON object. Every value is read with getString, so
        	// numbers and booleans arrive as their string form.
        	JSONObject params = (JSONObject) p_paramDic.get("parameters");
        	Iterator<String> iter = params == null ? Collections.<String>emptyIterator() : params.keys();
			while(iter.hasNext() ) {
				String key = iter.next();
				eventValue.put(key, params.getString(key));
				eventValueBundle.putString(key, params.getString(key));
			}
		} catch (JSONException e) {
		}
        
        // Still logged when a JSONException stopped the copy, then with only the pairs copied
        // before it.
        FlurryAgent.logEvent(eventName, eventValue);
        mFirebaseAnalytics.logEvent(eventName, eventValueBundle);


        clientCall(p_paramDic);

    }

    /**
     * Gives AppsFlyer the ThinkingData distinct id and the account id as additional data and saves
     * the account id in the accountId preferences file; commit writes synchronously. Any
     * exception, including a non-string accountId, is printed and ignored, and no reply is sent.
     */
    public static void linkThinkingAndAppsFlyer(final String paramstr) {
        try {
            //获取用户当前ta sdk的访客ID
            String taDisDinctId = ThinkingAnalyticsSDK.sharedInstance(context,"YOUR_THINKINGDATA_APP_ID").getDistinctId();

            final Map<String, Object> p_paramDic = getAttachParamDic(paramstr);
            //当前APP中账户系统 sign in 后的用户ID
            String accountId = (String)p_paramDic.get("accountId");

            Map<String, Object> additionalData = new HashMap<String, Object>();        //af添加数据
            //样例数据:
            // taDisDinctId:@"3694af64-800a-42af-9216-b19143828b43",accountId:@"5000"
            //
            additionalData.put("ta_distinct_id", taDisDinctId);
            additionalData.put("ta_account_id", accountId);
            //使用AppsFlyerLib方法setAdditionalData: 调用即可生效
            AppsFlyerLib.getInstance().setAdditionalData(additionalData);
            context.getSharedPreferences("accountId", Context.MODE_PRIVATE).edit().putString("accountId",accountId).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Turns the script's JSON argument into a mutable map of its top-level keys. Nested objects
     * stay JSONObject and numbers stay numeric, which is why callers cast parameters to
     * JSONObject. Malformed JSON throws in the constructor before any key is copied, so the result
     * is then an empty map.
     */
    public static Map<String, Object> getAttachParamDic(String jsonstr)
    {

        Map<String,Object> output = new HashMap<String, Object>();
        try {
        JSONObject jObject = new JSONObject(jsonstr);

        for (Iterator<?> iterator = jObject.keys(); iterator.hasNext();) {
            String key = (String) iterator.next();
            output.put(key , jObject.get(key) );
        }
        } catch (JSONException e) {
        }
        return output;
    }
    
    public static String getAttachParamString(final Map<String, Object> paramDic)
    {
        JSONObject jsonObject = new JSONObject(paramDic);
        String jsonStr = jsonObject.toString();
        return jsonStr;
    }
    
    public static void clientCall(final Map<String, Object> paramDic)
    {


        final String clientCallStr = getAttachParamString(paramDic);
        // The JSON goes inside a double-quoted JS string, so backslashes are doubled before quotes
        // are escaped; the other order would double the backslashes added for the quotes. For
        // example {"a":"x"} becomes NativeWrap.nativeClientCall("{\"a\":\"x\"}");.
        final String jsCallStr = String.format( "NativeWrap.nativeClientCall(\"%s\");", clientCallStr.replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"")  );

        // evalString runs on the Cocos game thread, so the call is queued and this method returns
        // before the script sees it.
        CocosHelper.runOnGameThread(new Runnable() {
            public void run() {
                CocosJavascriptJavaBridge.evalString(jsCallStr);
            }
        });
    }


    public static String Test(String p_paramstr)
    {
    	return p_paramstr;
    }



    /**
     * Wraps any value as a one-key object for a direct return: for 5 it gives {"value":5}, and if
     * put throws the result is {}.
     */
    public static String clientCallDirect(final Object source) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("value", source);
        } catch (JSONException e) {
        }
        return jo.toString();

    }

    /**
     * Replies with the caller's map plus deviceId.
     */
    public static void GetDeviceId(String p_paramstr)
    {
        final Map<String, Object> p_paramDic = getAttachParamDic(p_paramstr);
        p_paramDic.put("deviceId", getDeviceId());
        clientCall(p_paramDic);
    }

    /**
     * Reads ANDROID_ID once; if it is null, a random fallback such as DeviceIdRandom0.42 is made.
     * Either result is cached in androidId, so later calls in this process return the same value.
     */
    public static  String getDeviceId() {
    	if (androidId == null) androidId = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        if(androidId==null){

            androidId = "DeviceIdRandom"+new Random().nextDouble();
        }

        return androidId;
    }

}
