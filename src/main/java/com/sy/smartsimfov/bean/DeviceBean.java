/*
 * Maps one device entry of a JSON reply. MainActivity fills a list with fastjson's parseArray,
 * keeps the entry whose sn matches the stored SN, and copies its sn and device_info coordinates
 * into preferences; DeviceAdapter reads name and online_flag.
 */
package com.sy.smartsimfov.bean;

/**
 * 设备信息,字段名与服务器JSON一致(fastjson填充)
 */
public class DeviceBean {
    private String id;
    private String sn;
    private String name;
    private String sex;
    /**
     * Filled from the nested JSON object of the same key, and null when the reply lacks it.
     * Callers read online_flag and coordinates through it directly, so the key must be present for
     * them.
     */
    private DeviceInfo device_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public DeviceInfo getDevice_info() {
        return device_info;
    }

    public void setDevice_info(DeviceInfo device_info) {
        this.device_info = device_info;
    }

    /**
     * 设备上报的状态: online_flag "1"在线 "0"离线
     */
    public static class DeviceInfo {
        /**
         * DeviceInfo is static so fastjson can create it without an enclosing DeviceBean. Its
         * coordinates stay strings and are stored unparsed by MainActivity.
         */
        private String online_flag;
        private String place_latitude;
        private String place_longitude;

        public String getOnline_flag() {
            return online_flag;
        }

        public void setOnline_flag(String online_flag) {
            this.online_flag = online_flag;
        }

        public String getPlace_latitude() {
            return place_latitude;
        }

        public void setPlace_latitude(String place_latitude) {
            this.place_latitude = place_latitude;
        }

        public String getPlace_longitude() {
            return place_longitude;
        }

        public void setPlace_longitude(String place_longitude) {
            this.place_longitude = place_longitude;
        }
    }
}
