/*
 * Lists quotes stored under WhatsappQuotes/All in the Firebase Realtime Database, newest first,
 * and pages through them as the user scrolls or pulls to refresh. loadlist runs once from
 * onCreateView: it keeps a persistent listener that tracks the node's child count in `count` and
 * makes a single fetch of the last `offset` children. Reaching the bottom of the list or pulling
 * to refresh raises currentpage by one, clears the list and calls loadMoreList, which fetches the
 * whole wider window again and rebuilds the list from it. The load callbacks and the listeners
 * share list, itemCount, mLastKey, offset, isLoading and isLastPage. The adapter holds this same
 * list, so list changes are followed by notifyDataSetChanged.
 */
package com.TorleTro.narasimman.whatsappstatusapp.WhatsappQuotes.category;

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

public class WhatsappQuoteAll extends Fragment {
    private DatabaseReference databaseReference;
    /**
     * Filled by the count listener and compared with offset to set isLastPage; it stays 0 until
     * the first count event arrives.
     */
    int count;
    WhatsappQuoteListAdapter adapter;
    List<PojoClass> list;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    Query listQuery;
    Query countQuery;
    ValueEventListener countListener;
    View view;
    /**
     * Page size: page 1 asks for 5 children, page 2 for 10, page 3 for 15.
     */
    int totalItems = 5;
    int currentpage = 1;
    int itemCount = 0;
    /**
     * After each load, holds the key of the first child the query returned; the next loadMoreList
     * uses it as its endAt bound.
     */
    String mLastKey = "", url;
    /**
     * Evaluated once with currentpage 1, giving 5; every place that changes currentpage recomputes
     * it by hand.
     */
    int offset = currentpage * totalItems;
    /**
     * isLoading keeps the scroll listener from starting a second load while one is pending;
     * isLastPage stops paging once offset has reached count.
     */
    boolean isLoading = false, isLastPage = false;
    RelativeLayout relativeLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Marks a load started by pull to refresh, so loadMoreList shows the spinner and skips its
     * scroll jump.
     */
    boolean swipeRefresh = false;
    public static String firebaseLink = "All";
    /**
     * Period of the view-type pattern: one item in every four gets view type 2.
     */
    int COUNT = 4;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Log.d("tag", "tab1 oncreateView");
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_whatsapp_quote_all, container, false);
        intializeAdmob();
        recyclerView = view.findViewById(R.id.recyclerView);
        // Initializes the default Firebase app before FirebaseDatabase.getInstance() is asked for
        // a reference.
        FirebaseApp.initializeApp(getContext());
        databaseReference = FirebaseDatabase.getInstance().getReference();
        list = new ArrayList<>();
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        relativeLayout = view.findViewById(R.id.progress_bar1);
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(linearLayoutManager);
        // loadlist only registers listeners; the callbacks that notify `adapter` come after it is
        // assigned on the next line.
        loadlist();
        adapter = new WhatsappQuoteListAdapter(list, getContext());
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh widens the window by one page instead of starting over: from
                // page 1 (5 items) it asks for 10.
                swipeRefresh = true;
                currentpage = currentpage + 1;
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
        // Detaches the persistent count listener so it stops writing `count` after the view is
        // gone; the list queries use single-value listeners that detach by themselves.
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

    public void loadlist() {
        countQuery = databaseReference.child("WhatsappQuotes").child("All");
        // Fires once with the current data and again on every change under the node, keeping
        // `count` current.
        countListener = countQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                count = (int) dataSnapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        swipeRefreshLayout.setRefreshing(true);
        // Keys come back in ascending order, so this returns the newest `offset` children, oldest
        // first; the reverse below puts the newest on top.
        listQuery = databaseReference.child("WhatsappQuotes").child("All").orderByKey().limitToLast(offset);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // This local hides the field of the same name and is only logged.
                    int count = (int) dataSnapshot.getChildrenCount();
                    Log.d("tag", "" + count);
                    PojoClass pojoclassObject = postSnapshot.getValue(PojoClass.class);
                    itemCount++;
                    // itemCount is raised before this test, so counting from 1, items 3, 7, 11 and
                    // so on get type 2.
                    if (itemCount % COUNT == 3) {
                        pojoclassObject.setViewType(2);
                    } else {
                        pojoclassObject.setViewType(1);
                    }
                    if (itemCount == 1) {
                        // The first child in ascending key order is the oldest one fetched.
                        mLastKey = postSnapshot.getKey();
                    }
                    list.add(pojoclassObject);
                    relativeLayout.setVisibility(View.GONE);
                }
                Collections.reverse(list);
                // Discards cached row views before the full rebind.
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void loadMoreList() {
        if (swipeRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        }
        isLoading = true;
        relativeLayout.setVisibility(View.VISIBLE);
        // Decided before the query runs: with count 12, page 3 gives offset 15 >= 12, so this load
        // is the last one the scroll listener starts.
        if (offset >= count) {
            isLastPage = true;
        }
        // Asks for up to currentpage * totalItems children, ending at the key saved by the
        // previous load.
        listQuery = databaseReference.child("WhatsappQuotes").child("All").endAt(mLastKey).limitToLast(currentpage * totalItems);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                itemCount = 0;

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    PojoClass pojoclassObject = postSnapshot.getValue(PojoClass.class);
                    // Here the test runs before itemCount is raised, so counting from 0, items 3,
                    // 7, 11 get type 2.
                    if (itemCount % COUNT == 3) {
                        pojoclassObject.setViewType(2);
                    } else {
                        pojoclassObject.setViewType(1);
                    }
                    // The list was just cleared, so inserting at index itemCount appends;
                    // itemCount then becomes the 1-based count, which the next test uses.
                    list.add(itemCount++, pojoclassObject);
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
                    // Non-refresh loads jump near the old end of the list: page 3 has offset 15,
                    // so position 7.
                    recyclerView.scrollToPosition(offset - 8);
                }
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Resetting the flags on failure lets a later scroll or refresh try again.
                swipeRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;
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

            // These positions come from the layout manager, so they reflect what the adapter last
            // reported.
            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

            if (!isLoading && !isLastPage) {
                // True once the last row is on screen: with 10 items, first visible at 7 and 3
                // visible, 7 + 3 >= 10. The >= 0 check skips the -1 returned when nothing is laid
                // out.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0) {
                    // Same steps as pull to refresh: widen the window by one page and empty the
                    // list before reloading.
                    currentpage = currentpage + 1;
                    offset = currentpage * totalItems;
                    itemCount = 0;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    loadMoreList();
                }
            }
        }
    };

    public void intializeAdmob() {
        // Uses the inflated `view` field, so it must run after inflation, as it does in
        // onCreateView.
        MobileAds.initialize(getContext(), getResources().getString(R.string.app_id));
        //banner Ad
        AdView mainPageBannerAd = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.banner_ad))
                .build();
        mainPageBannerAd.loadAd(adRequest);
    }
}
