/*
 * In dev builds only, sends debug text by HTTP POST to a fixed host, prefixed with a per-install
 * client id. Init blocks its caller until DetectClientId has read the id from a file in the
 * preferences folder or registered a new one. Log blocks until its worker thread has posted the
 * message. Both hand work to another thread while holding the shared static lock and then wait on
 * its condition, so the worker cannot signal before the waiter is waiting.
 */
package com.prirorel.android;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SimpleDbgEventReporter {
	static final Lock mLock = new ReentrantLock();
	static final Condition mCond = mLock.newCondition();
	static boolean mClientIdDetected = false;
	static String mClientId = "";
	static String mHost;

	/**
	 * Writes params in UTF-8 as the raw request body, then joins the response lines without
	 * separators; any exception is printed and an empty string is returned. The connection is
	 * disconnected either way.
	 */
	public static String DoHttpRequest(String url, String params) {
		HttpURLConnection con = null;
		try {
			URL obj = new URL(url);
			con = (HttpURLConnection) obj.openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			DataOutputStream wr = new DataOutputStream(con.getOutputStream());
			wr.write(params.getBytes("UTF-8"));
			wr.flush();
			wr.close();
			con.getResponseCode();
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
			StringBuffer response = new StringBuffer();
			while ((inputLine = in.readLine()) != null) response.append(inputLine);
			in.close();
			return response.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) con.disconnect();
		}
		return "";
	}

	public static void Init(){
		if (!Consts.DEV_BUILD) return;
		mHost = "http://debug-events.example:28082";
		// The lock is taken before the task starts, so the task blocks on lock() until await
		// releases it, and its signal is never lost.
		mLock.lock();
		new DetectClientId().execute();
		mCond.awaitUninterruptibly();
		mLock.unlock();
	}

	public static class SendTask extends AsyncTask<String, Void, Void> {
		String mUrl;
		String mMsg;
		private Exception exception;
		public SendTask(String url, String msg) {
			mUrl = url;
			mMsg = msg;
		}
		@Override
		public Void doInBackground(String ... n) {
			mLock.lock();
			try {
				DoHttpRequest(mUrl, mMsg);
			} catch (Exception e) {}
			mCond.signal();
			mLock.unlock();
			return null;
		}
	}

	public static void Log(String msg) {
		// Messages are dropped silently until a client id has been detected.
		if (!Consts.DEV_BUILD || !mClientIdDetected) return;
		mLock.lock();
		final String fmsg = msg;
		Runnable run = new Runnable() {
			public void run() {
				mLock.lock();
				try {
					DoHttpRequest(mHost + "/msg", mClientId + " " + fmsg);
				} catch (Exception e) {}
				mCond.signal();
				mLock.unlock();
			}
		};
		Thread th = new Thread(run);
		th.start();
		mCond.awaitUninterruptibly();
		mLock.unlock();
	}

	/**
	 * Lines are joined with \n and the last line gets none, so a stream "a\nb\n" yields "a\nb".
	 */
	public static String convertStreamToString(InputStream is) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		boolean b = true;
		while ((line = reader.readLine()) != null) {
			if (b) b = false;
			else sb.append("\n");
			sb.append(line);
		}
		reader.close();
		return sb.toString();
	}

	public static String getStringFromFile(String filePath) throws Exception {
		File file = new File(filePath);
		FileInputStream fin = new FileInputStream(file);
		String ret = convertStreamToString(fin);
		fin.close();
		return ret;
	}

	public static class DetectClientId extends AsyncTask<Void, Void, Void> {
		@Override
		public Void doInBackground(Void... n) {
			mLock.lock();
			String clientIdPath = GameApp.self.mPreferencesPath + "/simple_event_client_id.txt";
			try {
				mClientId = getStringFromFile(clientIdPath);
				// An empty file counts as no id, which triggers registration below.
				mClientIdDetected = !mClientId.equals("");
			} catch (Exception e) {}
			if (!mClientIdDetected) {
				// The /reg response body becomes the id and is saved, so later launches read it
				// instead of registering again. A failed registration gives "": nothing is saved
				// and no id is detected.
				mClientId = DoHttpRequest(mHost + "/reg", "abc");
				if (!mClientId.equals("")) {
					try {
						File file = new File(clientIdPath);
						FileOutputStream fout = new FileOutputStream(file);
						fout.write(mClientId.getBytes());
						fout.flush();
						fout.close();
						mClientIdDetected = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			mCond.signal();
			mLock.unlock();
			return null;
		}
	}
}
