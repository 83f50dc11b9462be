/*
 * String keys for stored values: login state, phone, password, token, device serial number,
 * longitude, latitude and address.
 */
package com.sy.smartsimfov.util;

public class Constance {
    //登录sp
    public static final String ISLOGIN="isLogin";
    //电话
    public static final  String PHONE="phone";
    //密码
    public static final String PASSWORD="password";

    public static final String CLOSE="close";

    public static final String TOKEN="token";
    //设备序列号
    public static final String SN="sn";
    //经度
    public static final  String LONGITUDE="lotitude";
    //纬度
    public static final  String LATITUDE="latitude";
    //地址
    public static final  String ADDRESS="ADRESS";
}
