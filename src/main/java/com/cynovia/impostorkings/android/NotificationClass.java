/*
 * Schedules local notifications: SetMessage sets an alarm that later broadcasts to this receiver,
 * and onReceive builds and posts the notification. Scheduled ids are held in pis and saved to
 * SharedPreferences, so cancelAll can also cancel alarms set in an earlier process. init must run
 * first, because every method reads the static activity, and onReceive does nothing while it is
 * null. The script-facing methods each reply with their parameter map through
 * SDKHandleClass.clientCall.
 */
package com.cynovia.impostorkings.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NotificationClass extends BroadcastReceiver {

	static Activity activity;
	static NotificationChannel channel;

	static final String sID = "channel_1";
	static final String sName = "Game Message";
	/**
	 * Holds the scheduled alarm ids as strings, kept in step with the saved "KEY_ALARM_ID" set,
	 * which is rewritten in full on each change.
	 */
	static Set<String> pis=new HashSet<String>();
	public static void init(Activity activity) {
		NotificationClass.activity = activity;
		// Starting up clears every shown notification and every saved alarm, so nothing scheduled
		// in a previous session fires after init.
		cancelAll();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The activity is null when the broadcast arrives in a process where init has not run;
		// such alarms are dropped.
		if (intent==null||activity==null) {
			return;
		}

		String param=intent.getStringExtra("NotificationClass_param");

		if(param==null||param.isEmpty()){return;}
		
		Map<String,Object> attachParamDic=SDKHandleClass.getAttachParamDic(param);
		// The cast requires "id" to be stored as an Integer.
		int id=(int)attachParamDic.get("id");
		String title=(String)attachParamDic.get("title");
		String message=(String)attachParamDic.get("message");
		long time=((Number)attachParamDic.get("time")).longValue();
		
		
		NotificationManager manager=(NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);	
		
		Intent notificationIntent=activity.getIntent();
		
		// Every notification uses request code 1 and the activity's current intent, so a tap on
		// any of them opens the same screen.
		PendingIntent pendingIntent =PendingIntent.getActivity(activity, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification notification;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, a notification needs a channel. It is created once per process and
            // reused by id after that.
            if(channel==null) {  
            channel = new NotificationChannel(sID, sName, NotificationManager.IMPORTANCE_HIGH);  
            channel.enableVibration(true);  
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC); 
        	manager.createNotificationChannel(channel);
        	}
        	Notification.Builder builder = new Notification.Builder(activity,sID); 
        	notification=builder.
        				setContentTitle(title).
        				setContentText(message).
        				setShowWhen(true).
        				setWhen(System.currentTimeMillis()).
                        setSmallIcon(R.mipmap.ic_launcher).
                        setLargeIcon(BitmapFactory.decodeResource(activity.getResources(),R.mipmap.ic_launcher)).
                        setAutoCancel(true).
        				setContentIntent(pendingIntent).
        				setNumber(1).
        				build();      	
        }
		else {
			Notification.Builder builder = new Notification.Builder(activity);
            notification=builder.
            			setContentTitle(title).
            			setContentText(message).
            			setShowWhen(true).
            			setWhen(System.currentTimeMillis()).
                        setSmallIcon(R.mipmap.ic_launcher).
                        setLargeIcon(BitmapFactory.decodeResource(activity.getResources(),R.mipmap.ic_launcher)).
                        setAutoCancel(true).
            			setContentIntent(pendingIntent).
            			setNumber(1).
            			build();           
		}

		// Posting with an id that is already shown replaces that notification.
		manager.notify(id, notification); 

	}



    /**
     * Replies with the map unchanged; no setup happens here.
     */
    public static void Init(String param) {
    	final Map<String,Object> attachParamDic=SDKHandleClass.getAttachParamDic(param);
    	SDKHandleClass.clientCall(attachParamDic);
    }
    
    // schedules the notification "time" seconds from now and remembers its id
    public static void SetMessage(String param) {
    	final Map<String,Object> attachParamDic=SDKHandleClass.getAttachParamDic(param);
    	int idMessage=(int)attachParamDic.get("id");
    	long timeout=((Number)attachParamDic.get("time")).longValue();
    	AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);  
        Intent intent = new Intent(activity, NotificationClass.class);  
        intent.putExtra("NotificationClass_param", param);
        // The message id is the request code, so calling SetMessage again with the same id updates
        // that PendingIntent and replaces the earlier alarm.
        PendingIntent pi = PendingIntent.getBroadcast(activity, idMessage,intent, PendingIntent.FLAG_UPDATE_CURRENT);  
        
        pis.add(String.valueOf(idMessage));
        
        SharedPreferences sharedPreferences=activity.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION",Context.MODE_PRIVATE);
    	SharedPreferences.Editor editer=sharedPreferences.edit();
    	// A copy of the set is saved. commit writes it before the alarm is set, so cancelAll can
    	// find the id even after a restart.
    	editer.putStringSet("KEY_ALARM_ID", new HashSet<String>(NotificationClass.pis));
    	editer.commit();
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  
        	// "time" is in seconds. For example, 60 schedules the alarm for now + 60000 ms on the
        	// wall clock, and RTC_WAKEUP wakes the device if it is asleep.
        	am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+timeout*1000, pi);  
        } else {  
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+timeout*1000, pi);  
        }  
        
    	SDKHandleClass.clientCall(attachParamDic);
    }
 
 
    public static void CancelAll(String param) {
    	final Map<String,Object> attachParamDic=SDKHandleClass.getAttachParamDic(param);
        cancelAll();
    	SDKHandleClass.clientCall(attachParamDic);
    }
    
    // clears shown notifications and cancels every alarm whose id was saved
    public static void cancelAll() {
        NotificationManager manager=(NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);  
        manager.cancelAll();  
        
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);  
    	SharedPreferences sharedPreferences=activity.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION",Context.MODE_PRIVATE); 	
    	Set<String> ids=sharedPreferences.getStringSet("KEY_ALARM_ID", null);
        if(ids!=null) {
        	for (String id : ids) {
        		Intent intent = new Intent(activity, NotificationClass.class);
        		// Rebuilding the intent with the same component and request code matches the
        		// scheduled PendingIntent, since extras do not affect that match, so cancel
        		// removes it.
        		PendingIntent pi = PendingIntent.getBroadcast(activity, Integer.valueOf(id),intent, PendingIntent.FLAG_UPDATE_CURRENT);
        		am.cancel(pi);
        	}
        }
    	
    	
    	// The saved set is emptied as well, so a later cancelAll cancels only alarms scheduled
    	// after this point.
    	pis.clear();
    	SharedPreferences.Editor editer=sharedPreferences.edit();
    	editer.putStringSet("KEY_ALARM_ID", new HashSet<String>(NotificationClass.pis));
    	editer.commit();
    }
}
