/*
 * Declares five callbacks: one gets a result Uri, one an error message, and three take no
 * arguments.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    void getResult(Uri uri);
    void onTrimStarted();
    void onError(String message);
    void cancelAction();
    void shareAction();

}
