/*
 * Shows the children of the WhatsappVideo/Bgm node of the Firebase Realtime Database in a
 * RecyclerView, in reversed query order, above a banner ad. onCreateView builds the views and
 * calls loadlist, which keeps a live child count and fetches the first window of entries. Reaching
 * the list end or swiping to refresh raises currentpage, empties the shared list and calls
 * loadMoreList, which fetches a larger window ending at mLastKey and replaces the list contents.
 * The isLoading, isLastPage and swipeRefresh flags coordinate these callbacks.
 */
package com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusAlll;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.PojoClass;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.customAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class videoStatusBgm extends Fragment {
    String url;
    List<PojoClass> list;
    customAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    private DatabaseReference databaseReference;
    View view;
    RelativeLayout relativeLayout;
    /**
     * Page size: each window limit is currentpage times this, so 10 on the first load and 20 after
     * one page turn.
     */
    int totalItems = 10;
    int currentpage = 1;
    /**
     * Position within the result being read; it picks view types and spots the first child, and is
     * reset before each load.
     */
    int itemCount = 0;
    Query listQuery;
    Query countQuery;
    /**
     * Kept with countQuery so onDestroyView can detach the live listener that loadlist registers.
     */
    ValueEventListener countListener;
    /**
     * Key of the first child of the latest result; loadMoreList ends its next query at this key.
     */
    String mLastKey = "";

    /**
     * True from the start of loadMoreList until its callback runs, so the scroll listener does not
     * start a second load meanwhile.
     */
    boolean isLoading = false;
    /**
     * Set only in loadMoreList and never cleared in this class; once true, scrolling no longer
     * triggers loads, but swipe refresh still does.
     */
    boolean isLastPage = false;
    /**
     * Marks a load started by a pull-to-refresh, so loadMoreList drives the swipe spinner instead
     * of jumping the scroll position.
     */
    boolean swipeRefresh = false;

    public static String firebaseLink = "All" ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("tag", "tab1 oncreateView");
        view = inflater.inflate(R.layout.video_status, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);


        // Firebase is initialised before FirebaseDatabase.getInstance is used below.
        FirebaseApp.initializeApp(getContext());

        MobileAds.initialize(getContext(),getResources().getString(R.string.app_id));
        AdView mainPageBannerAd = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mainPageBannerAd.loadAd(adRequest);

        databaseReference = FirebaseDatabase.getInstance().getReference();
        list = new ArrayList<>();

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        //Setting Properties of our RecyclerView
        linearLayoutManager = new LinearLayoutManager(getActivity());
        relativeLayout = view.findViewById(R.id.progress_bar1);
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(linearLayoutManager);

        // loadlist only registers queries; its result callback uses adapter, which is assigned on
        // the lines below.
        loadlist();

        // The adapter holds this same list object, so clearing or filling list and then notifying
        // redraws the rows.
        adapter = new customAdapter(list, getContext(),"");

        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh does not go back to page 1: it advances currentpage like scrolling
                // does, so from page 1 the next window is 20 items.
                swipeRefresh = true;
                currentpage += 1;
                offset = currentpage * totalItems;
                itemCount = 0;
                list.clear();
                adapter.notifyDataSetChanged();
                loadMoreList();

            }
        });

        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // countQuery is set in loadlist, which onCreateView calls, so it is non-null by the time
        // the view is destroyed.
        countQuery.removeEventListener(countListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("tag", "tab1 oncreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("tag", "tab1 onResume");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("tag", "tab1 onActivityCreated");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d("tag", "tab 1 setUserVisibleHint");
        }
    }
    /**
     * Period of the view-type pattern: one row in every 4 gets view type 2.
     */
    int COUNT = 4;
    /**
     * Fields initialise in declaration order, and totalItems and currentpage come earlier, so
     * offset starts at 1 * 10 = 10.
     */
    int offset = currentpage * totalItems;
    /**
     * Child count under Bgm from the live listener; it stays 0 until the first report.
     */
    int count;


    //adding retrived data from firebase to list
    public void loadlist() {

        countQuery = databaseReference.child("WhatsappVideo").child("Bgm");
        countListener = countQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // Runs on every change under Bgm, so count follows additions and removals.
                count = (int) snapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        swipeRefreshLayout.setRefreshing(true);

        // Fetches the last offset children by key; the snapshot lists them in ascending key order.
        listQuery = databaseReference.child("WhatsappVideo").child("Bgm")

                .orderByKey().limitToLast(offset);


        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    // This local shadows the count field; it is only logged, and the field is not
                    // changed.
                    int count = (int) dataSnapshot.getChildrenCount();
                    Log.d("tag",""+count);

                    PojoClass pojoclass = snapshot.getValue(PojoClass.class);

                    // Counted before the view-type check, so 1-based positions 3, 7 and 11
                    // (indexes 2, 6, 10) get type 2.
                    itemCount++;

                    // one item in every COUNT uses the second view type
                    if (itemCount % COUNT == 3){
                        pojoclass.setViewType(2);
                    }else {
                        pojoclass.setViewType(1);
                    }

                    if (itemCount == 1) {

                        // The first child is the oldest entry of the window, the one shown last.
                        mLastKey = snapshot.getKey();

                    }

                    list.add(pojoclass);
                    relativeLayout.setVisibility(View.GONE);

                    }

                // Reversing puts the last-fetched child first and moves the mLastKey entry to the
                // bottom.
                Collections.reverse(list);

                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);

                }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Only the spinner is reset; the list stays as it was.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

            if (!isLoading && !isLastPage) {

                // True once the last row is on screen: with 10 rows, first visible 6 and 4
                // visible, 6 + 4 >= 10 triggers; the >= 0 test skips the -1 returned when no row
                // is laid out.
                if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                        && firstVisibleItemPosition >= 0) {

                    currentpage += 1;
                    offset = currentpage * totalItems;
                    itemCount = 0;
                    // Emptied before fetching, because loadMoreList refills the whole window
                    // rather than appending a page.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    loadMoreList();

                }
            }


        }
    };



    public void loadMoreList() {

        // Only the refresh path uses the swipe spinner; scroll loads show relativeLayout alone.
        if (swipeRefresh) {

            swipeRefreshLayout.setRefreshing(true);
        }

        isLoading = true;
        relativeLayout.setVisibility(View.VISIBLE);

        // Checked before the query, so this load still runs: with count 25, offset 20 goes on and
        // offset 30 marks the last page; with count still 0, the first load does.
        if (offset >= count) {
            isLastPage = true;

        }

        // Ends at mLastKey and keeps the last currentpage * totalItems children, for example 20 on
        // page 2.
        listQuery = databaseReference.child("WhatsappVideo").child("Bgm").endAt(mLastKey)
                .limitToLast(currentpage * totalItems);

        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                itemCount = 0;
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    PojoClass pojoclass = postSnapshot.getValue(PojoClass.class);

                    // Here the check runs before the increment, so 0-based indexes 3, 7 and 11 get
                    // type 2, one later than in loadlist.
                    if (itemCount % COUNT == 3){
                        pojoclass.setViewType(2);
                    }else {
                        pojoclass.setViewType(1);
                    }

                    // itemCount equals the list size at this point, so the insert appends.
                    list.add(itemCount++, pojoclass);

                    // After the increment, 1 means this is the first child of the result.
                    if (itemCount == 1) {
                        mLastKey = postSnapshot.getKey();

                    }

                }

                Collections.reverse(list);

                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();

                if (swipeRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefresh = false;
                } else {
                    // Moves the view to offset - 8: row 12 on page 2, row 22 on page 3.
                    recyclerView.scrollToPosition(offset -8);
                }
                relativeLayout.setVisibility(View.INVISIBLE);
                // onCancelled resets it as well, so a failed load does not block later ones.
                isLoading = false;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Clears every flag the load set, so a failed query neither keeps a spinner
                // showing nor blocks later loads.
                swipeRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;
            }
        });

    }

}
