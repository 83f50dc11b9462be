package com.sy.smartsimfov.ble;

/**
 * 蓝牙工具
 */

public class BleUtils {
    //1米处的信号强度(dBm)
    private static final double TX_POWER = 59;
    //环境衰减因子
    private static final double N = 2.0;

    /**
     * 根据RSSI估算距离(米): 10 ^ ((|rssi| - 59) / (10 * 2.0)), e.g. -59 gives 1, -79 gives 10.
     */
    public static double calculateDistance(int rssi) {
        return Math.pow(10, (Math.abs(rssi) - TX_POWER) / (10 * N));
    }
}
