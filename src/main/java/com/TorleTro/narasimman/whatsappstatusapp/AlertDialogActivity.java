/*
 * Shows a yes/no prompt about the text on the clipboard. onCreate reads the first clip item and,
 * if it contains "instagram" or "facebook", sets the title and one flag. The button handlers then
 * open the matching downloader screen or just close. The two flags are the only state carried from
 * onCreate to the click handlers.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.TorleTro.narasimman.whatsappstatusapp.FbVideoDownloader.videodownloader.FbDownloadByUrlActivity;
import com.TorleTro.narasimman.whatsappstatusapp.InstagramDownloader.InstagramVideoDownloader;

public class AlertDialogActivity extends Activity {

    private ClipboardManager mClipboardManager;
    private TextView tvTitle;
    /**
     * At most one of these flags is set, because the checks in onCreate are exclusive and
     * Instagram is tested first.
     */
    boolean isInstagramUrl = false;
    boolean isFacebookUrl = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_dialog);


        tvTitle = (TextView)findViewById(R.id.tvTitle);

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        // Only the first clip item is examined, so text containing both words counts as Instagram.
        ClipData.Item item = clipData.getItemAt(0);
        String clipURL = item.getText().toString();
        if(clipURL.contains("instagram")){

            tvTitle.setText("Do you want to download this Instagram file from the copied Url");
            isInstagramUrl= true;
        }else if(clipURL.contains("facebook")){
            tvTitle.setText("Do you want to download this Facebook file from the copied Url");
            isFacebookUrl = true;
        }
    }

    public void onYesButtonClicked(View view){
        // With neither flag set, no screen is started and the activity only closes.
        if (isInstagramUrl){
            Intent i = new Intent(this, InstagramVideoDownloader.class);
            startActivity(i);
        }else if(isFacebookUrl){
            Intent i = new Intent(this, FbDownloadByUrlActivity.class);
            startActivity(i);
        }
        finish();
    }

    public void onNoButtonClicked(View view){
        isFacebookUrl = false;
        isInstagramUrl = false;
        finish();
    }


}
