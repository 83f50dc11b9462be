/*
 * A single callback that the dialogs use to report a type code and text content when the user
 * confirms.
 */
package com.sy.smartsimfov.view.dialog;

/**
 * 回调监听
 */

public interface DialogLisenterBack {
     public void okLisenger(String type,String content);
}
