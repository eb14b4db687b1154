/*
 * Declares one no-argument callback, onVideoPrepared, for implementers to receive.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.interfaces;

public interface OnK4LVideoListener {

    void onVideoPrepared();

}
