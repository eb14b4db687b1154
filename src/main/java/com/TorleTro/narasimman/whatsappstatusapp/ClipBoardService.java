/*
 * Watches the system clipboard while the service is alive. When copied text contains
 * "instagram.com" or "facebook.com", it opens AlertDialogActivity to ask about downloading.
 * onCreate registers the listener and onDestroy removes it, so the two must stay paired. The flags
 * and launchIntent are instance state written by the listener on each clipboard change.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.TorleTro.narasimman.whatsappstatusapp.FbVideoDownloader.videodownloader.FbDownloadByUrlActivity;
import com.TorleTro.narasimman.whatsappstatusapp.InstagramDownloader.InstagramVideoDownloader;

public class ClipBoardService extends Service {

    private ClipboardManager mClipboardManager;
    Intent launchIntent;
    boolean isInstagramUrl = false;
    boolean isFacebookUrl = false;

    public ClipBoardService() {
    }



    private ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {

        @Override
        public void onPrimaryClipChanged() {
            ClipData clipData = mClipboardManager.getPrimaryClip();
            String copyUrl = "";
            try {
                copyUrl = clipData.getItemAt(0).getText().toString();
            }catch (Exception e){
                Toast.makeText(getApplicationContext(),"Error occured, \nCopy the url again",Toast.LENGTH_SHORT).show();
            }
            if(copyUrl.contains("instagram.com")){
                launchIntent = new Intent(getApplicationContext(), InstagramVideoDownloader.class);
                isInstagramUrl = true;
            }else if(copyUrl.contains("facebook.com")){
                launchIntent = new Intent(getApplicationContext(), FbDownloadByUrlActivity.class);
                isFacebookUrl = true;
            }
            // Flags are cleared before launching so that a later non-matching clip does not reopen
            // the dialog; the dialog re-reads the clipboard itself.
            if(isFacebookUrl||isInstagramUrl){
                isFacebookUrl = false;
                isInstagramUrl = false;
                Intent i = new Intent(getApplicationContext(),AlertDialogActivity.class);
                // NEW_TASK is required when starting an activity from a Service context, which has
                // no task of its own.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }


        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        assert mClipboardManager != null;
        mClipboardManager.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mClipboardManager.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
