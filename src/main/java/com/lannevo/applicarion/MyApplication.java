/*
 * Starts crash reporting and the Branch SDK when the process starts, then serves as a process-wide
 * store of session and order settings. Most settings come as a getter and setter pair over one
 * private SharedPreferences file. The setter writes the value into a public field and commits it
 * under a UserInfo key, while the getter reads only the stored preference, so values survive
 * restarts. The ArrayList fields are never saved here and last only as long as the process. The
 * static instance and the preferences are assigned in onCreate and are null until it runs.
 */
package com.lannevo.applicarion;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.lannevo.Enum.UserInfo;
import com.lannevo.NetworkStatus.ConnectivityReceiver;
import com.lannevo.catering.Catering;
import com.lannevo.model.NeedSection;
import com.lannevo.model.Restaurant;
import com.lannevo.orderhistory.AsapAndSchedule;
import com.lannevo.orderhistory.CateringOrderH;
import com.lannevo.scheduleOrder.Schedule;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class MyApplication extends Application {

	/**
	 * Like every field with a setter below, this only mirrors the last value set in this process.
	 * It starts false after a restart even when the stored preference is true, so read it through
	 * its getter.
	 */
	public boolean isnewOrderComming;
	public boolean fcmStatus;
	public String token;
    public String UserId,OrderId,needActionItem;
    public boolean ischeck,LoginStatus,SelectBusinessStatus;
    /**
     * These lists live only in memory, since nothing in this class stores them, and they are empty
     * again whenever the process is recreated.
     */
    public ArrayList<NeedSection> needSections = new ArrayList<>();
    public String restaurant_id;
    public String restaurant_name;
    public String current_menu_id;

    public ArrayList<Restaurant> restaurant = new ArrayList<>();
    public ArrayList<AsapAndSchedule> asapAndSchedule = new ArrayList<>();
    public ArrayList<CateringOrderH> cateringOrderHs = new ArrayList<>();
    public ArrayList<Catering> caterings = new ArrayList<>();
    public ArrayList<Schedule> scheduleorder = new ArrayList<>();

    /**
     * Has no getter or setter here, so it is not stored and starts at 0 in each process.
     */
    public int counter;

    public String DisableTimeDate;
    public String OrderTag;
    public String StatusTag;

    public long CuatomUtcSec;


    public long orderCount; //local storage

    public int chatUnreadCount;
    public long lastChatViewTime;
    public boolean ChatStatus;

    public boolean TimesetDialogIsOpen;
    public String orderhistoryzoneid;

    public boolean firebaseApp;
    public int CheckUpdateVersion;


    public long FromdateTimeStamp;
    public long TodateTimeStamp;

    /**
     * The getter falls back to America/Los_Angeles, not null, when nothing is stored, while this
     * field stays null until settime_zone is called.
     */
    public String time_zone; //local
    public String restaurant_address;//local

    public String Batterylevel; //LocalStorage

    public String datapushtitle;
    public String order_type,business_user_id;

    public String imei,udid;


    /**
     * Null until onCreate assigns it, so any getter or setter called earlier throws
     * NullPointerException.
     */
    public SharedPreferences sharedPreferences;

    /**
     * Set near the end of onCreate and never cleared.
     */
    private static MyApplication mInstance;



    /**
     * Order matters here. Crashlytics is started through Fabric before setUserIdentifier is called
     * on it, and sharedPreferences must be assigned before getrestaurant_id runs, because that
     * getter reads it.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());


        /**
         * Set userIdentifier that will be subsequently included in crash and logged exception
         * reports
         */
        Crashlytics.setUserIdentifier("MyApplication");

        // Every getter and setter below uses this one file, named by UserInfo.PREF, with a
        // separate UserInfo key per setting.
        sharedPreferences = this.getSharedPreferences(UserInfo.PREF.getValue(), Context.MODE_PRIVATE);

        // Only logs the stored restaurant id when one exists; none of the public fields are filled
        // from storage at startup.
        if(getrestaurant_id() != null){

            System.out.println("restaurant_id!!@@@"+getrestaurant_id());
        }

        /***
         * Initialize Branch SDK.
         */
        Branch.getAutoInstance(this);
        // Assigned only after Branch setup, so code that runs during the calls above cannot reach
        // this instance through getInstance.
        mInstance = this;

    }

    /**
     * Reads the stored value, not the token field, and returns null when no token has been saved.
     */
    public String getToken() {
        String type = sharedPreferences.getString(UserInfo.TOKEN.getValue(),null);

        return type;

    }

    /**
     * Every setter here follows this pattern: update the field, then commit() the preference
     * synchronously on the calling thread, ignoring its boolean result. Storing a null String
     * removes the key, so the matching getter returns its default again.
     */
    public void setToken(String token) {
        this.token = token;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.TOKEN.getValue(),token);
        editor.commit();
    }

    public String getSavedUserId() {
        String userid = sharedPreferences.getString(UserInfo.USERID.getValue(),null);
        return userid;
    }

    public void setUserId(String userid) {
        this.UserId = userid;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.USERID.getValue(),userid);
        editor.commit();
    }


    public String getOrderId() {
        String orderId = sharedPreferences.getString(UserInfo.ORDERID.getValue(),null);
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.OrderId = orderId;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.ORDERID.getValue(),orderId);
        editor.commit();
    }


    /**
     * Stored as a boolean under ISCHECKRE. Reading a key with a different type than it was written
     * with throws ClassCastException, so each key must keep one type in both its getter and
     * setter.
     */
    public boolean getIsCheck() {
        boolean ischeck = sharedPreferences.getBoolean(UserInfo.ISCHECKRE.getValue(),false);
        return ischeck;
    }

    public void setIsCheck(boolean ischeck) {

        this.ischeck = ischeck;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UserInfo.ISCHECKRE.getValue(),ischeck);
        editor.commit();
    }


    public String getneedActionItem() {
        String needActionItem = sharedPreferences.getString(UserInfo.GETITEM.getValue(),null);

        return needActionItem;
    }

    public void setneedActionItem(String needActionItem) {
        this.needActionItem = needActionItem;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.GETITEM.getValue(),needActionItem);
        editor.commit();
    }


    public boolean getLoginStatus() {
        boolean islogin = sharedPreferences.getBoolean(UserInfo.LOGINSTATUS.getValue(),false);
        return islogin;
    }

    public void setLoginStatus(boolean islogin) {

        this.LoginStatus = islogin;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UserInfo.LOGINSTATUS.getValue(),islogin);
        editor.commit();
    }

    public boolean getSelectBusinessStatus() {
        boolean islogin = sharedPreferences.getBoolean(UserInfo.SELECTBUSINESS.getValue(),false);
        return islogin;
    }

    public void setSelectBusinessStatus(boolean islogin) {

        this.SelectBusinessStatus = islogin;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UserInfo.SELECTBUSINESS.getValue(),islogin);
        editor.commit();
    }

    public String getrestaurant_id() {
        String rest_id = sharedPreferences.getString(UserInfo.RESTAURANTID.getValue(),null);
        return rest_id;
    }

    public void setrestaurant_id(String rest_id) {

        this.restaurant_id = rest_id;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.RESTAURANTID.getValue(),rest_id);
        editor.commit();
    }

    public String getrestaurant_name() {
        String rest_name = sharedPreferences.getString(UserInfo.RESTAURANTNAME.getValue(),null);
        return rest_name;
    }

    public void setrestaurant_name(String rest_name) {

        this.restaurant_name = rest_name;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.RESTAURANTNAME.getValue(),rest_name);
        editor.commit();
    }


    public String getcurrent_menu_id() {
        String current_menu_id = sharedPreferences.getString(UserInfo.CURRENTMENUID.getValue(),null);
        return current_menu_id;
    }

    public void setcurrent_menu_id(String current_menu_id) {

        this.current_menu_id = current_menu_id;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.CURRENTMENUID.getValue(),current_menu_id);
        editor.commit();
    }

    public String getDisableTimeDate() {
        String DisableTimeDate = sharedPreferences.getString(UserInfo.DISABLETIMEDATE.getValue(),null);
        return DisableTimeDate;
    }

    public void setDisableTimeDate(String disableTimeDate) {

        this.DisableTimeDate = disableTimeDate;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.DISABLETIMEDATE.getValue(), disableTimeDate);
        editor.commit();
    }


    public String getOrderTag() {

        String OrderTag = sharedPreferences.getString(UserInfo.ORDERTAG.getValue(),null);
        return OrderTag;
    }

    public void setOrderTag(String orderTag) {

        this.OrderTag = orderTag;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.ORDERTAG.getValue(), orderTag);
        editor.commit();
    }


    public String getStatusTag() {

        String StatusTag = sharedPreferences.getString(UserInfo.STATUSTAG.getValue(),null);
        return StatusTag;
    }

    public void setStatusTag(String statusTag) {

        this.StatusTag = statusTag;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.STATUSTAG.getValue(), statusTag);
        editor.commit();
    }


    public long getCuatomUtcSec() {
        long CuatomUtcSec = sharedPreferences.getLong(UserInfo.CUSTOMUTCSEC.getValue(),0L);
        return CuatomUtcSec;
    }

    public void setCuatomUtcSec(long cuatomUtcSec) {

        this.CuatomUtcSec = cuatomUtcSec;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(UserInfo.CUSTOMUTCSEC.getValue(), cuatomUtcSec);
        editor.commit();
    }



    /**
     * Returns 0 on a fresh install. A value passed to setorderCount survives restarts through the
     * preference, unlike the orderCount field alone.
     */
    public long getorderCount() {
        long orderCount = sharedPreferences.getLong(UserInfo.COUNT.getValue(), 0l);
        return orderCount;
    }

    public void setorderCount(long orderCount) {
        this.orderCount = orderCount;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(UserInfo.COUNT.getValue(), orderCount);
        editor.commit();
    }

    public boolean getisnewOrderComming() {
        boolean isnewOrderComming = sharedPreferences.getBoolean(UserInfo.ISNEWORDERCOMMING.getValue(),false);
        return isnewOrderComming;
    }

    public void setisnewOrderComming(boolean isnewOrderComming) {

        this.isnewOrderComming = isnewOrderComming;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UserInfo.ISNEWORDERCOMMING.getValue(),isnewOrderComming);
        editor.commit();
    }

    public boolean getfcmStatus() {
        boolean fcmStatus = sharedPreferences.getBoolean(UserInfo.FCMSTATUS.getValue(),false);
        return fcmStatus;
    }

    public void setfcmStatus(boolean fcmStatus) {

        this.fcmStatus = fcmStatus;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UserInfo.FCMSTATUS.getValue(),fcmStatus);
        editor.commit();
    }

    public boolean getTimesetDialogIsOpen() {
        boolean TimesetDialogIsOpen = sharedPreferences.getBoolean(UserInfo.TIMESETDIALOGISOPEN.getValue(),false);
        return TimesetDialogIsOpen;
    }

    public void setTimesetDialogIsOpen(boolean TimesetDialogIsOpen) {

        this.TimesetDialogIsOpen = TimesetDialogIsOpen;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UserInfo.TIMESETDIALOGISOPEN.getValue(),TimesetDialogIsOpen);
        editor.commit();
    }



    public String getorderhistoryzoneid() {
        String orderhistoryzoneid = sharedPreferences.getString(UserInfo.ORDERHISTORYZONEID.getValue(),null);
        return orderhistoryzoneid;
    }

    public void setorderhistoryzoneid(String orderhistoryzoneid) {

        this.orderhistoryzoneid = orderhistoryzoneid;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.ORDERHISTORYZONEID.getValue(),orderhistoryzoneid);
        editor.commit();
    }



    /**
     * Both range bounds default to 0 until set, so callers see 0 rather than null for an unset
     * range.
     */
    public long getFromdateTimeStamp() {
        long FromdateTimeStamp = sharedPreferences.getLong(UserInfo.FROMDATETIMESTAMP.getValue(), 0L);
        return FromdateTimeStamp;
    }

    public void setFromdateTimeStamp(long fromdateTimeStamp) {

        this.FromdateTimeStamp = fromdateTimeStamp;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(UserInfo.FROMDATETIMESTAMP.getValue(), fromdateTimeStamp);
        editor.commit();
    }

    public long getTodateTimeStamp() {
        long TodateTimeStamp = sharedPreferences.getLong(UserInfo.TODATETIMESTAMP.getValue(), 0L);
        return TodateTimeStamp;
    }

    public void setTodateTimeStamp(long todateTimeStamp) {

        this.TodateTimeStamp = todateTimeStamp;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(UserInfo.TODATETIMESTAMP.getValue(), todateTimeStamp);
        editor.commit();
    }

    public String getbusiness_user_id() {
        String buserid = sharedPreferences.getString(UserInfo.BUSERID.getValue(),null);
        return buserid;
    }

    public void setbusiness_user_id(String business_user_id) {

        this.business_user_id = business_user_id;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.BUSERID.getValue(), business_user_id);
        editor.commit();
    }

    public String getBatterylevel() {
        String Batterylevel = sharedPreferences.getString(UserInfo.BATTERYLEVEL.getValue(),null);
        return Batterylevel;
    }

    public void setBatterylevel(String batterylevel) {

        this.Batterylevel = batterylevel;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.BATTERYLEVEL.getValue(), batterylevel);
        editor.commit();
    }



    /**
     * Synchronized on the class. Returns the instance stored by onCreate, or null if called before
     * that assignment.
     */
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Assigns the static listener on ConnectivityReceiver, so only one listener is held at a time.
     * Each call replaces the previous one, and passing null clears it.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    public String getdatapushtitle() {
        String datapushtitle = sharedPreferences.getString(UserInfo.DATAPUSHTITLE.getValue(),null);
        return datapushtitle;
    }

    public void setdatapushtitle(String datapushtitle) {

        this.datapushtitle = datapushtitle;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.DATAPUSHTITLE.getValue(),datapushtitle);
        editor.commit();
    }
    /**
     * The getter is spelled getorder_type and the setter setOrder_type; both use the ORDERTYPE
     * key.
     */
    public String getorder_type() {
        String order_type = sharedPreferences.getString(UserInfo.ORDERTYPE.getValue(),null);
        return order_type;
    }

    public void setOrder_type(String order_type) {

        this.order_type = order_type;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.ORDERTYPE.getValue(),order_type);
        editor.commit();
    }

    public boolean getChatStatus() {
        boolean ChatStatus = sharedPreferences.getBoolean(UserInfo.CHATSTATUS.getValue(), false);
        return ChatStatus;
    }

    public void setChatStatus(boolean ChatStatus) {
        this.ChatStatus = ChatStatus;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UserInfo.CHATSTATUS.getValue(), ChatStatus);
        editor.commit();
    }




    /**
     * Written with putInt, so this key must be read with getInt; reading it with getLong would
     * throw.
     */
    public int getchatUnreadCount() {
        int chatUnreadCount = sharedPreferences.getInt(UserInfo.CHATCOUNT.getValue(), 0);
        return chatUnreadCount;
    }

    public void setchatUnreadCount(int chatUnreadCount) {
        this.chatUnreadCount = chatUnreadCount;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(UserInfo.CHATCOUNT.getValue(), chatUnreadCount);
        editor.commit();
    }


    /**
     * Returns 0 until setCheckUpdateVersion stores a value.
     */
    public int getCheckUpdateVersion() {
        int CheckUpdateVersion = sharedPreferences.getInt(UserInfo.CHECKVERSION.getValue(), 0);
        return CheckUpdateVersion;
    }

    public void setCheckUpdateVersion(int CheckUpdateVersion) {
        this.CheckUpdateVersion = CheckUpdateVersion;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(UserInfo.CHECKVERSION.getValue(), CheckUpdateVersion);
        editor.commit();
    }


    /**
     * Returns 0 when no view time has been saved, so callers cannot tell a missing value from a
     * stored 0.
     */
    public long getlastChatViewTime() {
        long lastChatViewTime = sharedPreferences.getLong(UserInfo.LASTCHATVIEWTIME.getValue(), 0l);
        return lastChatViewTime;
    }

    public void setlastChatViewTime(long lastChatViewTime) {
        this.lastChatViewTime = lastChatViewTime;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(UserInfo.LASTCHATVIEWTIME.getValue(), lastChatViewTime);
        editor.commit();
    }



    /**
     * Worked case: with nothing stored this returns America/Los_Angeles. After
     * settime_zone("Asia/Tokyo") it returns Asia/Tokyo. After settime_zone(null) the key is
     * removed and the default comes back.
     */
    public String gettime_zone() {
        String time_zone = sharedPreferences.getString(UserInfo.TIMEZONE.getValue(),"America/Los_Angeles");
        return time_zone;
    }

    public void settime_zone(String time_zone) {

        this.time_zone = time_zone;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.TIMEZONE.getValue(),time_zone);
        editor.commit();
    }


    public String getrestaurant_address() {
        String restaurant_address = sharedPreferences.getString(UserInfo.RADDRESS.getValue(),null);
        return restaurant_address;
    }

    public void setrestaurant_address(String restaurant_address) {

        this.restaurant_address = restaurant_address;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.RADDRESS.getValue(),restaurant_address);
        editor.commit();
    }


    /**
     * Returns only what setudid stored; nothing in this class reads the value from the device.
     */
    public String getudid() {
        String udid = sharedPreferences.getString(UserInfo.UDID.getValue(),null);
        return udid;
    }

    public void setudid(String udid) {

        this.udid = udid;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.UDID.getValue(),udid);
        editor.commit();
    }

    /**
     * Returns only what setimei stored, or null if it was never set; nothing in this class reads
     * the value from the device.
     */
    public String getimei() {
        String imei = sharedPreferences.getString(UserInfo.IMEI.getValue(),null);
        return imei;
    }

    public void setimei(String imei) {

        this.imei = imei;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.IMEI.getValue(),imei);
        editor.commit();
    }

}
