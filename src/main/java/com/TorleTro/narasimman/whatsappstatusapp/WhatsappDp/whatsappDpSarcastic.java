/*
 * Lists the entries stored under WhatsappDp/Sarcastic in the Firebase Realtime Database in a
 * RecyclerView, newest first, above a banner ad. onCreateView builds the views and calls loadlist,
 * which attaches a live child-count listener and fetches the first window of offset entries.
 * Scrolling to the bottom or pulling to refresh raises currentpage, clears the list and calls
 * loadMoreList, which fetches a larger window ending at mLastKey and replaces the list. The fields
 * currentpage, offset, mLastKey, isLoading, isLastPage and swipeRefresh carry state between these
 * loads, and onDestroyView detaches the count listener.
 */
package com.TorleTro.narasimman.whatsappstatusapp.WhatsappDp;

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

public class whatsappDpSarcastic extends Fragment {

    /**
     * Page size: each new page widens the fetched window by this many entries.
     */
    int totalItems = 10;
    /**
     * Starts at 1, so the first window holds 1 * 10 = 10 entries.
     */
    int currentpage = 1;
    int itemCount = 0;
    /**
     * Key of the first child of the latest result; loadMoreList bounds its query with endAt on it.
     */
    String mLastKey = "";
    /**
     * Computed once at construction as 1 * 10 = 10, then recomputed wherever currentpage changes.
     */
    int offset = currentpage*totalItems;
    /**
     * True while a loadMoreList query is pending; the scroll listener starts no new load until it
     * clears.
     */
    boolean isLoading = false;
    /**
     * Set once offset reaches count; it stops scroll-triggered loads but not pull-to-refresh.
     */
    boolean isLastPage = false;
    /**
     * Marks a load started by pull-to-refresh, so its result stops the spinner instead of
     * scrolling the list.
     */
    boolean swipeRefresh = false;
    View view;
    Query listQuery;
    Query countQuery;
    /**
     * Kept so onDestroyView can detach the live listener that loadlist attaches.
     */
    ValueEventListener countListener;
    RelativeLayout relativeLayout;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager linearLayoutManager;
    public static String firebaseLink = "Youtube";
    customAdapter adapter;
    String url;
    List<PojoClass> list;
    /**
     * Child count under the node, kept current by the live listener; it stays 0 until the first
     * callback.
     */
    int count;
    private DatabaseReference databaseReference;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("tag", "tab" + 1 + " oncreateView");
        view=inflater.inflate(R.layout.fragment_whatsapp_dp_all, container, false);
        MobileAds.initialize(getContext(), getResources().getString(R.string.app_id));
        AdView mainPageBannerAd = (AdView)view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mainPageBannerAd.loadAd(adRequest);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        FirebaseApp.initializeApp(getContext());

        databaseReference = FirebaseDatabase.getInstance().getReference();
        list = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        relativeLayout = (RelativeLayout)view.findViewById(R.id.progress_bar1);
        relativeLayout.setVisibility(View.GONE);
        loadlist();
        // The adapter wraps the same list object that the query callbacks fill, so the
        // notifyDataSetChanged calls in those callbacks show new rows.
        adapter = new customAdapter(list, getContext(),"");
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh = true;
                // Example: from page 1 this becomes page 2 with offset 20, and the list is cleared
                // before the wider window is fetched.
                currentpage = currentpage+1;
                offset = currentpage*totalItems;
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
        // countQuery and countListener are assigned by loadlist, which onCreateView calls, so both
        // are set here.
        countQuery.removeEventListener(countListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("tag", "tab" + 1 + " oncreate");


    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("tag", "tab" + 1 + " onResume");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("tag", "tab" + 1 + " onActivityCreated");


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d("tag", "tab " + 1 + " setUserVisibleHint");
        }
    }


    // CALLBACK method to fetch the recycler view updates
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
            // Example: with 10 items, 5 visible and the first visible at 5, 5 + 5 >= 10 starts the
            // next page; an empty list reports position -1 and is skipped.
            if (!isLoading && !isLastPage) {
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0) {
                    currentpage = currentpage+1;
                    offset = currentpage*totalItems;
                    itemCount = 0;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    loadMoreList();
                }
            }
        }
    };


    public void loadlist(){
        // This listener stays attached and fires again on every change, so count follows additions
        // and removals.
        countQuery = databaseReference.child("WhatsappDp").child("Sarcastic");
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
        // orderByKey with limitToLast returns the offset highest keys in ascending key order.
        listQuery = databaseReference.child("WhatsappDp").child("Sarcastic").orderByKey().limitToLast(offset);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for(DataSnapshot object:dataSnapshot.getChildren()){
                    int count = (int)dataSnapshot.getChildrenCount();
                    Log.d("tag", "" + count);
                    PojoClass pojoclassObject = object.getValue(PojoClass.class);
                    // Counts children in this result; it was reset to 0 before each load
                    // (initialised to 0 for this first one).
                    itemCount++;
                    if(itemCount==1){
                        // The first child is the oldest entry of the window, the one shown last.
                        mLastKey = object.getKey();
                    }
                    list.add(pojoclassObject);
                    relativeLayout.setVisibility(View.GONE);

                }
                // Turns ascending key order into newest first: keys a, b, c are shown as c, b, a.
                Collections.reverse(list);
                // Drops cached view holders before the full data change, so every row is bound
                // again.
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Only the spinner is stopped; the list stays empty.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches the window for the current page and replaces the list with it.
     */
    public void loadMoreList() {
        // set refreshing
        if (swipeRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        }
        isLoading = true;

        relativeLayout.setVisibility(View.VISIBLE);
        // Example: with count 25, page 3 gives offset 30 >= 25, so this becomes the last page; the
        // query still runs.
        if (offset >= count) {
            isLastPage = true;
        }
        // The limit equals offset, so page 3 asks for up to 30 children, bounded by
        // endAt(mLastKey).
        listQuery = databaseReference.child("WhatsappDp").child("Sarcastic").endAt(mLastKey).limitToLast(currentpage*totalItems);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                itemCount = 0;
                for(DataSnapshot object:dataSnapshot.getChildren()){
                    PojoClass pojoclassObject = object.getValue(PojoClass.class);

                    // After the clear, itemCount equals the list size, so each child is appended
                    // in order and the first sets mLastKey.
                    list.add(itemCount++,pojoclassObject);
                    if(itemCount==1){
                        mLastKey = object.getKey();
                    }
                }
                Collections.reverse(list);
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                if (swipeRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefresh = false;
                } else {
                    // Example: with offset 20 this scrolls to position 11 of the reversed list.
                    recyclerView.scrollToPosition(offset-9);
                }
                relativeLayout.setVisibility(View.INVISIBLE);
                // onCancelled resets it as well, so a failed load does not block later ones.
                isLoading = false;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Clearing the flag means the next scroll-triggered load scrolls the list rather
                // than handling a spinner.
                swipeRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;
            }
        });
    }
}
