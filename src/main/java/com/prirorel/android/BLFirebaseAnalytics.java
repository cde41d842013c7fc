/*
 * Collects string key/value attributes, then sends them as the parameters of one named Firebase
 * Analytics event and empties them; it also forwards user properties and the user id. Init must
 * run first, because every sending method reads the analytics instance that Init sets.
 */
package com.prirorel.android;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class BLFirebaseAnalytics
{
	
	private FirebaseAnalytics mFirebaseAnalytics;
	
	
	// -- attribute list for pass to analytics events. Key/Values for current event
	private Map<String, String>	 mAttributes = new HashMap<String, String>();
	
	public void SetAttribute (String key, String value)
	{
		mAttributes.put (key, value);
	}
	
	public void Init (MainActivity activity)
	{
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
		
	}
	
	public void SendEvent (String event)
	{
		Bundle params = new Bundle ();
		for (Map.Entry<String, String> attr : mAttributes.entrySet ())
		{
			params.putString (attr.getKey(), attr.getValue());
		}
		mFirebaseAnalytics.recorder.logEvent(event, params);
		
		
		// Clearing after each send keeps this event's attributes out of the next event.
		CleanupAttributs ();
	}
		
	public void CleanupAttributs ()
	{
		mAttributes.clear ();
	}
		
	public void SetProperty (String key, String value)
	{
		mFirebaseAnalytics.recorder.setUserProperty(key, value);
		
	}
	
	public void SetUserId (String id)
	{
		mFirebaseAnalytics.recorder.setUserId(id);
	}
}
