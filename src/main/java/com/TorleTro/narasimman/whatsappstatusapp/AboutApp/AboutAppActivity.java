/*
 * Shows the help screen. onCreate reads the first child under AppData once from the Firebase
 * Realtime Database into appDataEntity. The share and rate handlers build intents from that
 * entity's app URL, and until the read returns they only show a wait toast. The feedback handlers
 * add a FeedbackViewFragment into flFeedbackFragmentHolder on the back stack and remove it again,
 * keeping the instance in feedbackViewFragment so closeFeedbackView can find it. The nested
 * fragment stores the typed text under AppData/feedback with the next integer key, then closes
 * itself with a back press.
 */
package com.TorleTro.narasimman.whatsappstatusapp.AboutApp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleTro.narasimman.whatsappstatusapp.AppDataEntity;
import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class AboutAppActivity extends AppCompatActivity {
    /**
     * Holds only the most recent transaction; each open and close handler starts a new one and
     * commits it at once.
     */
    FragmentTransaction fragmentTransaction;
    TextView tvActionBarTitle;
    AppDataEntity appDataEntity;
    public int lastKey;
    /**
     * Set by btnOpenFeedbackFragment, so closeFeedbackView expects an open to have happened first,
     * and it removes only the most recently added instance.
     */
    FeedbackViewFragment feedbackViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        tvActionBarTitle = (TextView) findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText("Help Us");
        // Initialises the default Firebase app before FirebaseDatabase.getInstance is used on the
        // next line.
        FirebaseApp.initializeApp(this);
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        // limitToFirst(1) returns at most one child, the first in key order, so the loop below
        // assigns appDataEntity at most once.
        Query appDataQuery = databaseReference.child("AppData").limitToFirst(1);
        // A single-value listener fires once and is then detached; if the read is cancelled,
        // appDataEntity stays null and share and rate keep showing the wait toast.
        appDataQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
                    appDataEntity = childDataSnapshot.getValue(AppDataEntity.class);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Takes a View so it can act as a click handler, and behaves like the system back key.
     */
    public void backPressed(View view) {
        super.onBackPressed();
    }

    /**
     * Builds a plain-text send intent limited to one target package and wraps it in a chooser; if
     * no activity can handle it, the exception is only printed.
     */
    public void shareApp(View view) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.setPackage("com.whatsapp");
        // Until appDataEntity has loaded there is no link to share.
        if (appDataEntity == null) {
            Toast.makeText(getApplicationContext(), "Please wait, the app link is loading", Toast.LENGTH_SHORT).show();
            return;
        }
        i.putExtra(Intent.EXTRA_TEXT, "Download Tamil video status app to get latest status videos " + appDataEntity.getAppUrl());
        try {
            startActivity(Intent.createChooser(i, "Share Whatsapp Status app..."));
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the loaded app URL with whatever app handles ACTION_VIEW for that URI; with no entity
     * yet it shows the wait toast and returns.
     */
    public void rateUs(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (appDataEntity == null) {
            Toast.makeText(getApplicationContext(), "Please wait, the app link is loading", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setData(Uri.parse(appDataEntity.getAppUrl()));
        startActivity(intent);
    }

    /**
     * Each call adds a new fragment tagged feedbackView and records the transaction on the back
     * stack, so the back key can also remove it.
     */
    public void btnOpenFeedbackFragment(View view) {
        feedbackViewFragment = new FeedbackViewFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.flFeedbackFragmentHolder, feedbackViewFragment, "feedbackView");
        fragmentTransaction.addToBackStack("feedbackView");
        fragmentTransaction.commit();
    }

    public void closeFeedbackView(View view) {
        // A committed transaction cannot be reused, so start a new one
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(feedbackViewFragment);
        fragmentTransaction.commit();
    }

    /**
     * Static nested class, so the framework can recreate the fragment without an instance of the
     * outer activity.
     */
    public static class FeedbackViewFragment extends Fragment {
        View view;
        EditText etFeedback;
        Button btnCloseFeedbackView, btnFeedbackSubmit;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {


            view = inflater.inflate(R.layout.feedback_view_fragment, container, false);
            etFeedback = (EditText) view.findViewById(R.id.etFeedback);
            btnFeedbackSubmit = (Button) view.findViewById(R.id.btnFeedbackSubmit);
            btnCloseFeedbackView = (Button) view.findViewById(R.id.btnCloseFeedbackView);
            btnFeedbackSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads only the last child under AppData/feedback to learn the highest key;
                    // the new entry is written under the key one above it.
                    final DatabaseReference mdatabaseReference = FirebaseDatabase.getInstance().getReference().child("AppData").child("feedback");
                    Query query = mdatabaseReference.limitToLast(1);
                    query.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            // The text is checked when the query returns, not when the button was
                            // pressed; empty text only shows a toast and writes nothing.
                            if (!etFeedback.getText().toString().equals("")) {

                                // The first entry goes under "1". Keys must be decimal integers;
                                // with last key "41" the new entry goes under "42". Two
                                // simultaneous submitters can both pick the same key.
                                int lastKey = 0;
                                for (DataSnapshot lastChild : dataSnapshot.getChildren()) {
                                    lastKey = Integer.parseInt(lastChild.getKey());
                                }
                                // Only feedbackText is written under the new key; setValue is
                                // asynchronous, so the toast is shown without waiting for the
                                // write to finish.
                                mdatabaseReference.child(String.valueOf(lastKey + 1)).child("feedbackText").setValue(etFeedback.getText().toString());
                                Toast.makeText(getActivity(), "Feedback submitted Succesfully", Toast.LENGTH_SHORT).show();
                                // The back press pops the feedbackView back-stack entry, which
                                // removes this fragment.
                                getActivity().onBackPressed();

                            } else {
                                Toast.makeText(getActivity(), "Please enter your valuable feedback before submitting", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });

                }
            });
            btnCloseFeedbackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing goes through onBackPressed, so it pops the same back-stack entry
                    // that btnOpenFeedbackFragment added.
                    getActivity().onBackPressed();
                }
            });

            return view;
        }
    }
}
