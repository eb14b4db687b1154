/*
 * Shows a blocking screen that either reports server maintenance or offers an app update, chosen
 * by comparing the integer "from" extra with Constants values. For an update, onCreate keeps the
 * "appUrl" extra, and updateApp opens it with an ACTION_VIEW intent. Back sends the user to the
 * home screen.
 */
package com.TorleTro.narasimman.whatsappstatusapp.ProductUpdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.TorleTro.narasimman.whatsappstatusapp.Constants;
import com.TorleTro.narasimman.whatsappstatusapp.R;

public class UpdateActivity extends AppCompatActivity {
    /**
     * An empty string means there is no update link, so updateApp does nothing until onCreate
     * stores an "appUrl" extra.
     */
    String appUrl="";
    int from = 0;
    private Button btnUpdateApp;
    private TextView tvUpdateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        btnUpdateApp = (Button)findViewById(R.id.btnUpdateApp);
        tvUpdateText = (TextView)findViewById(R.id.tvUpdateText);

        try {
            Intent intent = getIntent();
            // A missing extra reads as 0, and the default layout text and button then stay as they
            // are.
            from =   intent.getIntExtra("from",0);
            if (from==Constants.SERVER_MAINTAINENCE){
                btnUpdateApp.setVisibility(View.GONE);
                tvUpdateText.setText("Server is under Maintenence\nTry after some time");
            }else if (from==Constants.APP_UPDATE){
                appUrl =  intent.getStringExtra("appUrl");

            }
        }catch (Exception e){
        }
    }

    public void updateApp(View view) {
        if (!(appUrl.equals(""))){
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(appUrl));
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        // Starting the launcher instead of calling super.onBackPressed leaves this activity
        // unfinished, so back never returns to the screen that opened it.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }
}
