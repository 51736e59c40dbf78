/*
 * Holds shared string keys in a companion object, so callers read them as Constants.NAME without
 * an instance. The const vals are inlined into calling code at compile time, so changing a value
 * needs every user recompiled. ADS_TYPE is the one exception, a mutable property. The values are
 * case-sensitive strings, so a changed letter no longer matches data stored or sent under the old
 * key.
 */
package com.garnotro.videochat.util

class Constants {
    companion object {

        const val PUB = "PUB"
        const val LICENCE_KEY = "Licence_Key"
        const val IRON_S_BANNER = "iron_banner"
        const val IRON_S_NATIVE = "iron_native"
        const val IRON_AD_ID = "iron_appkey"
        const val MPUB_UNIT_ID = "mop_up_app_id"
        const val MPUB_BANNER = "mop_up_banner"
        const val MPUB_NATIVE = "mop_up_native"
        const val MPUB_INTERSIAL = "mop_up_full"
        const val G_LOAD = "g_load"
        const val FIRST_LAUNCH = "first_launch"
        const val GOOGLE_FULL = "google_full"
        const val GOOGLE_NATIVE = "google_native"
        const val GOOGLE_BANNER = "google_banner"
        const val OPEN_ADS = "google_open_ad"
        const val ICE_SERVERVER_URL = "IceServer_url"
        const val ICE_SERVERVER_USERNAME = "IceServer_user_name"
        const val ICE_SERVERVER_PASSWORD = "IceServer_password"
        const val CHANGE_INAPP = "sku"
        const val BACK_CAMERA1 = "back_camera_1"
        const val BACK_CAMERA2 = "back_camera_2"
        const val BACK_CAMERA3 = "back_camera_3"
        const val BACK_CAMERA_TEXT1 = "back_camera_text_1"
        const val BACK_CAMERA_TEXT2 = "back_camera_text_2"
        const val BACK_CAMERA_TEXT3 = "back_camera_text_3"

        /**
         * A plain var rather than const, so it is not inlined; any code can reassign it and the
         * new value holds for the whole process until restart.
         */
        var ADS_TYPE = "adstype"

        const val AD_DISPLAY = "ad_flow"
        const val AD_TYPE = "ad_show"
        const val AD_COUNT = "ad_count"
        const val ICE_SERVERVER_UDP_STUN = "IceServer_udp_stun"
        const val ICE_SERVERVER_UDP_TURN = "IceServer_udp_turn"
        const val ICE_SERVERVER_TCP_TURN = "IceServer_tcp_turn"
        const val SHOW_AD = "show"
        const val SERVER_URL = "server_url"
        const val SERVER_IP = "server_ip"
        const val APP_RTC_URL = "app_rtc_url"
        const val MAIN_DATA_URL = "main_data_url"
        const val ImageURI = "uri"
        const val Name = "name"
        const val USER_NAME = "username"
        const val PRIVACY = "privacy_policy"
        const val RULS = "ruls"
        const val AGREE = "agree"
        const val SUBSCRIBE = "subscribe"
        const val SEC = "sec"
        /**
         * These values are PascalCase while most keys above are lower snake case; they are matched
         * exactly, so keep the case unchanged.
         */
        const val PRIVACY_POLICIES = "PrivacyPolicy"
        const val TERMS_OF_SERVICE = "TermsOfService"
        const val REPORT_USER = "ReportUser"
        const val DELETE_ROOM = "DeleteRoom"
        const val GENRATE_ROOM = "GenerateRoom"

    }
}
