/*
 * Receives callbacks from the expansion-file downloader service for MainActivity. It logs
 * progress, links the service back to the activity's client stub once connected, and clears the
 * game's download-wait flag when the download completes.
 */
package com.prirorel.android;

import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public class BLObbDownloaderClient implements IDownloaderClient {
    MainActivity mMainActivity;

    public BLObbDownloaderClient(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        // The overall progress is given as a whole percent; for example, 250 of 1000 gives 250 *
        // 100 / 1000 = 25%.
        BLLogger.i("BLObbDownloaderClient", "Downloading: " + (int) (progress.mOverallProgress * 100.0F / progress.mOverallTotal) + "%");
    }

    @Override
    public void onServiceConnected(Messenger m) {
        // Builds a proxy for the service's Messenger and passes it the activity stub's Messenger,
        // which gives the service a channel for sending updates back to this client.
        DownloaderServiceMarshaller.CreateProxy(m).onClientUpdated(mMainActivity.downloader_client_stub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        BLLogger.i("BLObbDownloaderClient", "Download State: " + newState);

        // Only STATE_COMPLETED clears mWaitingForDownload. Every other state leaves the game waiting.
        if (newState == STATE_COMPLETED) {
            GameApp.self.mWaitingForDownload = false;
        }
    }
}
