/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.sy.smartsimfov;

final public class Manifest {

    final public static class permission {

        public final static java.lang.String JPUSH_MESSAGE = "com.sy.smartsimfov.permission.JPUSH_MESSAGE";
    }
}
