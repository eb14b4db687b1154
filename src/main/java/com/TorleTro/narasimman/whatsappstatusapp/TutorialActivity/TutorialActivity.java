/*
 * Displays a step-by-step guide for one downloader screen, read once from the Firebase Realtime
 * Database. onCreate maps the "fromActivity" extra to a node under AppData/tutorial. loadlist then
 * starts a single-value read of that node, plus a separate long-lived count listener that
 * onDestroy removes. Each child of the node becomes a TutorialEntity appended to the list that
 * TutorialAdapter shows in a RecyclerView.
 */
package com.TorleTro.narasimman.whatsappstatusapp.TutorialActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleTro.narasimman.whatsappstatusapp.Constants;
import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends AppCompatActivity {

    TutorialAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    /**
     * countQuery is kept so that onDestroy can remove countListener from the same query it was
     * added to.
     */
    Query listQuery, countQuery;
    ValueEventListener countListener;
    /**
     * This list is shared by reference with the adapter, so entries added here appear after
     * notifyDataSetChanged.
     */
    List<TutorialEntity> list;
    RelativeLayout relativeLayout;
    String mLastKey = "";
    String url;
    boolean isLoading = false;
    boolean isLastPage = false;
    boolean swipeRefresh = false;
    int count;
    int COUNT = 4;
    String tutorial = "";
    private DatabaseReference databaseReference;
    private TextView tvActionBarTitle;
    public static String firebaseLink = "All";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        FirebaseApp.initializeApp(this);
        databaseReference = FirebaseDatabase.getInstance().getReference();
        tvActionBarTitle = (TextView) findViewById(R.id.tvActionBarTitle);

        int fromActivity = 0;
        try {
            Intent intent = getIntent();
            // An absent extra gives 0, which reaches the closing branch unless some Constants
            // value equals 0.
            fromActivity = intent.getIntExtra("fromActivity", 0);
        } catch (Exception e) {
        }


        tvActionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        // The three downloader screens pick the tutorial node; any other value closes the screen.
        if (fromActivity == Constants.INSTAGRAM_ACTIVITY) {
            tutorial = "instagram_tutorial";
            tvActionBarTitle.setText("Instagram Downloader guide");
        } else if (fromActivity == Constants.FACEBOOK_ACTIVITY) {
            tutorial = "fb_tutorial";
            tvActionBarTitle.setText("Facebook Downloader guide");
        } else if (fromActivity == Constants.YOUTUBE_ACITIVITY) {
            tutorial = "youtube_tutorial";
            tvActionBarTitle.setText("Youtube Downloader guide");
        }else {
            Toast.makeText(getApplicationContext(),"No tutorials available",Toast.LENGTH_SHORT).show();
            // finish() does not stop onCreate, so return keeps loadlist from reading with an empty
            // tutorial key.
            finish();
            return;
        }


        list = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.progress_bar1);
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(linearLayoutManager);
        // loadlist runs before the adapter exists. Firebase posts listener callbacks to the main
        // thread, so onDataChange runs after onCreate has returned and set the adapter.
        loadlist();
        adapter = new TutorialAdapter(list, TutorialActivity.this, "memeActivity");

        recyclerView.setAdapter(adapter);

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("tag", "tab1 onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loadlist has not run when onCreate closed the screen early.
        if (countListener != null)
            countQuery.removeEventListener(countListener);
    }






    public void loadlist() {

        // Keeps listening for changes to WhatsappMeme/imageMeme until onDestroy and stores its
        // child count in the count field; the tutorial list does not use it.
        countQuery = databaseReference.child("WhatsappMeme").child("imageMeme");
        countListener = countQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                count = (int) dataSnapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // For example, from the Instagram screen the read targets
        // AppData/tutorial/instagram_tutorial.
        listQuery = databaseReference.child("AppData").child("tutorial").child(tutorial);

        // A single-value read fetches the node once and then detaches, so later server changes do
        // not update the open guide.
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {


                TutorialEntity pojoclassObject;
                for (DataSnapshot object : snapshot.getChildren()) {

                    // This local count is the parent node's child count, not an item index. For a
                    // node with 3 children it logs 3 on each of the 3 passes.
                    int count = (int) snapshot.getChildrenCount();
                    Log.d("tag", count + "");

                    // getValue maps the child's fields onto a TutorialEntity, and entries are
                    // appended in the order getChildren yields them.
                    pojoclassObject = object.getValue(TutorialEntity.class);
                    list.add(pojoclassObject);
                    relativeLayout.setVisibility(View.GONE);
                }

                // Clearing the recycled pool drops cached row views, so every row is bound fresh
                // after the refresh.
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                // This runs even for an empty node, so the progress layout is hidden whether or
                // not any entry was added.
                relativeLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a cancelled or failed read the list stays empty, and only this toast appears.
                Toast.makeText(getApplicationContext(), "Could not load the guide", Toast.LENGTH_SHORT).show();
            }

        });



    }



    /**
     * The View parameter matches the signature of a layout onClick handler. The call performs the
     * default back navigation, which finishes this activity.
     */
    public void backPressed(View view) {
        super.onBackPressed();
    }

}
