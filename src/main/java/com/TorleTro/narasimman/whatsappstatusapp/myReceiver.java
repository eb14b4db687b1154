/*
 * On a broadcast with the one action it accepts, reads the first child of AppData once from the
 * Firebase Realtime Database. When that entry's isPromotionNeeded is 1, it starts ShowAdToTheUser
 * with the entry as the appPromo extra. The context from onReceive is kept in a field so the
 * asynchronous callback can start the activity later. Exceptions while mapping or launching are
 * caught and ignored, so a bad entry shows nothing.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

/**
 * Broadcast receiver that loads the app data from Firebase and shows the promoted app when needed
 **/
public class myReceiver extends BroadcastReceiver {
    Context context;
    private InterstitialAd mInterstitialAd;
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Any other action is ignored; the comparison ignores case.
        if(intent.getAction().equalsIgnoreCase("com.alraby.alam"))
        {
            // Stored for showAd, which runs in the database callback after onReceive has already
            // returned.
            this.context=context;
            FirebaseApp.initializeApp(context);
            DatabaseReference mDatabaseReference= FirebaseDatabase.getInstance().getReference();
            // limitToFirst(1) yields at most one entry, so each broadcast starts at most one
            // activity.
            Query appDataQuery=mDatabaseReference.child("AppData").limitToFirst(1);
            appDataQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for(DataSnapshot childDataSnapshot:dataSnapshot.getChildren()) {
                        try{
                            AppDataEntity appDataEntity=childDataSnapshot.getValue(AppDataEntity.class);
                            showAd(appDataEntity);
                    }catch (Exception e){}

                }}

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }
    private  void showAd(AppDataEntity appDataEntity)
    {
        try {
            // Only the exact value 1 triggers the promotion; any other value does nothing.
            if (appDataEntity.isPromotionNeeded == 1) {

                Intent intent = new Intent(context, ShowAdToTheUser.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                // Stored as Serializable under appPromo, the key ShowAdToTheUser reads in
                // onCreate.
                bundle.putSerializable("appPromo", appDataEntity);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }catch (Exception e){}}



}
