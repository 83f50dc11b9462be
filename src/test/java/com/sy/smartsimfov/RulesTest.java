/*
 * Pins BleUtils.calculateDistance at two points: RSSI -59 gives 1 and -79 gives 10.
 */
package com.sy.smartsimfov;

import static org.junit.Assert.assertEquals;

import com.sy.smartsimfov.ble.BleUtils;

import org.junit.Test;

public class RulesTest {

    @Test
    public void bleDistanceFromRssi() {
        assertEquals(1, BleUtils.calculateDistance(-59), 1e-9);
        assertEquals(10, BleUtils.calculateDistance(-79), 1e-9);
    }
}
