/*
 * Displays a promoted app described by the AppDataEntity passed as the serializable extra
 * appPromo, the way myReceiver sends it. The screen shows an image, a title, a description and a
 * features section, and the image or the features are hidden when their strings are empty.
 * GoToAppLink opens the saved appUrl.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ShowAdToTheUser extends AppCompatActivity {
    TextView tvAppTitle,tvAppDescription,tvAppFeatureTitle,tvAppFeatures;
    ImageView ivAppImage;
    RelativeLayout rlappFeatureView;
    String appUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_ad_to_the_user);
        ivAppImage=(ImageView)findViewById(R.id.ivAppImage);
        tvAppTitle=(TextView)findViewById(R.id.tvAppTitle);
        tvAppDescription=(TextView)findViewById(R.id.tvAppDescription);
        rlappFeatureView=(RelativeLayout)findViewById(R.id.rlappFeatureView);
        tvAppFeatureTitle=(TextView)findViewById(R.id.tvAppFeatureTitle);
        tvAppFeatureTitle.setText("Features");
        // setPaintFlags replaces all of the view's paint flags with the underline flag alone.
        tvAppFeatureTitle.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAppFeatures=(TextView)findViewById(R.id.tvAppFeatures);
        // Any exception here, such as a missing extra, is caught and ignored, leaving the
        // remaining views as laid out and appUrl null.
        try{
            AppDataEntity appDataEntity=(AppDataEntity) getIntent().getExtras().getSerializable("appPromo");
            if(!appDataEntity.getPromotionAppImageUrl().equals("")) {Glide.with(this).load(appDataEntity.getPromotionAppImageUrl()).into(ivAppImage);}
            else {ivAppImage.setVisibility(View.GONE);}
            if(!appDataEntity.getAppFeatures().equals("")) {tvAppFeatures.setText(appDataEntity.getAppFeatures());
            }
            else {rlappFeatureView.setVisibility(View.GONE);}
            tvAppTitle.setText(appDataEntity.getPromotionAppName());
            tvAppDescription.setText(appDataEntity.getPromotionAppDescription());
            // Saved for GoToAppLink, which parses it as the URI to view.
            appUrl=appDataEntity.getAppUrl();

        }catch(Exception e){}
    }
    public void GoToAppLink(View view)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(appUrl));
        startActivity(intent);
    }
}
