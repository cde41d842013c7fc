/*
 * Handles the Play install-referrer broadcast in two steps. First, the utm_source value from the
 * referrer is written to a private SharedPreferences file on the calling thread. Then a new thread
 * looks up every other receiver in this package declared for the same action and calls its
 * onReceive directly with the same intent, so several receivers can share one broadcast.
 */
package com.prirorel.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.BaseBundle;

import java.util.List;

/**
  * Saves the utm_source value of the install referrer and forwards the
  * 'com.android.vending.INSTALL_REFERRER' broadcast to the app's other receivers of it.
 */
public class BLMultipleInstallReferrerReceiver extends BroadcastReceiver
{
	/**
	 * Parse the referrer String and save the utm_source field.
	 *
	 * @param context the android context.
	 * @param intent the intent which will contain the referrer String.
	 */
	private void parse( Context context, Intent intent )
	{
		// With no extras or no referrer, nothing is saved, but onReceive still goes on to forward
		// the intent.
		BaseBundle extras = intent.getExtras();
		if( extras == null ) {
			return;
		}
		
		String referrer = extras.getString("referrer");
		if( referrer == null ) {
			return;
		}
		
		final String megaId  = "utm_source";
		// The referrer is split on "&", and the first utm_source pair wins. For example,
		// "utm_source=abc&utm_medium=x" saves "abc". The value is stored as it appears, without
		// URL-decoding.
		final String[] refL = referrer.split("&");
		for( String nv : refL ) {
			if( nv.startsWith( megaId+"=") ) {
				final String utm_source_Value = nv.substring(megaId.length()+1);
				if( utm_source_Value != null ) {
					final SharedPreferences.Editor edit = context.getSharedPreferences( Consts.INSTALL_REFERRER_PREF, Context.MODE_PRIVATE ).edit();
					// Clearing first removes every other key in that preferences file, so it only
					// ever holds the latest utm_source. apply writes asynchronously.
					edit.clear();
					edit.putString( megaId, utm_source_Value );
					BLLogger.e("BLMultipleInstallReferrerReceiver",megaId+"="+utm_source_Value);
					edit.apply();
				}
				return;
			}
		}
	}
	
	@Override
	public void onReceive( final Context context, final Intent intent )
	{
		// save values to preferences
		BLLogger.i("BLMultipleInstallReferrerReceiver","onReceive");
		parse( context, intent );
		
		// Passes this class's name so the forwarding loop skips this receiver.
		final Thread backgroundThread = new Thread( new BackgroundThread( context, intent, BLMultipleInstallReferrerReceiver.this.getClass().getName() ) );
		backgroundThread.start();
	}
	
	/**
	 * Find any other receivers on this app and trigger them.
	 * They will get their onReceive() call in an alternative thread.
	 */
	public class BackgroundThread implements Runnable
	{
		private static final String TAG = "BLMultipleInstallReferrerReceiver";
		
	    private Context mContext;
	    private Intent mIntent;
	    private String mOurReceiverClassName;
		
		public BackgroundThread( Context context, Intent intent, String receiverClassName )
		{
			mContext = context;
			mIntent = intent;
			mOurReceiverClassName = receiverClassName;
		}
		
		@Override
		public void run()
		{
        	final Intent query = new Intent("com.android.vending.INSTALL_REFERRER");
        	final List<ResolveInfo> receivers = mContext.getPackageManager().queryBroadcastReceivers( query, 0 );
        	for( ResolveInfo resolveInfo : receivers )
        	{
	            // Nothing is forwarded unless the received intent carries the referrer action.
	            final String action = mIntent.getAction();
	            if( resolveInfo.activityInfo.packageName.equals(mContext.getPackageName()) && "com.android.vending.INSTALL_REFERRER".equals(action) )
	            {
	            	if( !mOurReceiverClassName.equals(resolveInfo.activityInfo.name) )
	            	{
	                	BLLogger.i( TAG, "trigger onReceive: class: "+resolveInfo.activityInfo.name );
	                	try {
	                		// Each target is created through its no-argument constructor and runs
	                		// on this background thread. Each call has its own catch, so one
	                		// failing receiver does not stop the rest.
	                		final BroadcastReceiver receiver =  (BroadcastReceiver)(Class.forName( resolveInfo.activityInfo.name ).newInstance());
	                		receiver.onReceive( mContext, mIntent );
	                	}
	                	catch( Throwable t ) {
	                		BLLogger.e( TAG, "error in BroadcastReceiver "+resolveInfo.activityInfo.name+" "+t.getMessage() );
	                		t.printStackTrace();
	                	}
	            	}
	            }
	        }
		}
    }
}
