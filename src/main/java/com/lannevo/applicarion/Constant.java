package com.lannevo.applicarion;

/**
 * App-wide constants plus mutable static state shared across screens.
 */
public class Constant {

    /**
     * Unlike the preference-backed values in MyApplication, these statics are not persisted. They
     * return to their defaults whenever the process restarts.
     */
    public static int chatcoungt ;

    public static int DHeight;
    public static int DeviceWd;

    public static boolean isPaused = false;

    /**
     * Inner classes that hold constants, read as Constant.appDetails.X or Constant.Url.X (the Url
     * values are set when the class loads). The build number is kept as a String.
     */
    public class appDetails{

        public static final String android_app_version = "1.1.17";
        public static final String android_app_build = "28";
    }

    public class Url {

        /**
         * BASEURL must keep its trailing slash, because every path below is appended to it without
         * a leading slash. BASEURL can be replaced with the system property lannevo.baseurl, so these
         * strings are built when the class loads and are not folded into compile-time constants.
         */
        public static final String BASEURL = System.getProperty("lannevo.baseurl", "https://restaurant.mealservice.example/");
        public static final String Loginurl = BASEURL + "api/auth/login";
        public static final String PASSWORDRESET = BASEURL + "api/auth/reset-password";
        public static final String SENDDETAILS = BASEURL + "api/action/store-tablet-status";
        public static final String REQUESTFORMENUUPDATE = BASEURL + "api/action/menu-item-option-update";
        public static final String MENUSOLDOUT = BASEURL + "api/action/update-soldout-expiry";
        public static final String RAISEISSUE = BASEURL + "api/action/raise-issue";
        public static final String DELIVERY = BASEURL + "api/action/set-delivery-time";
        public static final String REQUESTFORBAGS = BASEURL + "api/action/request-bags";
        public static final String STARTPROCESS = BASEURL + "api/action/accept-catering-order";
        public static final String CONFIRMORDER = BASEURL + "api/action/cnfrm-catering-order";
        public static final String ORDER_HISTORY = BASEURL + "api/action/order-history";
        public static final String UPDATEFCMTOKEN = BASEURL + "api/auth/update-fcm-reg-token";
        public static final String TESTORDER = BASEURL + "api/order/test-order";
        public static final String UPDATEREQUEST = BASEURL + "api/action/upgrade-app";
        public static final String RESTUARANTOFFON = BASEURL + "api/action/pause-restaurant";
        public static final String FIREBASETOKENUPDATE = BASEURL + "api/auth/firebase-token-update";
        public static final String SCHEDULEORDER_AEPT = BASEURL + "api/schedule-order/accept-schedule-order";
        public static final String SCHEDULEORDER_CNFRM = BASEURL + "api/schedule-order/cnfrm-schedule-order";
        public static final String REMOVE_FLASH_SCHED = BASEURL + "api/schedule-order/remove-schedule-flash";
        public static final String REMOVE_FLASH = BASEURL + "api/action/remove-catering-flash";
        public static final String SETTESTORDERDELIVERYTIME = BASEURL + "api/action/set-test-order-delivery-time";
    }
}
