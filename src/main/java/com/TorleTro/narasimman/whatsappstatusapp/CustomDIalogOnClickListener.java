/*
 * Single-method callback with no arguments or result, for dialog click handling.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

public interface CustomDIalogOnClickListener {
    void onClickofCustomDialog();

}
