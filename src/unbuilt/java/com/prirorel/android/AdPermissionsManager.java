/*
 * Asks the user for write access to external storage, explaining the request in dialogs built from
 * localized strings, and reports the outcome to MainActivity.mSingleton as granted, denied or
 * cancelled. RequestAdsPermissions moves the work onto the UI thread. SyncRequestAdsPermissions
 * may first show an explanatory dialog, then DoPermissionsRequest marks a request as pending and
 * asks the system. The activity passes results back through HandleRequestPermissionsResult, or
 * through HandleActivityResult after a visit to the app's settings screen. Both lead into
 * HandlePermissionsRequestResult, which reads the two flags remembered from the request.
 */
package com.prirorel.android;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class AdPermissionsManager {
	/**
	 * Request code passed to ActivityCompat.requestPermissions; HandleRequestPermissionsResult
	 * accepts only results carrying it.
	 */
	private static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE	= 101;
	/**
	 * Request code for the app-settings screen opened from the "blocked" dialog;
	 * HandleActivityResult matches on it.
	 */
	private static int REQUEST_PERMISSION_SETTING				= 10801;
	/**
	 * Set when a system request is sent and cleared when its result arrives, so results this class
	 * did not ask for are ignored.
	 */
	private boolean	mWriteExtStorageRequestPending		= false;
	/**
	 * Whether the detailed explanation was shown before the request;
	 * HandlePermissionsRequestResult uses it to choose its follow-up dialog.
	 */
	private boolean mShouldShowRequestPermissionRationale = false;


	/**
	 * Returns false unconditionally, so both result handlers pass true as the grant flag.
	 */
	public boolean ShouldRequestAdsPermissions() {
		return false;
	}



	public void RequestAdsPermissions() {
		// Dialogs and permission requests must be started on the main thread, so calls from any
		// other thread are posted to the activity's UI thread.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			Log.i(Consts.LogTag, "Debug: Run on This Thread SyncRequestAdsPermissions");
			SyncRequestAdsPermissions();
		} else {
			Log.i(Consts.LogTag, "Debug: Run on Ui Thread SyncRequestAdsPermissions");
			MainActivity.mSingleton.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.i(Consts.LogTag, "Debug: Running SyncRequestAdsPermissions");
					SyncRequestAdsPermissions();
				}
			});
		}
	}

	private void SyncRequestAdsPermissions() {
		// Stored rather than only tested, because the result handler later needs to know whether
		// this dialog was shown.
		mShouldShowRequestPermissionRationale = ShouldShowRequestPermissionRationale();
		if (mShouldShowRequestPermissionRationale) {
			AlertDialog dialog = new AlertDialog.Builder(MainActivity.mSingleton)
					.setTitle(NativeEngine.GetLocalizedString("ads_permissions_storage_detailed_title"))
					.setMessage(NativeEngine.GetLocalizedString("ads_permissions_storage_detailed_message"))
					.setPositiveButton(NativeEngine.GetLocalizedString("ads_permissions_storage_detailed_ok"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DoPermissionsRequest();
						}
					})
					.setNegativeButton(NativeEngine.GetLocalizedString("ads_permissions_storage_detailed_cancel"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MainActivity.mSingleton.HandleAdPermissionsRequestCancelled();
						}
					})
					.create();
			// Fires only when the dialog is cancelled without a button, by Back or a touch outside.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					MainActivity.mSingleton.HandleAdPermissionsRequestCancelled();
				}
			});
			dialog.show();
		} else {
			// With no explanation due, the system prompt is shown directly.
			DoPermissionsRequest();
		}
	}



	/**
	 * Only the return from the settings screen is handled here; the result code and data are not
	 * read.
	 */
	public void HandleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PERMISSION_SETTING) {
			HandlePermissionsRequestResult(!ShouldRequestAdsPermissions());
		}
	}



	public boolean HandleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean wasHandled = false;

		if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
			// A result with the right code but no pending request is reported as not handled.
			if (!mWriteExtStorageRequestPending) {
				return wasHandled;
			}

			if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
				mWriteExtStorageRequestPending = false;
			}

			if (!mWriteExtStorageRequestPending) {
				HandlePermissionsRequestResult(!ShouldRequestAdsPermissions());
			}

			// Returns true so the caller knows this result was handled here.
			wasHandled = true;
		}

		return wasHandled;
	}



	private void DoPermissionsRequest() {
		// If the permission is already held, no request is sent and none of the MainActivity
		// handlers is called.
		if (!HasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			mWriteExtStorageRequestPending |= true;
			ActivityCompat.requestPermissions(MainActivity.mSingleton, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
		}
	}



	private boolean HasPermission(String permission) {
		return (ContextCompat.checkSelfPermission(MainActivity.mSingleton, permission) == PackageManager.PERMISSION_GRANTED);
	}



	/**
	 * Asks the system whether an explanation should be shown; this is only checked while the
	 * permission is missing, so a granted permission always yields false.
	 */
	private boolean ShouldShowRequestPermissionRationale() {
		boolean showRationale = false;

		if (!HasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.mSingleton, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		return showRationale;
	}



	private void HandlePermissionsRequestResult(boolean granted) {
		if (granted) {
			MainActivity.mSingleton.HandleAdPermissionsGranted();
		} else {
			// On denial, if an explanation was shown before the request or the system still wants
			// one now, the user can be asked again later. Otherwise the system offers no
			// rationale, as after "don't ask again", and the only route left is the settings
			// screen.
			if (mShouldShowRequestPermissionRationale || ShouldShowRequestPermissionRationale()) {
				// The short notice is shown only if the detailed dialog was not already shown
				// before this request.
				if (!mShouldShowRequestPermissionRationale) {
					AlertDialog dialog = new AlertDialog.Builder(MainActivity.mSingleton)
							.setMessage(NativeEngine.GetLocalizedString("ads_permissions_storage_brief_message"))
							.setPositiveButton(NativeEngine.GetLocalizedString("ads_permissions_storage_brief_ok"), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							})
							.create();
					dialog.show();
				}
				// Denial is reported right away and does not wait for the notice's button.
				MainActivity.mSingleton.HandleAdPermissionsDenied();
			} else {
				AlertDialog dialog = new AlertDialog.Builder(MainActivity.mSingleton)
						.setTitle(NativeEngine.GetLocalizedString("ads_permissions_storage_blocked_title"))
						.setMessage(NativeEngine.GetLocalizedString("ads_permissions_storage_blocked_message"))
						.setPositiveButton(NativeEngine.GetLocalizedString("ads_permissions_storage_blocked_ok"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.fromParts("package", MainActivity.mSingleton.mPackageName, null);
								intent.setData(uri);
								// The activity's result for this request code comes back through
								// HandleActivityResult.
								MainActivity.mSingleton.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
							}
						})
						.setNegativeButton(NativeEngine.GetLocalizedString("ads_permissions_storage_blocked_cancel"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								MainActivity.mSingleton.HandleAdPermissionsRequestCancelled();
							}
						})
						.create();
				// Only a cancel without a button reports here; the settings return reports itself.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						MainActivity.mSingleton.HandleAdPermissionsRequestCancelled();
					}
				});
				dialog.show();
			}
		}
	}

}
