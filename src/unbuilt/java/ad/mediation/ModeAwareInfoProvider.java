/*
 * Acts as a multi-purpose listener whose shared data field means something different depending on
 * flag. With flag 0, getViewInfo reads a view's screen position into an int[2] buffer and returns
 * its rectangle as JSON; with any other flag it returns a zero rectangle marked with
 * noOutputDevice. parsePrivacyStandards builds a flag-2 instance whose data is a set of privacy
 * standard names, and onRequestFailed expects data to be an EventStore and saves a failed
 * request's events into it.
 */
package ad.mediation;

import android.app.UiModeManager;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import enums.EnumOrdinals;
import network.RequestError;

public final class ModeAwareInfoProvider implements ListenerInterface {
   public final int flag;
   public Object data;

   /**
    * Every flag except 2 gets a two-int buffer; flag 2 leaves data null for the caller to fill.
    */
   public ModeAwareInfoProvider(int flag) {
      this.flag = flag;
      switch(this.flag) {
      case 2:
         break;
      default:
         this.data = new int[2];
      }
   }

   public ModeAwareInfoProvider(Object data, int flag) {
      this.flag = flag;
      this.data = data;
   }

   public static ModeAwareInfoProvider parsePrivacyStandards(JSONObject config) throws JSONException {
      ModeAwareInfoProvider provider = new ModeAwareInfoProvider(2);
      // Starts from three default names and adds the configured ones, and the set merges
      // duplicates. For example ["coppa","gdpr"] gives four names, and a missing key or an empty
      // list keeps only the three defaults.
      HashSet standardNames = new HashSet();
      standardNames.add("us_privacy");
      standardNames.add("coppa");
      standardNames.add("lgpd");
      JSONArray standards = config.optJSONArray("privacyStandards");
      if (standards != null) {
         int length = standards.length();

         int i;
         for(i = 0; i < length; ++i) {
            standardNames.add(standards.getString(i));
         }
      }

      provider.data = standardNames;
      return provider;
   }

   public JSONObject getViewInfo(View view) {
      boolean noOutputDevice;
      switch(this.flag) {
      case 0:
         int[] location = (int[])this.data;
         JSONObject rect;
         if (view == null) {
            rect = RectJsonFactory.create(0, 0, 0, 0);
         } else {
            int width = view.getWidth();
            int height = view.getHeight();
            view.getLocationOnScreen(location);
            rect = RectJsonFactory.create(location[0], location[1], width, height);
         }

         return rect;
      default:
         JSONObject state = RectJsonFactory.create(0, 0, 0, 0);
         UiModeManager uiModeManager = AppContextHolder.uiModeManager;
         int modeType;
         int category;
         // The != UI_MODE_TYPE_NORMAL test is implied by == UI_MODE_TYPE_TELEVISION. Any other
         // mode, or a missing UiModeManager, gives category 2.
         if (uiModeManager != null && (modeType = uiModeManager.getCurrentModeType()) != Configuration.UI_MODE_TYPE_NORMAL && modeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            category = DeviceCategory.ctv;
         } else {
            category = 2;
         }
         switch (DeviceCategorySwitchMap.ordinalMap[EnumOrdinals.ordinal(category)]) {
         case 1:
            noOutputDevice = true;
            break;
         default:
            noOutputDevice = false;
         }

         try {
            state.put("noOutputDevice", noOutputDevice);
         } catch (JSONException e) {
            Log.e("OMIDLIB", "Error with setting output device status", e);
         }
         return state;
      }
   }

   public final void onRequestFailed(TrackingRequest request, RequestError error) {
      Logger.debug("Request " + request.endpoint + " failed!", null);
      JSONArray events = request.events;
      if (events != null) {
         EventStore store = (EventStore)this.data;

         // An event that lacks a field throws and ends the loop: events saved before it stay
         // saved, and later ones are skipped.
         try {
            Iterator iterator = AdHelper.toList(events).iterator();

            while(iterator.hasNext()) {
               JSONObject event = (JSONObject)iterator.next();
               // Each event is stored under its name followed by its timestamp, so "click" with 42
               // gives the key click42, and a later event with the same pair overwrites the
               // earlier copy.
               store.preferences.edit().putString(event.getString("event_name") + event.getLong("event_timestamp"), event.toString()).apply();
            }
         } catch (Exception e) {
            Logger.debug("cacheEventToTrackingRequestBodyAndSave error " + e, null);
         }
      }

   }

   public final void onSuccess(TrackingRequest request, JSONObject response) {
   }
}
