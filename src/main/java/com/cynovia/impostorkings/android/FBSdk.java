/*
 * Connects a script layer to the Facebook SDK for login, sharing, game requests, event logging and
 * Graph queries. Each public entry point takes a parameter string, turns it into a map with
 * SDKHandleClass.getAttachParamDic, starts one SDK call, and when that call finishes adds result
 * keys to the same map and sends it back through SDKHandleClass.clientCall. init must run before
 * anything else, because it sets the activity, logger, callback managers and dialogs that the
 * other methods use. The host activity must forward onActivityResult here, or the login and dialog
 * callbacks never fire. A friends fetch keeps its reply map in the static friendsParamDic while it
 * pages through results.
 */
package com.cynovia.impostorkings.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.InternalAppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBSdk {

	
	/**
	 * Set by init and used for the dialogs, asset and cache-dir access, and runOnUiThread in
	 * sharePlayers.
	 */
	public static Activity activity; 
	static AppEventsLogger logger ;	
	static GameRequestDialog requestDialog;
	static ShareDialog shareDialog;

	static CallbackManager loginCallbackManager;
	/**
	 * Shared by the share dialog and the game request dialog; only login uses the other manager.
	 */
	static CallbackManager shareCallbackManager;
    static InternalAppEventsLogger IntLogger;

    
	 /**
	  * Every result goes to both managers, and the one that holds a callback for that request code
	  * runs it. Both are null until init has run.
	  */
	 public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		 shareCallbackManager.onActivityResult(requestCode, resultCode, data);
		 loginCallbackManager.onActivityResult(requestCode, resultCode, data);
	 }
	 public static void onDestroy() {
	 }
	 
	public static void init(Activity activity) {
        FBSdk.activity = activity;

        logger = AppEventsLogger.newLogger(activity);

        // App events are tagged with the device id from SDKHandleClass, not with the Facebook user
        // id.
        AppEventsLogger.setUserID(SDKHandleClass.getDeviceId());
        
        loginCallbackManager= CallbackManager.Factory.create();
        shareCallbackManager= CallbackManager.Factory.create();
    
        shareDialog=new ShareDialog(activity);
        requestDialog=new GameRequestDialog(activity);
	}

    /**
     * Exactly one reply is sent per login. It carries "cancel", or "exception" with the SDK
     * message, or "userId" plus the profile fields. If the profile arrives as null, it carries
     * none of these.
     */
    public static void login(final String param) {
    	final Map<String,Object> attachParamDic=SDKHandleClass.getAttachParamDic(param);	
    	LoginManager loginManager=LoginManager.getInstance();
    	// log out any previous session before logging in again
    	loginManager.logOut();
    	Log.d("jswrapper", "log out success");
    	// A new callback is registered on each call. Whichever one is current handles the next
    	// login result routed through onActivityResult.
    	LoginManager.getInstance().registerCallback(loginCallbackManager,
    			new FacebookCallback<LoginResult>() {
    		@Override
    		public void onCancel() {
    			Log.d("jswrapper", "log in onCancel");
    			attachParamDic.put("cancel", "cancel");
    			SDKHandleClass.clientCall(attachParamDic);
    		}
    		@Override
    		public void onError(FacebookException error) {
    			Log.d("jswrapper", "log in onError");
    			attachParamDic.put("exception", error.getMessage());
    			SDKHandleClass.clientCall(attachParamDic);
    		}
            @Override
            public void onSuccess(final LoginResult loginResult) {
            	Log.d("jswrapper", "login success");
            	    
                String userId=loginResult.getAccessToken().getUserId();      
            	attachParamDic.put("userId", userId);
                Profile profile=Profile.getCurrentProfile();
                // Right after login the current profile may not be loaded yet, so the reply waits
                // for it in the else branch.
                if (profile != null) {  
            		attachParamDic.put("name", profile.getFirstName());
            		// Asks for a 100x100 picture URI. "country" on the next line comes from the
            		// device's default locale (for example "en_US"), not from the profile.
            		attachParamDic.put("avatar", profile.getProfilePictureUri(100, 100).toString());      		
                	attachParamDic.put("country", Locale.getDefault().toString()); 
                	attachParamDic.put("fullName", profile.getName());    		
                	SDKHandleClass.clientCall(attachParamDic);
                }else{
                	// profile not loaded yet: wait for it once, then stop tracking
                	ProfileTracker profileTracker = new ProfileTracker() {
		            @Override
		            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
						// The profile that arrived is stored before it is read, so a later
						// Profile.getCurrentProfile() in getUserInfo can find it.
						Profile.setCurrentProfile(currentProfile);
		                if(currentProfile!=null){             	    		                
		            		attachParamDic.put("name", currentProfile.getFirstName());
		            		attachParamDic.put("avatar", currentProfile.getProfilePictureUri(100, 100).toString());      		
		                	attachParamDic.put("country", Locale.getDefault().toString()); 
		                	attachParamDic.put("fullName", currentProfile.getName());    		
		                    SDKHandleClass.clientCall(attachParamDic);
		                }else{                	    		
		            		// The user id is removed so that a failed profile load looks the same
		            		// as no login to the script.
		            		attachParamDic.remove("userId");
		                    SDKHandleClass.clientCall(attachParamDic);
		                }
		                stopTracking();
		            }

                	};
               }
            }
        });
        // The callback is registered before login starts so that the result has a handler.
        // "user_friends" is the permission that the friends request in getFriends relies on.
        loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile","user_friends"));    
        
	}

	/**
	 * Replies at once with the incoming map unchanged; no result key is added.
	 */
	public static void logout(String param) {
    	final Map<String,Object> attachParamDic=SDKHandleClass.getAttachParamDic(param);
		LoginManager.getInstance().logOut();
    	SDKHandleClass.clientCall(attachParamDic);
	}

    /**
     * The reply holds "success" true, or "success" false with "cancel" true, or "success" false
     * with "msg".
     */
    public static void share(final String param) {
    	final Map<String,Object> attachParamDic=SDKHandleClass.getAttachParamDic(param);
        
    	String urlString= (String) attachParamDic.get("url");
   		ShareContent.Builder builder=new ShareLinkContent.Builder();
   	 	builder.setContentUrl(Uri.parse(urlString));
    	// The cast holds because builder was created as a ShareLinkContent.Builder.
    	ShareLinkContent linkContent=((ShareLinkContent.Builder) builder).build();

    	shareDialog.registerCallback(shareCallbackManager, new FacebookCallback<Sharer.Result>(){
   		        @Override
   		        public void onSuccess(Sharer.Result result) {
   					attachParamDic.put("success", true);
   		        	SDKHandleClass.clientCall(attachParamDic);
   		        }
   		        @Override
   		        public void onCancel() {
   					attachParamDic.put("success", false);
   					attachParamDic.put("cancel", true);
    		        SDKHandleClass.clientCall(attachParamDic);
   		        }
   		        @Override
   		        public void onError(FacebookException error) {
   		        	attachParamDic.put("success", false);
   		        	attachParamDic.put("msg", error.getMessage());
   		        	SDKHandleClass.clientCall(attachParamDic);
   		        }
   		    	});
   		    shareDialog.show(linkContent);
    }
    
    /**
     * "parameters" is an optional JSONObject. Every value is sent as a string via optString, so
     * {"level":3} is logged as "3". The reply echoes the map once logging is done.
     */
    public static void logEvent(String param) {
    	final Map<String,Object> attachParamDic=SDKHandleClass.getAttachParamDic(param);    	
    	String eventName=(String) attachParamDic.get("eventName");
    	// The cast requires "parameters" to be absent or a JSONObject.
    	JSONObject parameters=(JSONObject)attachParamDic.get("parameters");
    	Bundle params=new Bundle();
    	// With no parameters, the event is logged with an empty Bundle.
    	Iterator<String> iter=parameters==null ? Collections.<String>emptyIterator() : parameters.keys();
    	while (iter.hasNext()){
    		String key=iter.next();
    		params.putString(key, parameters.optString(key));
    	}
    	logger.logEvent(eventName, params);
   		SDKHandleClass.clientCall(attachParamDic);
    }

    /**
     * Builds the purchase Bundle and logs it as "fb_mobile_purchase". Any exception along the way
     * ends the method without logging, and no reply is sent in either case.
     */
    public static void logPurchase(Purchase purchase,SkuDetails skuDetails){
		try {
	    	String orderId=skuDetails.d();
	    	String currency = skuDetails.e();
	        Bundle param = new Bundle(1);

			param.putCharSequence("fb_iap_purchase_time",String.valueOf(purchase.f()));
			param.putCharSequence("fb_iap_purchase_token",purchase.g());
			param.putCharSequence("fb_iap_package_name",purchase.d());		
			param.putCharSequence("fb_iap_product_title", skuDetails.h());
			param.putCharSequence("fb_iap_product_description", skuDetails.a());
			String productType = skuDetails.i();
			param.putCharSequence("fb_iap_product_type",productType );
			// The subscription keys are added only when the product type is "subs"; other types
			// log only the common keys above.
			if (productType.equals("subs")) {
				param.putCharSequence("fb_iap_subs_auto_renewing",String.valueOf( purchase.j()));
				param.putCharSequence("fb_iap_subs_period", skuDetails.g());

				param.putCharSequence("fb_free_trial_period", skuDetails.b());
			}
			if (productType.equals("subs")) {
				String freeTrialPeriod = skuDetails.b();
				boolean is_free_trial = false;
				if (freeTrialPeriod != null && !freeTrialPeriod.isEmpty()) {
					is_free_trial = true;
				}

				// "fb_currency" is set only inside this "subs" branch.
				param.putString("fb_currency", currency);
			}
			logger.logEvent("fb_mobile_purchase", param);
		} catch (Exception e) {
		}
    }
    
    /**
     * Writes the image, compressed, to a cache file and shares that file as a photo. If the read
     * or write fails it replies "success" false; if the share dialog reports an error it hands off
     * to ShareClass instead.
     */
    public static void shareImage(final String param) {
    	final Map<String,Object> attachParamDic=SDKHandleClass.getAttachParamDic(param);
        
    	String imagePath= (String) attachParamDic.get("imagePath");
    	String urlString= (String) attachParamDic.get("url");
    	
    	// Uses a fixed file name, so each call overwrites the image from the previous share.
    	String cacheFile=activity.getExternalCacheDir()+"/shareimg.png";  	
   		
    	// copy the image (asset or file) compressed into the cache file that gets shared
    	try {
    		InputStream inputStream;
    		// Paths starting with "res/" are read from the APK assets; any other path is opened
    		// from the file system.
    		if(imagePath.startsWith("res/")){
    			inputStream =activity.getAssets().open(imagePath);
    		}
    		else{
    			inputStream=new FileInputStream(new File(imagePath));    
    		}
        int length=inputStream.available();
        byte[] buffer = new byte[length];
        		inputStream.read(buffer);
        		inputStream.close();
        		// Whatever ShareClass.getCompressImageData returns is what gets written and
        		// shared.
        		byte[] compressData=ShareClass.getCompressImageData(buffer);
        FileOutputStream outStream = new FileOutputStream(cacheFile);
        		outStream.write(compressData, 0, compressData.length);
        		outStream.flush();
        		outStream.close();
    	} catch (IOException e) {
    		// An unreadable or undecodable image fails the share instead of sending an old file.
    		e.printStackTrace();
    		attachParamDic.put("success", false);
    		SDKHandleClass.clientCall(attachParamDic);
    		return;
    	}
    	 
    	// The photo is referenced by a file URI that points at the cache copy, not at the original
    	// path.
    	Uri imageUri=Uri.fromFile(new File(cacheFile)); 
    	 
    	SharePhotoContent.Builder  builder=new SharePhotoContent.Builder();   
    	SharePhoto.Builder  photoBuilder=new SharePhoto.Builder(); 	
    	photoBuilder.setImageUrl(imageUri);    	
    	builder.addPhoto(photoBuilder.build());
    	SharePhotoContent photoContent=builder.build();
    	
    	shareDialog.registerCallback(shareCallbackManager, new FacebookCallback<Sharer.Result>(){
   		        @Override
   		        public void onSuccess(Sharer.Result result) {
   					attachParamDic.put("success", true);
   		        	SDKHandleClass.clientCall(attachParamDic);
   		        }
   		        @Override
   		        public void onCancel() {
   					attachParamDic.put("success", false);
   					attachParamDic.put("cancel", true);
    		        SDKHandleClass.clientCall(attachParamDic);
   		        }
   		        @Override
   		        public void onError(FacebookException error) {
   		        	// fall back to the generic share
   		        	Log.e("jswrapper", error.toString());
   		        	// The fallback reuses this map, with "title" copied from "message", serialized
   		        	// back to a string. This method sends no reply itself on that path.
   		        	attachParamDic.put("title", attachParamDic.get("message"));
   		        	ShareClass.ShareObject(SDKHandleClass.getAttachParamString(attachParamDic));
   		        }
   		    	});
    	// AUTOMATIC lets the dialog pick the mode it can show on this device.
    	shareDialog.show(photoContent, ShareDialog.Mode.AUTOMATIC);
    }
    
    
    /**
     * Sends a game request that is filtered to people who do not use the app yet. The "data"
     * string travels with the request and is what getQuery later reads back as the request's
     * "data" field.
     */
    public static void shareInvite(final String param) {    	
    	final Map<String,Object> attachParamDic=SDKHandleClass.getAttachParamDic(param);
        
    	String title= (String) attachParamDic.get("title");
    	String message=(String) attachParamDic.get("message");
    	String data=(String) attachParamDic.get("data");

		GameRequestContent.Builder builder=new GameRequestContent.Builder();
    	builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
		builder.setMessage(message);
		builder.setTitle(title);   		
   		builder.setData(data);
   		GameRequestContent requestContent =builder.build();
    		
    	requestDialog.registerCallback(shareCallbackManager, new FacebookCallback<GameRequestDialog.Result>(){
   		        @Override
   		        public void onSuccess(GameRequestDialog.Result result) {
   					attachParamDic.put("success", true);
   		        	SDKHandleClass.clientCall(attachParamDic);
   		        }
   		        @Override
   		        public void onCancel() {
   					attachParamDic.put("success", false);
   					attachParamDic.put("cancel", true);
    		        SDKHandleClass.clientCall(attachParamDic);
   		        }
   		        @Override
   		        public void onError(FacebookException error) {
   		        	attachParamDic.put("success", false);
   		        	attachParamDic.put("msg", error.getMessage());
    		        SDKHandleClass.clientCall(attachParamDic);
   		        }
   		    	});
   		requestDialog.show(requestContent);
    }

    
    /**
     * Sends a game request to the ids in "ids", which must be a JSONArray. Unlike the other
     * dialogs, this one is shown through runOnUiThread.
     */
    public static void sharePlayers(final String param) {
    	final Map<String,Object> attachParamDic=SDKHandleClass.getAttachParamDic(param);
        
    	String title= (String) attachParamDic.get("title");
    	String message=(String) attachParamDic.get("message");
    	JSONArray IDs= (JSONArray) attachParamDic.get("ids");
    	String data=(String) attachParamDic.get("data");
    	
    	List<String> playerIDs =new ArrayList<String>(); 
    	
    	// optString turns each entry into a string, so numeric ids such as 123 become "123".
    	for (int i = 0; i < IDs.length(); i++){
    		playerIDs.add(IDs.optString(i));
    	} 
    	
		GameRequestContent.Builder builder=new GameRequestContent.Builder();
		builder.setRecipients(playerIDs);
		builder.setMessage(message);
		builder.setTitle(title);   		
   		builder.setData(data);
   		
   		final GameRequestContent requestContent =builder.build();

    		
    	requestDialog.registerCallback(shareCallbackManager, new FacebookCallback<GameRequestDialog.Result>(){
   		        @Override
   		        public void onSuccess(GameRequestDialog.Result result) {
   					attachParamDic.put("success", true);
   		        	SDKHandleClass.clientCall(attachParamDic);
   		        }
   		        @Override
   		        public void onCancel() {
   					attachParamDic.put("success", false);
   					attachParamDic.put("cancel", true);
    		        SDKHandleClass.clientCall(attachParamDic);
   		        }
   		        @Override
   		        public void onError(FacebookException error) {
   		        	attachParamDic.put("success", false);
   		        	attachParamDic.put("msg", error.getMessage());
    		        SDKHandleClass.clientCall(attachParamDic);
   		        }
   		    	});
   		
   		activity.runOnUiThread(new Runnable() {
            @Override
            public void run(){
            	requestDialog.show(requestContent);                        
            }
   		});
    }







	// collects the ids of all friends, following the result pages
	public static void getFriends(final String param) {
		// The reply map is kept in the static friendsParamDic so that the paging callbacks can
		// reach it. Each path that replies sets it to null, and the paging callbacks check for
		// null before replying.
		friendsParamDic=SDKHandleClass.getAttachParamDic(param);
		
		// Collects ids across every page; the first-page and next-page callbacks share this one
		// array.
		final JSONArray ids = new JSONArray();
		
		final Map<String,Object> attachParamDic=friendsParamDic;
		
		GraphRequest request = GraphRequest.newMyFriendsRequest(
		  AccessToken.getCurrentAccessToken(),
		  new GraphRequest.GraphJSONArrayCallback() {
			  @Override
		      public void onCompleted (
		       JSONArray objects,
		        GraphResponse response
		      ) {
				// An error still produces a normal reply containing the ids gathered so far (none
				// on the first page). No error flag is added.
				if(response.getError()!=null) {
					attachParamDic.put("ids", ids);
					SDKHandleClass.clientCall(attachParamDic);
					friendsParamDic=null;
    				return;
    			}

				JSONObject jsonObj = response.getJSONObject();
				if(jsonObj==null) {
					attachParamDic.put("ids", ids);
					SDKHandleClass.clientCall(attachParamDic);
					friendsParamDic=null;
    				return;
    			}
				// Each page's "data" array holds friend objects; addFriend appends their "id"
				// values.
				JSONArray array =jsonObj.optJSONArray("data");
				FBSdk.addFriend(ids, array);
				
				// The next-page request is null when there are no more pages, and that is when the
				// full list is sent.
				GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
				if(nextRequest==null) {
					attachParamDic.put("ids", ids);
					SDKHandleClass.clientCall(attachParamDic);
					friendsParamDic=null;
				}else {
					FBSdk.getFriendsNextPaging(ids,nextRequest);
				}
		      }
		  }
		);
			
		request.setHttpMethod(HttpMethod.GET);
		request.executeAsync();
	}

	/**
	 * Swaps in a callback that handles this page the same way the first page was handled, then
	 * recurses for the page after it. For example, with three pages the first-page callback runs
	 * once, this method runs twice, and the reply is sent after the third page.
	 */
	static void getFriendsNextPaging(final JSONArray ids,GraphRequest request) {
			  request.setCallback( new GraphRequest.Callback() {
				  @Override
			      public void onCompleted(GraphResponse response) {
					if(response.getError()!=null) {
						// The reply is sent only if no earlier path in this chain has already
						// cleared the map.
						if(friendsParamDic!=null) {
							friendsParamDic.put("ids", ids);
	    					SDKHandleClass.clientCall(friendsParamDic);
	    					friendsParamDic=null;
	        			}
	    				return;
	    			}
					JSONObject jsonObj = response.getJSONObject();
					if(jsonObj==null) {
	    				if(friendsParamDic!=null) {
	    					friendsParamDic.put("ids", ids);
	    					SDKHandleClass.clientCall(friendsParamDic);
	    					friendsParamDic=null;
	        			}
	    				return;
	    			}  
					
					JSONArray array =jsonObj.optJSONArray("data");
					FBSdk.addFriend(ids, array);
					GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
					if(nextRequest==null) {
	    				if(friendsParamDic!=null) {
	    					friendsParamDic.put("ids", ids);
	    					SDKHandleClass.clientCall(friendsParamDic);
	    					friendsParamDic=null;
	        			}
					}else {
						FBSdk.getFriendsNextPaging(ids,nextRequest);
					}
			      }

			  });
			  request.setHttpMethod(HttpMethod.GET);
			  request.executeAsync();
		  
	}
	
	static Map<String,Object> friendsParamDic;
	/**
	 * A null page array adds nothing. An element without "id" throws JSONException, which ends the
	 * loop: ids already added from that page stay, and the rest of the page is skipped.
	 */
	static void addFriend(JSONArray ids,JSONArray array) {
		if(array==null) {
			return;
		}
		
		try {
			for(int i=0;i<array.length();i++) {
				JSONObject friendObj = (JSONObject) array.get(i);
				ids.put(friendObj.get("id"));
			}
		}catch (JSONException e) {
		}
	}





	// reads the first pending app request and deletes it afterwards
	public static void getQuery(String param) {
		// Replies "success" true whenever the Graph call returns a body. "query" (the first
		// request's data string parsed as a map) is added only when at least one request is
		// pending.
		final Map<String,Object> attachParamDic=SDKHandleClass.getAttachParamDic(param);
		
		
		GraphRequest request = GraphRequest.newGraphPathRequest(
		  AccessToken.getCurrentAccessToken(),
		  "me/apprequests",
		  new GraphRequest.Callback() {
				@Override
		      public void onCompleted (GraphResponse response) {
					if(response.getError()!=null) {
						attachParamDic.put("success", false);	
						SDKHandleClass.clientCall(attachParamDic);
						return;
					}
					
					JSONObject jsonObj = response.getJSONObject();
					if(jsonObj==null) {
						attachParamDic.put("success", false);
						SDKHandleClass.clientCall(attachParamDic);
						return;
					} 
					
					JSONArray array =jsonObj.optJSONArray("data");
					// Only the first pending request is read and deleted, so two pending requests
					// take two calls.
					if(array.length()>0) {
	      				String itemPayload=jsonObj.optJSONArray("data").optJSONObject(0).optString("data");
	      				Map<String,Object> query=SDKHandleClass.getAttachParamDic(itemPayload);
	      				
	      				attachParamDic.put("query", query);
	      				String idUser=jsonObj.optJSONArray("data").optJSONObject(0).optString("id");
	      				// The delete runs with no callback, and the reply goes out without waiting
	      				// for it. A "success" true reply therefore does not confirm the deletion.
	      				GraphRequest deleteRequest = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(),idUser, null);
	      				deleteRequest.setHttpMethod(HttpMethod.DELETE);
	      				deleteRequest.executeAsync();
					}
	      			attachParamDic.put("success", true);
	      			SDKHandleClass.clientCall(attachParamDic);
		        }
		  }
		);
			
		request.setHttpMethod(HttpMethod.GET);
		request.executeAsync();
	}






	public static void getUserInfo(final String param) {
		final Map<String,Object> attachParamDic=SDKHandleClass.getAttachParamDic(param);
		AccessToken accessToken=AccessToken.getCurrentAccessToken();
   		// With no token, or when isExpired() is true, the reply has no "userId". With a token but no
   		// loaded profile, the reply has only "userId".
   		if(accessToken!=null&&!accessToken.isExpired()) {
   			String userId=accessToken.getUserId();      
   			attachParamDic.put("userId", userId);
   			Profile profile=Profile.getCurrentProfile(); 
   			if(profile==null) {
   				SDKHandleClass.clientCall(attachParamDic);
   				return;
   			} 
   			// These are the same four keys that a successful login sends, so the script can handle
   			// both replies alike.
   			attachParamDic.put("name", profile.getFirstName());
			attachParamDic.put("avatar", profile.getProfilePictureUri(100, 100).toString());		
			attachParamDic.put("country", Locale.getDefault().toString()); 
			attachParamDic.put("fullName", profile.getName());    		
   		}
   		SDKHandleClass.clientCall(attachParamDic);
	}
}
