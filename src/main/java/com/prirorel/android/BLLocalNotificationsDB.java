/*
 * Keeps the app's scheduled local-notification entries in an in-memory list backed by a private
 * JSON file. A single instance is built on first getInstance, which reads the whole file once.
 * After that, the synchronized methods work on the list only, and nothing reaches disk until
 * Commit rewrites the whole file. So the usual order is getInstance, then Set or Remove calls,
 * then Commit. All reads and writes of the list take the instance lock, so callers on different
 * threads see one consistent list.
 */
package com.prirorel.android;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BLLocalNotificationsDB 
{
	/**
	 * File inside the app's private files directory, holding one root object whose "notifs" array
	 * has one object per entry.
	 */
	private static final String mDatabaseName = "notifs_db.json";
	/**
	 * Created lazily by getInstance and kept for the life of the process, so the Context given on
	 * the first call is the one used for all file access.
	 */
	private static BLLocalNotificationsDB mInstance = null;
	
	/**
	 * The working copy of all entries, changed only under the instance lock and written out only
	 * by Commit.
	 */
	private final ArrayList<BLNotificationEntry> mEtriesList = new ArrayList<BLNotificationEntry>();
	private final Context mContext;
	
	/**
	 * Uses explicit comparisons rather than subtracting two longs, so times far apart still order
	 * correctly. For example, 1000 against 5000 gives -1, so the earlier entry sorts first.
	 */
	public static Comparator<BLNotificationEntry> NotificationComparator_TimeASC = new Comparator<BLNotificationEntry>() {
		public int compare(BLNotificationEntry e1, BLNotificationEntry e2) {
			if( e1.mFireTime > e2.mFireTime )
				return 1;
			else if( e1.mFireTime < e2.mFireTime )
				return -1;
			return 0;
		}
	};
	/**
	 * Mirror of the ascending time order. For example, 1000 against 5000 gives 1, so the later
	 * entry sorts first.
	 */
	public static Comparator<BLNotificationEntry> NotificationComparator_TimeDESC = new Comparator<BLNotificationEntry>() {
		public int compare(BLNotificationEntry e1, BLNotificationEntry e2) {
			if( e1.mFireTime > e2.mFireTime )
				return -1;
			else if( e1.mFireTime < e2.mFireTime )
				return 1;
			return 0;
		}
	};
	/**
	 * Orders by importance, lowest first. For example, 2 against 5 gives -3, so the entry with 2
	 * comes first.
	 */
	public static Comparator<BLNotificationEntry> NotificationComparator_ImportanceASC = new Comparator<BLNotificationEntry>() {
		public int compare(BLNotificationEntry e1, BLNotificationEntry e2) {
			return e1.mImportance - e2.mImportance;
		}
	};
	public static Comparator<BLNotificationEntry> NotificationComparator_ImportanceDESC = new Comparator<BLNotificationEntry>() {
		public int compare(BLNotificationEntry e1, BLNotificationEntry e2) {
			return e2.mImportance - e1.mImportance;
		}
	};
	
	/**
	 * File.length is 0 for a missing file, so a missing file and an empty file both give false.
	 */
	public static boolean DatabaseFileExists(Context context)
	{
		File file = context.getFileStreamPath(mDatabaseName);
		long fileSize = file.length();
		
		return (fileSize > 0);
	}
	
	/**
	 * Private, so instances come only from getInstance, and building one always loads the file
	 * first.
	 */
	private BLLocalNotificationsDB(Context context)
	{
		mContext = context;
		LoadDatabase();
	}
	
	// Вернуть все нотификации в массиве BLNotificationEntry.
	public synchronized ArrayList<BLNotificationEntry> GetAllNotification() {

		// Returns a new list so callers can sort or iterate without holding the lock. The entry
		// objects are the stored ones, so editing them changes the in-memory data.
		final ArrayList<BLNotificationEntry> list = new ArrayList<BLNotificationEntry>();
		list.addAll( mEtriesList );

		return list;

	}
	
	/**
	 * The only way changes reach disk: Set and Remove calls are lost on restart unless Commit
	 * follows them. A write failure is only logged.
	 */
	public synchronized void Commit()
	{
		SaveDatabase();
	}
	
	private boolean LoadDatabase()
	{
		// Clearing first means a missing file leaves an empty list. If parsing fails partway, the
		// entries read before the error stay in the list.
		mEtriesList.clear();
		
		try {
			FileInputStream inputStream = null;
			// When no file exists the stream stays null and the method reports success with no
			// entries.
			if( mContext.getFileStreamPath(mDatabaseName).exists() ) 
				inputStream = mContext.openFileInput(mDatabaseName);

			if( inputStream == null ) 
				return true;
			
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();  
			String receiveString = "";
			// readLine drops line breaks and the lines are joined without a separator, which
			// matches the single-line text that root.toString() writes.
			while ( (receiveString = bufferedReader.readLine()) != null ) {  
				stringBuilder.append( receiveString );
			}
			inputStream.close(); 
			
			String content = stringBuilder.toString();
			// Numbers are read with throwing getters, so one missing or mistyped key aborts the
			// load and reaches the catch. Text is read with optString, as JSONObject.put drops the
			// key of a null field on save: a missing text key loads as null again.
			JSONObject json = new JSONObject( content );
			
			JSONArray jarr = json.getJSONArray("notifs");
			
	        for (int i = 0; i < jarr.length(); i++) {
	            JSONObject obj = jarr.getJSONObject(i);
	            
	            BLNotificationEntry entry = new BLNotificationEntry();
	            entry.mID = obj.getInt("id");
				entry.mName = obj.optString("name", null);
				entry.mUniqueId = obj.getInt("uniqueID");
				entry.mMessage = obj.optString("message", null);
				entry.mFireTime = obj.getLong("time");
				entry.mTitle = obj.optString("title", null);
				
				entry.mSoundID = obj.optString("soundID", null);
				entry.mBackgroundID = obj.optString("bg", null);
				entry.mBackgroundNoScaleID = obj.optString("bgNoScale", null);
				entry.mScrollTarget = obj.optString("target", null);
				entry.mButtonTextID = obj.optString("btnTxt", null);
				
				entry.mGroupID = obj.getInt("groupID");
				entry.mImportance = obj.getInt("importance");
				mEtriesList.add(entry);
	        }
		}
		catch ( Exception ex ) {
			// The constructor ignores this false, so a failed load still yields a usable instance.
			BLLogger.e( "BLNotificationManager", "error read database content: "+ex.toString() );
			return false;
		}
		
		return true;
	}
	
	private boolean SaveDatabase()
	{
		try 
		{
			// Key names must match those in LoadDatabase exactly, or saved entries will fail to
			// load next time.
			JSONObject root = new JSONObject();
			JSONArray jarr = new JSONArray();
			for( BLNotificationEntry entry: mEtriesList ) 
			{
				JSONObject obj = new JSONObject();
				obj.put("id", entry.mID);
				obj.put("name", entry.mName);
				obj.put("uniqueID", entry.mUniqueId);
				obj.put("message", entry.mMessage);
				obj.put("time", entry.mFireTime);
				obj.put("title", entry.mTitle);
				
				obj.put("soundID", entry.mSoundID);
				obj.put("bg", entry.mBackgroundID);
				obj.put("bgNoScale", entry.mBackgroundNoScaleID);
				obj.put("target", entry.mScrollTarget);
				obj.put("btnTxt", entry.mButtonTextID);
				
				obj.put("groupID", entry.mGroupID);
				obj.put("importance", entry.mImportance);
				jarr.put(obj);
			}
			root.put("notifs", jarr);
			
			String content = root.toString();
			
			// MODE_PRIVATE replaces the whole file. The writer and the loading reader both use the
			// platform default charset.
			FileOutputStream fos = mContext.openFileOutput(mDatabaseName, Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			osw.write(content);
			osw.flush();
			osw.close();
		}
		catch ( Exception ex ) 
		{
			BLLogger.e( "BLNotificationManager", "error write database: "+ex.toString() );
			return false;
		}
		
		return true;
	}
	
	/**
	 * Matches on both id and exact fire time. Returns the stored entry itself, or null when
	 * nothing matches.
	 */
	public synchronized BLNotificationEntry FindNotification( int id, long dateTimeInSmallTicks  )
	{
		for( BLNotificationEntry entry: mEtriesList ) {
			if ( entry.mID == id && entry.mFireTime == dateTimeInSmallTicks )
				return entry;
		}
		return null;
	}
	
	// удалить уведомление из массива mEtriesList
	public synchronized boolean RemoveNotification( final int idNotification ) {
		// Removes only the first entry with that id and stops there. Removing through the iterator
		// avoids a ConcurrentModificationException.
		final Iterator<BLNotificationEntry> iter = mEtriesList.iterator();
	    while (iter.hasNext()) {	
	        if ( iter.next().mID == idNotification ) {
	            iter.remove();
	            return true;
	        }
	    }
	    return false;
	}
	
	// Удаление уведомлений старее указанной даты.
	public synchronized int RemoveOutdatedNotifications( long currTimeInSmallTicks ) {
		// Removes every entry, in any group, whose fire time is at or before the given time, and
		// returns how many went. For example, times 100, 200 and 300 checked at 200 remove two.
		int count = 0;
		final Iterator<BLNotificationEntry> iter = mEtriesList.iterator();
	    while (iter.hasNext()) {	
	        if ( iter.next().mFireTime <= currTimeInSmallTicks ) {
	            iter.remove();
	            count++;
	        }
	    }
	    
		return count;
	}
	
	/**
	 * Acts as insert or update keyed by mID. Fields are copied in both cases, so the caller's
	 * object is never stored and can be reused.
	 */
	public synchronized void SetNotification(BLNotificationEntry entry)
	{
		for( BLNotificationEntry existing: mEtriesList ) {
	        
			if ( existing.mID == entry.mID ) {
				existing.mName = entry.mName;
				existing.mUniqueId = entry.mUniqueId;
				existing.mMessage = entry.mMessage;
				existing.mSoundID = entry.mSoundID;
				existing.mFireTime = entry.mFireTime;
				existing.mGroupID = entry.mGroupID;
				existing.mBackgroundID = entry.mBackgroundID;
				existing.mBackgroundNoScaleID = entry.mBackgroundNoScaleID;
				existing.mScrollTarget = entry.mScrollTarget;
				existing.mButtonTextID = entry.mButtonTextID;
				existing.mImportance = entry.mImportance;
				existing.mTitle = entry.mTitle;
				return;
			}
		}
		
		// No entry had this id, so a separate copy is appended to the list.
		BLNotificationEntry new_entry = new BLNotificationEntry();
		new_entry.mID = entry.mID;
		new_entry.mName = entry.mName;
		new_entry.mUniqueId = entry.mUniqueId;
		new_entry.mMessage = entry.mMessage;
		new_entry.mFireTime = entry.mFireTime;
		new_entry.mTitle = entry.mTitle;
		new_entry.mSoundID = entry.mSoundID;
		new_entry.mBackgroundID = entry.mBackgroundID;
		new_entry.mBackgroundNoScaleID = entry.mBackgroundNoScaleID;
		new_entry.mScrollTarget = entry.mScrollTarget;
		new_entry.mButtonTextID = entry.mButtonTextID;
		new_entry.mGroupID = entry.mGroupID;
		new_entry.mImportance = entry.mImportance;
		mEtriesList.add( new_entry );
		
		return;
	}
	
	/**
	 * Synchronized on the class, which is a different lock from the instance methods' lock. The
	 * context argument is ignored once the instance exists.
	 */
	public static synchronized BLLocalNotificationsDB getInstance(Context context)
	{
		if( mInstance == null )
			mInstance = new BLLocalNotificationsDB(context);
		
		return mInstance;
	}
	
	/**
	 * Logs each entry's main fields at debug level.
	 */
	public synchronized void DebugDumpNotifications()
	{
		for( BLNotificationEntry entry: mEtriesList ) {
			BLLogger.d( "BLNotificationManager", "id="+entry.mID+" name='"+entry.mName+"' msg='"+entry.mMessage+"' time="+BLNotificationManager.DateAsStr(entry.mFireTime)+" group="+entry.mGroupID );
		}
	}
	
	/**
	 * Uses a strict comparison, unlike the removal methods. An entry whose time equals the current
	 * time is not returned here but is removed by RemoveOutdatedNotifications. Returned entries
	 * are the stored objects.
	 */
	public synchronized ArrayList<BLNotificationEntry> GetOutdatedNotifications( int groupID, long currTimeInSmallTicks ) 
	{
		final ArrayList<BLNotificationEntry> answer = new ArrayList<BLNotificationEntry>();
		for( BLNotificationEntry entry: mEtriesList )
		{
			if ( entry.mGroupID == groupID )
				if ( entry.mFireTime < currTimeInSmallTicks )
					answer.add( entry );
		}
		return answer;
	}
	
	/**
	 * Same as the single-argument removal but limited to one group. For example, with group 3 and
	 * time 200, an entry of group 4 at time 100 stays.
	 */
	public synchronized int RemoveOutdatedNotifications( long currTimeInSmallTicks, int groupID )
	{
		int count = 0;
		final Iterator<BLNotificationEntry> iter = mEtriesList.iterator();
	    while (iter.hasNext()) {	
	    	final BLNotificationEntry entry = iter.next();
	    	if ( entry.mFireTime <= currTimeInSmallTicks && entry.mGroupID == groupID ) {
	            iter.remove();
	            count++;
	        }
	    }
	    
		return count;
	}
}
