/*
 * Each constant carries a string tag, which getValue returns. Every tag matches its constant's
 * name except PREF's. The enum keeps no other state.
 */
package com.lannevo.Enum;

public enum UserInfo {
    TOKEN("TOKEN"),
    /**
     * This is the one tag that differs from its constant name, so name() and getValue() give
     * different strings here.
     */
    PREF("JCWSPREF"),
    COUNTER("COUNTER"),

    USERID("USERID"),
    ISCHECKRE("ISCHECKRE"),
    ORDERID("ORDERID"),
    GETITEM("GETITEM"),
    LOGINSTATUS("LOGINSTATUS"),
    RESTAURANTID("RESTAURANTID"),
    RESTAURANTNAME("RESTAURANTNAME"),
    CURRENTMENUID("CURRENTMENUID"),
    DISABLETIMEDATE("DISABLETIMEDATE"),
    ORDERTAG("ORDERTAG"),
    STATUSTAG("STATUSTAG"),
    CUSTOMUTCSEC("CUSTOMUTCSEC"),
    COUNT("COUNT"),
    SELECTBUSINESS("SELECTBUSINESS"),

    ISNEWORDERCOMMING("ISNEWORDERCOMMING"),

    TIMESETDIALOGISOPEN("TIMESETDIALOGISOPEN"),
    ORDERHISTORYZONEID("ORDERHISTORYZONEID"),
    TODATETIMESTAMP("TODATETIMESTAMP"),
    FROMDATETIMESTAMP("FROMDATETIMESTAMP"),
    BUSERID("BUSERID"),
    BATTERYLEVEL("BATTERYLEVEL"),
    DATAPUSHTITLE("DATAPUSHTITLE"),
    FCMSTATUS("FCMSTATUS"),
    CHATSTATUS("CHATSTATUS"),
    CHATCOUNT("CHATCOUNT"),
    CHECKVERSION("CHECKVERSION"),
    LASTCHATVIEWTIME("LASTCHATVIEWTIME"),
    ORDERTYPE("ORDERTYPE"),
    TIMEZONE("TIMEZONE"),
    RADDRESS("RADDRESS"),
    UDID("UDID"),
    IMEI("IMEI");
    /**
     * This field is set once per constant, in the constructor.
     */
    String value;

    private UserInfo(String tag) {
        value = tag;

    }

    public String getValue() {
        return value;
    }

}
