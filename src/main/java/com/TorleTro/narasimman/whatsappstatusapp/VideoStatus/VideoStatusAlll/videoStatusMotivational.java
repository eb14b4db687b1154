/*
 * Shows the children of WhatsappVideo/Motivational in the Firebase Realtime Database as a
 * newest-first RecyclerView list, with pull-to-refresh and a banner ad. onCreateView sets up the
 * views and calls loadlist, which starts a live child count and reads the last ten children by key
 * once. Scrolling to the end or pulling to refresh widens the window by ten, and loadMoreList
 * refetches the whole window, bounded by mLastKey. Both loaders refill the shared list, mark one
 * item in four with view type 2, reverse it and notify customAdapter. The isLoading, isLastPage
 * and swipeRefresh flags coordinate the scroll listener, the refresh gesture and the callbacks.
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

public class videoStatusMotivational extends Fragment{
    View view;
    customAdapter adapter;
    List<PojoClass> list;
    /**
     * Page size: each request covers currentpage * totalItems children.
     */
    int totalItems = 10;
    int currentpage = 1;
    int itemCount = 0;
    /**
     * Key of the first, smallest-keyed child in the latest result, which becomes the last row
     * after reversing. It is the bound for the next loadMoreList query.
     */
    String mLastKey = "";
    /**
     * Set once at construction (1 * 10 = 10) and recomputed wherever currentpage changes. It
     * serves as the first query limit, the last-page comparison value and the base of the scroll
     * target.
     */
    int offset = currentpage * totalItems;
    RecyclerView recyclerView;
    RelativeLayout relativeLayout;
    /**
     * Child count under the node, kept current by the live listener in loadlist; it is 0 until
     * that listener first fires.
     */
    int count;

    /**
     * Stays true while a loadMoreList request is outstanding, so further onScrolled calls do not
     * start another one.
     */
    boolean isLoading = false;
    /**
     * Once true, the scroll listener requests no more pages; this class never sets it back.
     */
    boolean isLastPage = false;
    /**
     * Marks a load started by pull-to-refresh, so loadMoreList stops the spinner rather than
     * scrolling.
     */
    boolean swipeRefresh = false;
    String url;
    Query listQuery;
    Query countQuery;
    ValueEventListener countListener;
    SwipeRefreshLayout swipeRefreshLayout;
    private DatabaseReference databaseReference;
    /**
     * Period of the view-type pattern: one item in four gets view type 2.
     */
    int COUNT = 4;
    LinearLayoutManager linearLayoutManager;
    public static String firebaseLink = "All";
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
                // The end counts as reached when the last visible position reaches the item count.
                // The second test excludes the -1 that findFirstVisibleItemPosition returns when
                // nothing is laid out.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                    // Example: page 1 becomes page 2 with a window of 20. The list is cleared
                    // first because the next result is the whole window, not only the added page.
                    currentpage++;
                    offset = currentpage * totalItems;
                    itemCount = 0;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    loadMoreList();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("tag", "tab1 oncreateView");
        view = inflater.inflate(R.layout.video_status,container,false);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        // The ads SDK is initialised with the app id resource before the banner in this layout
        // loads.
        MobileAds.initialize(getContext(), getResources().getString(R.string.app_id));
        AdView mainPageBannerAd = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mainPageBannerAd.loadAd(adRequest);
        // The default Firebase app has to exist before FirebaseDatabase.getInstance() runs on the
        // next line.
        FirebaseApp.initializeApp(getContext());
        databaseReference = FirebaseDatabase.getInstance().getReference();
        list = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        relativeLayout = (RelativeLayout)view.findViewById(R.id.progress_bar1);
        // The progress overlay stays hidden until loadMoreList shows it.
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(linearLayoutManager);
        // loadlist is called before the adapter exists. Its callbacks touch adapter, so they rely
        // on being delivered after this method has assigned it.
        loadlist();
        // The loaders later change this list in place and redraw through notifyDataSetChanged.
        adapter = new customAdapter(list,getContext() ,"");
        recyclerView.setAdapter(adapter);
        // Refreshing widens the window by one page, exactly as scrolling to the end does, instead
        // of returning to page 1. swipeRefresh makes loadMoreList stop the spinner instead of
        // scrolling.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh = true;
                currentpage++;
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
        // Detaches the live count listener so count is no longer written after the view is gone.
        // countQuery is always set by then, because onCreateView always calls loadlist.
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
     * Starts the first load: it reads the last offset children by key (10 initially) once. The
     * live count listener meanwhile keeps count current for the last-page test in loadMoreList.
     */
    public void loadlist(){
        countQuery = databaseReference.child("WhatsappVideo").child("Motivational");
        // Keeps listening until the view is destroyed; count is updated on every change under the
        // node and is read by loadMoreList to detect the last page.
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
        listQuery = databaseReference.child("WhatsappVideo").child("Motivational").orderByKey().limitToLast(offset);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                for (DataSnapshot object : dataSnapshot.getChildren()) {
                    // This local count is the size of this result and is only logged. It shadows
                    // the field, which this loop leaves unchanged.
                    int count = (int) dataSnapshot.getChildrenCount();
                    Log.d("tag",""+count);
                    PojoClass pojoclassObject = object.getValue(PojoClass.class);
                    itemCount++;
                    // Here itemCount is 1-based, so items 3, 7, 11… get type 2 (for example 11 % 4
                    // == 3).
                    if (itemCount % COUNT == 3) {
                        pojoclassObject.setViewType(2);
                    }
                    else {
                        pojoclassObject.setViewType(1);
                    }
                    // Results come in ascending key order, so the first child has the smallest key
                    // in the window and becomes the bound for loadMoreList.
                    if (itemCount == 1)
                        mLastKey = object.getKey();
                    list.add(pojoclassObject);
                    relativeLayout.setVisibility(View.GONE);
                }
                // Reversing shows the newest key first. Clearing the recycled pool discards cached
                // holders, so both view types are bound afresh.
                Collections.reverse(list);
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure only the spinner is stopped; the list is left as it was.
                swipeRefreshLayout.setRefreshing(false);
            }

        });
    }

    /**
     * Requests the full window of currentpage * totalItems children, bounded by mLastKey, and
     * replaces the list with what comes back.
     */
    public void loadMoreList() {
        if (swipeRefresh)
            swipeRefreshLayout.setRefreshing(true);
        isLoading = true;
        relativeLayout.setVisibility(View.VISIBLE);
        // The last-page test runs before the request. With count 25, offset 20 continues and
        // offset 30 sets isLastPage. Before the count arrives it is 0, so any offset sets the
        // flag.
        if (offset >= count)
            isLastPage = true;
        listQuery = databaseReference.child("WhatsappVideo").child("Motivational").endAt(mLastKey).limitToLast(currentpage * totalItems);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                itemCount = 0;
                for (DataSnapshot object : dataSnapshot.getChildren()) {
                    PojoClass pojoclassObject = object.getValue(PojoClass.class);
                    // Unlike loadlist, itemCount is tested before being incremented, so 0-based
                    // positions 3, 7, 11 (the 4th, 8th and 12th items) get type 2.
                    if (itemCount % COUNT == 3) {
                        pojoclassObject.setViewType(2);
                    }
                    else {
                        pojoclassObject.setViewType(1);
                    }
                        // itemCount matches the list size here, so the insert appends. Afterwards
                        // itemCount == 1 only for the first child, whose key becomes the new
                        // bound.
                        list.add(itemCount++, pojoclassObject);
                        if (itemCount == 1) {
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
                    // After a load started by scrolling, this moves to position offset - 8, for
                    // example 22 for page 3 (offset 30), which keeps the view away from the top of
                    // the rebuilt list.
                    recyclerView.scrollToPosition(offset-8);
                }
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Failure resets the flags set by scrolling or refreshing, so a later scroll can
                // try again; isLastPage keeps its value.
                swipeRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;
            }
        });
    }
}
