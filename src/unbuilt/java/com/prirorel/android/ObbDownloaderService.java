/*
 * Runs the expansion-file download service. It supplies the public key, salt and alarm receiver
 * class to the base DownloaderService.
 */
package com.prirorel.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class ObbDownloaderService extends DownloaderService {

    /**
     * When the alarm fires, this receiver logs the intent and asks the marshaller to start
     * ObbDownloaderService if a download is still needed.
     */
    public static class ObbAlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BLLogger.i("ObbAlarmReceiver", String.format("(Intent.action('%s').class('%s').component('%s'))",
                    intent.getAction(), intent.getClass().getName(), intent.getComponent().toString()));
            try {
                DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, ObbDownloaderService.class);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getPublicKey() {
        return Consts.BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        // The salt is a fixed 20-byte sequence, and each call returns a new array.
        return new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
    }

    @Override
    public String getAlarmReceiverClassName() {
        // Points the base service's alarm at the nested receiver above, so that receiver is what
        // gets the restart broadcasts.
        return ObbAlarmReceiver.class.getName();
    }
}
