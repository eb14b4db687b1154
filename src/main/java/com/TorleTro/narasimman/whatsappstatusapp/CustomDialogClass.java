/*
 * Shows a titleless two-button dialog over the activity it is given. Rate tries promotionAppUrl,
 * or UserDetails' app address when that is null or empty, as an ACTION_VIEW intent, then records
 * the rating through UserDetails and dismisses. Exit dismisses and then finishes that same
 * activity, so the caller must pass the activity it wants closed.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Asked on leaving the home screen while the user has not rated the app: Rate opens the app link
 * and remembers the rating, Exit closes the activity.
 */
public class CustomDialogClass extends Dialog {
    Activity activity;
    String promotionAppUrl;
    Button btnRate, btnExit;

    public CustomDialogClass(Activity activity, String promotionAppUrl) {
        super(activity);
        this.activity = activity;
        this.promotionAppUrl = promotionAppUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws; here it drops
        // the dialog's title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        btnRate = (Button) findViewById(R.id.btnRate);
        btnExit = (Button) findViewById(R.id.btnExit);

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so its window is closed before its owning
                // activity goes.
                dismiss();
                activity.finish();
            }
        });
    }

    private void rateApp() {
        String appUrl = promotionAppUrl;
        // Both a null and an empty link fall back to the address UserDetails returns.
        if (appUrl == null || appUrl.equals("")) {
            appUrl = UserDetails.getAppUrl(activity);
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
        // This is reached only after the intent was sent; startActivity throws
        // ActivityNotFoundException when no app handles the link, and then no rating is stored.
        UserDetails.setUserRated(activity, true);
        dismiss();
    }
}
