package com.prirorel.android;

public final class R {
    private R() {}
    public static final class array {
        private array() {}
        public static int com_google_firebase_crashlytics_build_ids_arch = 2130903040;
        public static int com_google_firebase_crashlytics_build_ids_build_id = 2130903041;
        public static int com_google_firebase_crashlytics_build_ids_lib = 2130903042;
    }
    public static final class bool {
        private bool() {}
        public static int ll_fcm_push_services_enabled = 2131034122;
        public static int ll_places_background_service_enabled = 2131034126;
        public static int ll_places_enabled = 2131034127;
        public static int ll_push_tracking_activity_enabled = 2131034128;
        public static int ll_referral_receiver_enabled = 2131034129;
    }
    public static final class drawable {
        private drawable() {}
        public static int button = 2131230912;
        public static int ic_launcher = 2131231100;
        public static int ic_launcher_background = 2131231101;
        public static int ic_lollipop_notif = 2131231102;
        public static int nofit_important_no_scale = 2131231363;
        public static int notif_important_bg = 2131231364;
    }
    public static final class id {
        private id() {}
        public static int button = 2131361921;
        public static int child_layout = 2131361938;
        public static int content_layout = 2131361967;
        public static int image = 2131362153;
        public static int image_no_scale = 2131362155;
        public static int msg_layout = 2131362415;
        public static int notif_layout = 2131362457;
        public static int text = 2131362601;
        public static int title = 2131362620;
    }
    public static final class integer {
        private integer() {}
        public static int com_vk_sdk_AppId = 2131427336;
        public static int ll_default_places_channel_priority = 2131427353;
        public static int ll_default_push_channel_priority = 2131427354;
        public static int ll_session_timeout_seconds = 2131427364;
        public static int max_steck = 2131427402;
    }
    public static final class layout {
        private layout() {}
        public static int notif_layout = 2131558609;
        public static int notif_layout_button = 2131558610;
        public static int notif_layout_singleline = 2131558611;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_background = 2131755009;
        public static int ic_launcher_foreground = 2131755010;
        public static int ic_launcher_round = 2131755011;
    }
    public static final class raw {
        private raw() {}
        public static int notification = 2131886086;
        public static int notification_building_finished = 2131886087;
        public static int notification_craft_finished = 2131886088;
        public static int notification_disneyland_finished = 2131886089;
        public static int notification_exploring_finished = 2131886090;
        public static int notification_offer = 2131886091;
        public static int notification_railway = 2131886092;
        public static int notification_tool = 2131886093;
        public static int sfx_notification_caravan_arrived = 2131886097;
        public static int sfx_notifications_caravan_leaves = 2131886098;
        public static int sfx_notifications_harvest_ripe = 2131886099;
        public static int sfx_notifications_monster_defeat = 2131886100;
        public static int sfx_notifications_production_complited = 2131886101;
        public static int sfx_notifications_ship_arrived = 2131886102;
        public static int sfx_notifications_treasure_find = 2131886103;
    }
    public static final class string {
        private string() {}
        public static int admob_app_id = 2131951644;
        public static int app_id = 2131951646;
        public static int app_name = 2131951647;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951684;
        public static int com_google_firebase_crashlytics_version_control_info = 2131951685;
        public static int facebook_app_id = 2131951815;
        public static int facebook_client_token = 2131951816;
        public static int firebase_database_url = 2131951824;
        public static int gcm_defaultSenderId = 2131951827;
        public static int google_api_key = 2131951829;
        public static int google_app_id = 2131951830;
        public static int google_crash_reporting_api_key = 2131951831;
        public static int google_storage_bucket = 2131951832;
        public static int ll_app_key = 2131951852;
        public static int ll_default_places_channel_description = 2131951853;
        public static int ll_default_places_channel_id = 2131951854;
        public static int ll_default_places_channel_name = 2131951855;
        public static int ll_default_push_channel_description = 2131951856;
        public static int ll_default_push_channel_id = 2131951857;
        public static int ll_default_push_channel_name = 2131951858;
        public static int localytics_app_key = 2131951868;
        public static int project_id = 2131952052;
    }
    public static final class style {
        private style() {}
        public static int Theme_AppCompat_Light_NoActionBar_FullScreen = 2132017788;
    }
    public static final class xml {
        private xml() {}
        public static int app_tracker = 2132148225;
        public static int global_tracker = 2132148227;
        public static int network_security_config = 2132148229;
    }
}
