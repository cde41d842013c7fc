/*
 * Holds integer identifiers for the app's Android resources, grouped by resource kind into nested
 * holder classes. The fields store only identifiers, not the resource data itself. Within each
 * holder, every value shares its top two bytes, and only the low bytes tell entries apart. That
 * shared prefix differs from holder to holder, so no two fields anywhere in the class have the
 * same value.
 */
package com.prirorel.android;

public final class Resources {
	/**
	 * The private constructor stops instantiation, so the class serves only as a namespace for its
	 * nested holders; each holder blocks instantiation the same way.
	 */
	private Resources() {}
	public static final class array {
		private array() {}
		/**
		 * These fields are static but not final, so their values are not compile-time constants
		 * and cannot be used as case labels in a switch statement.
		 */
		public static int com_google_firebase_crashlytics_build_ids_arch = 0x7f030000;
		public static int com_google_firebase_crashlytics_build_ids_build_id = 0x7f030001;
		public static int com_google_firebase_crashlytics_build_ids_lib = 0x7f030002;
	}
	public static final class bool {
		private bool() {}
		/**
		 * Each field names a boolean resource; the flag's true or false value must be read through
		 * the platform resources API, not from this int.
		 */
		public static int ll_fcm_push_services_enabled = 0x7f05000b;
		public static int ll_places_background_service_enabled = 0x7f05000f;
		public static int ll_places_enabled = 0x7f050010;
		public static int ll_push_tracking_activity_enabled = 0x7f050011;
		public static int ll_referral_receiver_enabled = 0x7f050012;
    }
	public static final class drawable {
		private drawable() {}
		/**
		 * drawable.button and id.button share a name but not a value (0x7f080128 versus
		 * 0x7f0a00aa), so the enclosing holder decides which resource a reference means.
		 */
		public static int button = 0x7f080128;
		public static int ic_launcher = 0x7f0801da;
		public static int ic_launcher_background = 0x7f0801db;
		public static int ic_lollipop_notif = 0x7f0801dc;
		public static int nofit_important_no_scale = 0x7f08029d;
		public static int notif_important_bg = 0x7f08029e;
    }
	public static final class id {
		private id() {}
		/**
		 * Identifiers for views; notif_layout here is 0x7f0a0319, while layout.notif_layout is
		 * 0x7f0d013c, so the two must not be swapped.
		 */
		public static int button = 0x7f0a00aa;
		public static int child_layout = 0x7f0a00b7;
		public static int content_layout = 0x7f0a00d2;
		public static int image = 0x7f0a0159;
		public static int image_no_scale = 0x7f0a015b;
		public static int msg_layout = 0x7f0a030d;
		public static int notif_layout = 0x7f0a0319;
		public static int text = 0x7f0a0371;
		public static int title = 0x7f0a0378;
    }
	public static final class integer {
		private integer() {}
		/**
		 * Each field is an identifier, not the integer itself: com_vk_sdk_AppId holds 0x7f0b0007
		 * whatever the configured number is.
		 */
		public static int com_vk_sdk_AppId = 0x7f0b0007;
		public static int ll_default_places_channel_priority = 0x7f0b0015;
		public static int ll_default_push_channel_priority = 0x7f0b0016;
		public static int ll_session_timeout_seconds = 0x7f0b0020;
		public static int max_steck = 0x7f0b0022;
    }
	public static final class layout {
		private layout() {}
		public static int notif_layout = 0x7f0d013c;
		public static int notif_layout_button = 0x7f0d013d;
		public static int notif_layout_singleline = 0x7f0d013e;
    }
	public static final class mipmap {
		private mipmap() {}
		/**
		 * mipmap.ic_launcher (0x7f0f0000) is a different resource from drawable.ic_launcher
		 * (0x7f0801da), despite the shared name.
		 */
		public static int ic_launcher = 0x7f0f0000;
		public static int ic_launcher_background = 0x7f0f0001;
		public static int ic_launcher_foreground = 0x7f0f0002;
		public static int ic_launcher_round = 0x7f0f0003;
    }
	public static final class raw {
		private raw() {}
		/**
		 * Identifiers of raw files such as notification sounds, passed by id; names are kept
		 * exactly as spelled.
		 */
		public static int notification = 0x7f110006;
		public static int notification_building_finished = 0x7f110007;
		public static int notification_craft_finished = 0x7f110008;
		public static int notification_disneyland_finished = 0x7f110009;
		public static int notification_exploring_finished = 0x7f11000a;
		public static int notification_offer = 0x7f11000b;
		public static int notification_railway = 0x7f11000c;
		public static int notification_tool = 0x7f11000d;
		public static int sfx_notification_caravan_arrived = 0x7f110011;
		public static int sfx_notifications_caravan_leaves = 0x7f110012;
		public static int sfx_notifications_harvest_ripe = 0x7f110013;
		public static int sfx_notifications_monster_defeat = 0x7f110014;
		public static int sfx_notifications_production_complited = 0x7f110015;
		public static int sfx_notifications_ship_arrived = 0x7f110016;
		public static int sfx_notifications_treasure_find = 0x7f110017;
    }
	public static final class string {
		private string() {}
		/**
		 * Only identifiers of the keys, tokens and URLs are kept here; the strings themselves live
		 * in the resource table.
		 */
		public static int admob_app_id = 0x7f12001c;
		public static int app_id = 0x7f12001e;
		public static int app_name = 0x7f12001f;
		public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f12006a;
		public static int facebook_app_id = 0x7f1200e7;
		public static int facebook_client_token = 0x7f1200e8;
		public static int firebase_database_url = 0x7f1200f0;
		public static int gcm_defaultSenderId = 0x7f1200f3;
		public static int google_api_key = 0x7f1200f6;
		public static int google_app_id = 0x7f1200f7;
		public static int google_crash_reporting_api_key = 0x7f1200f8;
		public static int google_storage_bucket = 0x7f1200f9;
		public static int ll_app_key = 0x7f120109;
		public static int ll_default_places_channel_description = 0x7f12010a;
		public static int ll_default_places_channel_id = 0x7f12010b;
		public static int ll_default_places_channel_name = 0x7f12010c;
		public static int ll_default_push_channel_description = 0x7f12010d;
		public static int ll_default_push_channel_id = 0x7f12010e;
		public static int ll_default_push_channel_name = 0x7f12010f;
		public static int localytics_app_key = 0x7f120119;
		public static int project_id = 0x7f120165;
    }
	public static final class style {
		private style() {}
		public static int Theme_AppCompat_Light_NoActionBar_FullScreen = 0x7f13016f;
    }
	public static final class xml {
		private xml() {}
		/**
		 * Identifiers of XML resource files.
		 */
		public static int app_tracker = 0x7f150001;
		public static int global_tracker = 0x7f150004;
		public static int network_security_config = 0x7f150006;
    }
}
