package com.sy.smartsimfov;

import static org.junit.Assert.assertEquals;

import com.sy.smartsimfov.ble.BleUtils;
import com.sy.smartsimfov.util.HebUtil;

import org.junit.Test;

public class RulesTest {

    @Test
    public void dayArithmeticTimeFormatsAndBleDistance() {
        assertEquals("2024-02-29", HebUtil.getSpecifiedDayBefore("2024-03-01"));
        assertEquals("2023-02-28", HebUtil.getSpecifiedDayBefore("2023-03-01"));
        assertEquals("2023-12-31", HebUtil.getSpecifiedDayBefore("2024-01-01"));
        assertEquals("2024-02-29", HebUtil.getSpecifiedDayAfter("2024-02-28"));
        assertEquals("2024-03-01", HebUtil.getSpecifiedDayAfter("2024-02-29"));
        assertEquals("2024-05-01", HebUtil.getSpecifiedDayAfter("2024-04-30"));
        assertEquals("2024-01-01", HebUtil.getSpecifiedDayAfter("2023-12-31"));
        assertEquals("23:59:30", HebUtil.formatDataHMS("20240229235930"));
        assertEquals("2024-02-29 07:05:09", HebUtil.formatData1("20240229070509"));
        assertEquals(1, BleUtils.calculateDistance(-59), 1e-9);
        assertEquals(10, BleUtils.calculateDistance(-79), 1e-9);
    }
}
