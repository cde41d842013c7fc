/*
 * Wraps the Localytics static API for the game behind a single mDisabled gate. Init reads the
 * stored profile-deleted flag, applies it to the SDK and then opens a session. A listener
 * registered by Init forwards session opens to NativeEngine once the native side is ready. Event
 * attributes and a lifetime value build up through SetAttr and SetCustomerLifetimeValue and are
 * used up by the next SendEvent. After OnProfileDeleted, every gated method becomes a no-op.
 */
package com.prirorel.android;

import android.app.Activity;
import android.content.Intent;

import com.localytics.androidx.AnalyticsListener;
import com.localytics.androidx.Localytics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BLLocalyticsManager 
{
	private static final String TAG = "Localytics";
	/**
	 * When true, almost every method returns at once. Init sets it from the stored flag, and
	 * OnProfileDeleted sets it to true.
	 */
	boolean mDisabled = false;
	/**
	 * Makes sure the first session open that reaches native code is reported as a new session, not
	 * a resume.
	 */
	boolean mFirstSessionWasOpen = false;
	
	/**
	 * Pending attributes for the next SendEvent. The map is replaced after any event sent with
	 * attributes.
	 */
	Map<String, String> mStatEventParams = new HashMap<String, String>();
	/**
	 * Non-empty dimension values kept only for SendEvent's log. An empty value clears the
	 * dimension in the SDK but leaves the old entry here.
	 */
	Map<String, String> mCustomDimensions = new HashMap<String, String>();
	/**
	 * One-shot value for the next event, reset to 0 by every SendEvent.
	 */
	int mCustomerLifetimeValue = 0;
	/**
	 * Baseline for SendInitStageEvent timing, set by Init and by each stage.
	 */
	long mLastInitStageTime;
	/**
	 * Counts session opens that were not resumes, and is shown in the listener's log lines.
	 */
	int mLocalyticsSessionNum = 0;
	
	/**
	 * Parses dd-MM-yyyy, for example "05-03-2020", and returns null on any failure. A new
	 * formatter is made per call, so no SimpleDateFormat state is shared.
	 */
	public static Date ConvertStringToDate(String dateString)
	{
		DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		Date date;
		try
		{
			date = df.parse(dateString);
		}
		catch (Exception e)
		{	
			BLLogger.d(TAG, "invalid date: '"+dateString+"'");
			date = null;
		}
		
		return date;
	}
	
	/**
	 * Same as ConvertStringToDate but for yyyy-MM-dd, for example "2020-03-05".
	 */
	public static Date IsoStringToDate(String dateString)
	{
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try
		{
			date = df.parse(dateString);
		}
		catch (ParseException e)
		{	
			BLLogger.d(TAG, "invalid date: '"+dateString+"'");
			date = null;
		}
		
		return date;
	}

	/**
	 * Opens a session and uploads at once so queued data leaves when the app comes to the
	 * foreground.
	 */
	public void ApplicationDidBecomeActive()
	{
		if( mDisabled )
			return;

		BLLogger.d(TAG, "STAT: Localytics_ApplicationDidBecomeActive");
		Localytics.openSession();
		Localytics.upload();
	}
	
	public void ApplicationDidEnterBackground()
	{
		if( mDisabled )
			return;

		BLLogger.d(TAG, "STAT: Localytics_ApplicationDidEnterBackground");
		Localytics.closeSession();
		Localytics.upload();
	}
	
	public void DeleteProfileAttr(String attrName)
	{
		if( mDisabled )
			return;

		Localytics.deleteProfileAttribute(attrName);
	}

	public void ForcedUpload()
	{
		if( mDisabled )
			return;

		BLLogger.d(TAG, "STAT: Localytics_ForcedUpload");
		Localytics.upload();
	}
	
	public void Init()
	{
		// Starts the init-stage clock before the gate, so timing starts even when analytics is
		// disabled.
		mLastInitStageTime = System.currentTimeMillis();

		boolean isProfileDeleted = GameApp.self.GetSettingsBool(Consts.PROFILE_DELETED, false);
		// The opt-out is applied to the SDK before the early return, so a deleted profile stays
		// opted out.
		Localytics.setOptedOut(isProfileDeleted);
		mDisabled = isProfileDeleted;

		if( mDisabled )
			return;
		
		Localytics.setAnalyticsListener(new AnalyticsListener() {
		     /**
		      * Fired when a new session has opened.
		      */
		     public void localyticsSessionDidOpen(boolean isFirstOpen,
		                                          boolean isNewSession,
		                                          boolean isResume) 
		     {
		    	// Resumed sessions are not counted in mLocalyticsSessionNum.
		    	if( !isResume )
		    		mLocalyticsSessionNum++;

		    	 BLLogger.d(TAG, "STAT:("+mLocalyticsSessionNum+") "+" localyticsSessionDidOpen, isResume = " + isResume);
		    	 // Opens that happen before the native side is ready are only logged and are never
		    	 // sent to it later.
		    	 if( GameApp.self.mReadyForNativeCalls ) {
		    		 // Whatever the SDK reports, the first forwarded open reaches native code as a
		    		 // non-resume.
		    		 if( !mFirstSessionWasOpen ) {
		    			 mFirstSessionWasOpen = true;
		    			 isResume = false;
		    		 }
		    		 NativeEngine.onLocalyticsSessionOpen(isResume);
		    	 }
		     }
		      
		     /**
		      * Fired at the start of opening a session.
		      */
		     public void localyticsSessionWillOpen(boolean isFirstOpen, boolean isNewSession, boolean isResume) {
		    	 BLLogger.d(TAG, "STAT:("+mLocalyticsSessionNum+") localyticsSessionWillOpen, isResume = "+isResume);
		     }
		    
		     /**
		      * Fired at the start of closing a session.
		      */
		     public void localyticsSessionWillClose() {
		    	 BLLogger.d(TAG, "STAT:("+mLocalyticsSessionNum+") "+" localyticsSessionWillClose");
		     }
		    
		     /**
		      * Fired whenever a tagEvent was called.
		      */
		     public void localyticsDidTagEvent(String eventName, Map<String, String> attributes, long customerValueIncrease) {
		         
		    	 // Builds one log message with one line per attribute.
		    	 String log = "STAT:("+mLocalyticsSessionNum+") "+" localyticsDidTagEvent, name = " + eventName + "\n";
		    	 for(Map.Entry<String, String> entry: attributes.entrySet()) {
		    		 final String key = entry.getKey();
			         final String val = entry.getValue();
			         log += "\t STAT:Attribute " + key + " =  " + val + "\n";
		    	 }
		    	 BLLogger.d(TAG, log);
		     }
		});

		// Uploads pending data before opening the first session.
		ForcedUpload();

		Localytics.openSession();
	}
	
	public void Integrate()
	{
		Localytics.integrate(GameApp.self);
	}

	/**
	 * Turns on both the regular and the privacy opt-out in the SDK and then disables this wrapper.
	 * The stored flag that Init reads is not changed here.
	 */
	public void OnProfileDeleted()
	{
		Localytics.setOptedOut(true);
		Localytics.setPrivacyOptedOut(true);

		mDisabled = true;
	}

	public void OnShutdown()
	{
		if( mDisabled )
			return;

		Localytics.dismissCurrentInAppMessage();
		Localytics.clearInAppMessageDisplayActivity();
		Localytics.closeSession();
		Localytics.upload();
	}
	
	/**
	 * Closing and uploading before reopening ends the current session on the server before the new
	 * one starts.
	 */
	public void ReopenSession()
	{
		if( mDisabled )
			return;

		Localytics.closeSession();
		Localytics.upload();
		Localytics.openSession();
		Localytics.upload();
	}
	
	/**
	 * Picks among three cases. With no attributes, a plain tag is sent and any lifetime value is
	 * dropped. With attributes and a nonzero value, attributes and value are sent. With attributes
	 * and zero, attributes only are sent, and they are also logged.
	 */
	public void SendEvent(String name)
	{
		if( mDisabled )
			return;

		String log = "STAT: Localytics_SendEvent, name = " + name + "\n";
		
		if( mStatEventParams.isEmpty() )
		{
			Localytics.tagEvent(name);
		}
		else
		{
			// In this branch the attributes are not copied into the log line.
			if( mCustomerLifetimeValue != 0 )
			{
				Localytics.tagEvent(name, mStatEventParams, mCustomerLifetimeValue);
			}
			else
			{
				Localytics.tagEvent(name, mStatEventParams);
				for(Map.Entry<String, String> entry: mStatEventParams.entrySet()) {
		    		 final String key = entry.getKey();
			         final String val = entry.getValue();
			         log += "\t STAT:Attribute " + key + " = " + val + "\n";
		    	 }
				for(Map.Entry<String, String> entry: mCustomDimensions.entrySet()) {
		    		 final String key = entry.getKey();
			         final String val = entry.getValue();
			         log += "\t STAT:CustomDimension " + key + " = " + val + "\n";
		    	 }
			}
			// Replaced rather than cleared, so the map given to tagEvent is never changed
			// afterwards.
			mStatEventParams = new HashMap<String, String>();
		}

		BLLogger.d(TAG, log);

		// Reset on every path, including the plain-tag path where the value was not used.
		mCustomerLifetimeValue = 0;
	}
	
	/**
	 * Only logs the elapsed time, for example 1500 ms since the last stage logs 1.5, and then
	 * restarts the clock.
	 */
	public void SendInitStageEvent(String stageName)
	{
		if( mDisabled )
			return;
		
		long ms = System.currentTimeMillis();
		
		double deltaTime = (double)(ms-mLastInitStageTime)/1000; // в секундах
		
		mLastInitStageTime = System.currentTimeMillis();
		
		BLLogger.d(TAG, "Init Stage Loading: "+stageName+" time "+Double.toString(deltaTime));
		
		final Map<String, String> values = new HashMap<String, String>();
	}
	
	public void SetAttr(String tag, String value)
	{
		if( mDisabled )
			return;

		mStatEventParams.put(tag, value);
	}
	
	public void SetCustomDimension(int dimension, String value)
	{
		if( mDisabled )
			return;

		// An empty string clears the dimension in the SDK by passing null, and value must not be
		// null.
		if( value.isEmpty() ) {
			Localytics.setCustomDimension(dimension, null);
		} else {
			Localytics.setCustomDimension(dimension, value);
			mCustomDimensions.put(String.valueOf(dimension), value);
		}

		BLLogger.d(TAG, "STAT: Localytics_SetCustomDimension, dimension = " + dimension + " value = ["+value+"]" + "\n");
	}
	
	public void SetCustomerEmail(String email)
	{
		if( mDisabled )
			return;

		// An empty string clears the stored email by passing null. The name setters below follow
		// the same rule.
		if( email.isEmpty() )
		{
			Localytics.setCustomerEmail(null);
		}
		else
		{
			Localytics.setCustomerEmail(email);
		}
	}
	
	public void SetCustomerFirstName(String name)
	{
		if( mDisabled )
			return;

		if( name.isEmpty() )
		{
			Localytics.setCustomerFirstName(null);
		}
		else
		{
			Localytics.setCustomerFirstName(name);
		}
	}
	
	public void SetCustomerFullName(String name)
	{
		if( mDisabled )
			return;

		if( name.isEmpty() )
		{
			Localytics.setCustomerFullName(null);
		}
		else
		{
			Localytics.setCustomerFullName(name);
		}
	}
	
	public void SetCustomerID(String uid)
	{
		if( mDisabled )
			return;

		Localytics.setCustomerId(uid);
	}
	
	public void SetCustomerLastName(String name)
	{
		if( mDisabled )
			return;

		if( name.isEmpty() )
		{
			Localytics.setCustomerLastName(null);
		}
		else
		{
			Localytics.setCustomerLastName(name);
		}
	}
	
	public void SetCustomerLifetimeValue(int lifetime)
	{
		if( mDisabled )
			return;

		mCustomerLifetimeValue = lifetime;
	}
	
	/**
	 * Checks the dd-MM-yyyy format, but sends the original string rather than the parsed Date.
	 * Invalid strings are skipped silently.
	 */
	public void SetProfileAttr_Date(String name, String date)
	{
		if( mDisabled )
			return;

		Date realDate = ConvertStringToDate(date);
		if( realDate != null )
		{
			Localytics.setProfileAttribute(name, date);
		}
	}
	
	/**
	 * Drops unparsable strings. For example, "01-02-2020" and "bad" send a single Date, and
	 * nothing is sent when none parse.
	 */
	public void SetProfileAttr_DateArray(String name, String[] dates)
	{
		if( mDisabled )
			return;

		if( dates.length == 0 )
			return;

		List<Date> dateArray = new ArrayList<Date>();
		for( String date: dates )
		{
			Date realDate = ConvertStringToDate(date);
			if( realDate != null )
			{
				dateArray.add(realDate);
			}
		}
		
		if( !dateArray.isEmpty() )
		{
			Localytics.setProfileAttribute(name, dateArray.toArray(new Date[dateArray.size()]));
		}
	}
	
	public void SetProfileAttr_Int(String name, int value)
	{
		if( mDisabled )
			return;

		Localytics.setProfileAttribute(name, value);
	}
	
	public void SetProfileAttr_String(String name, String value)
	{
		if( mDisabled )
			return;

		Localytics.setProfileAttribute(name, value);
	}
	
	public void SetProfileAttr_StringArray(String name, String[] value)
	{
		if( mDisabled )
			return;

		Localytics.setProfileAttribute(name, value);
	}

	public void onNewIntent(Activity activity, Intent intent)
	{
		if( mDisabled )
			return;

		Localytics.onNewIntent(activity, intent);
	}

	/**
	 * Returns false while disabled, otherwise the SDK's answer.
	 */
	public boolean handleFirebaseMessage(Map<String, String> pushMsgData)
	{
		if( mDisabled )
			return false;
		
		return Localytics.handleFirebaseMessage(pushMsgData);
	}
	
	public void setPushRegistrationId(String regID)
	{
		if( mDisabled )
			return;

		Localytics.setPushRegistrationId(regID);
	}
}
