package com.prirorel.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.ArrayList;

public class NotificationReceiver extends Service {
	private static final String LogTag = "NotificationReceiver";
	private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;
	
    // Handler that receives messages from the thread
    public final class ServiceHandler extends Handler {
    	Context mContext;
        public ServiceHandler(Looper looper, Context context) {
            super(looper);
            mContext = context;
        }
        
        /**
         * On Android O and later, briefly enters the foreground with an empty notification and
         * removes it at once. Paths that show nothing call this.
         */
        public void StartStopForeground() {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	        	Notification notification = BLNotificationManager.CreateEmptyNotification(mContext);
	        	startForeground(1000, notification);
	        	stopForeground(STOP_FOREGROUND_REMOVE);
        	}
        }
        
        @Override
        public void handleMessage(Message msg) {
        	// The extras must not be null. A missing "ID" or "fireTime" reads as 0.
        	final Intent intent = (Intent)msg.obj;
        	final BaseBundle extras = intent.getExtras();
        	final int notif_id = extras.getInt("ID");
        	final long fire_time = extras.getLong("fireTime");
        	
        	BLLogger.i(LogTag, "handleMessage notif_id = "+notif_id+" fire_time = "+fire_time);
        	// A notification is posted only when there is no activity or it is not visible.
        	// Otherwise the pending notification is removed.
        	if (MainActivity.mSingleton == null || !GameApp.self.isActivityVisible()) {
        		ArrayList<BLNotificationObject> objs = BLNotificationManager.CreateNotificationObject(mContext, notif_id, fire_time);
				if (objs.isEmpty()) {
        			StartStopForeground();
				}
				
    			for (BLNotificationObject nobj : objs) {
    				if (nobj != null) {
    					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    						// startForeground rejects id 0, so an id of 0 is posted as 1.
    						// DETACH keeps the notification on screen after the service leaves the
    						// foreground.
    						startForeground(nobj.mNotificationID + 1, nobj.mNotification);
    						stopForeground(STOP_FOREGROUND_DETACH);
    					} else {
    						NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    						mNotificationManager.notify(nobj.mNotificationID, nobj.mNotification);
    					}
    				} else {
    					BLLogger.w(LogTag, "handleMessage notifation not found");
        				StartStopForeground();
    				}
    			}
        	} else {
        		BLNotificationManager.RemoveNotif(notif_id, MainActivity.mSingleton);
        		StartStopForeground();
        	}
        	
        	// Stop the service using the startId, so that we don't stop
            // the service in the middle of handling another job
            stopSelf(msg.arg1);
        }
    }

    @Override
    public void onCreate() {
    	BLLogger.i(LogTag, "onCreate");
        // A single background-priority thread handles one start request at a time, in arrival
        // order.
        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        // Get the HandlerThread's Looper and use it for our Handler 
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
	        // For each start request, send a message to start a job and deliver the
	        // start ID so we know which request we're stopping when we finish the job
	        Message msg = mServiceHandler.obtainMessage();
	        msg.arg1 = startId;
	        msg.obj = intent;
	        mServiceHandler.sendMessage(msg);
		} else {
			// A null intent carries no job, so that start id is stopped at once.
			stopSelf(startId);
		}
        
        // If we get killed, don't restart until new start requests arrive
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }
    
    @Override
    public void onDestroy() {
    	BLLogger.i(LogTag, "onDestroy");
    	mServiceLooper.quit();
    }
}
