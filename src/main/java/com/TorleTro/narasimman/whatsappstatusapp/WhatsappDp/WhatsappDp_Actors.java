/*
 * Lists the entries stored under WhatsappDp/Actors in Firebase Realtime Database, highest key
 * first, with a banner ad on top. Paging works by widening a window: currentpage starts at 1, and
 * each bottom scroll or pull-to-refresh adds one, clears the list and reloads the last currentpage
 * times 10 children. loadlist runs once from onCreateView, keeping a live child count in count and
 * loading the first 10; loadMoreList reloads the wider window, marks isLastPage once the window
 * reaches count, and uses isLoading to stop overlapping scroll loads. The list object is shared
 * with customAdapter, so every change is followed by notifyDataSetChanged.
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

public class WhatsappDp_Actors extends Fragment{

    private DatabaseReference databaseReference;
    RecyclerView recyclerView;
    List<PojoClass> list;
    View view;
    Query listQuery;
    Query countQuery;
    ValueEventListener countListener;
    RelativeLayout relativeLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    customAdapter adapter;
    /**
     * Page size; offset and every query limit are multiples of it.
     */
    int totalItems = 10;
    int currentpage = 1;
    int itemCount = 0;
    String mLastKey = "";
    /**
     * Starts as 1 * 10 = 10, the first load's limit; it is recomputed by hand wherever currentpage
     * changes.
     */
    int offset = (currentpage* totalItems);
    boolean isLoading = false;
    boolean isLastPage = false;
    /**
     * Child count from the live listener in loadlist; it stays 0 until the first answer arrives,
     * so an earlier loadMoreList sees offset >= 0 and sets isLastPage.
     */
    int count ;
    /**
     * Set by pull-to-refresh so loadMoreList shows and later clears the refresh spinner instead of
     * scrolling.
     */
    boolean swipeRefresh = false;
    LinearLayoutManager linearLayoutManager;
    String url;
    public static String firebaseLink = "Youtube";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("tag","tab1 oncreateView");
        view = inflater.inflate(R.layout.fragment_whatsapp_dp_all,container,false);

        MobileAds.initialize(getContext(), getResources().getString(R.string.app_id));
        AdView mainPageBannerAd = (AdView)view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mainPageBannerAd.loadAd(adRequest);

        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        FirebaseApp.initializeApp(getContext());
        databaseReference = FirebaseDatabase.getInstance().getReference();
        list= new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        relativeLayout = (RelativeLayout)view.findViewById(R.id.progress_bar1);
        relativeLayout.setVisibility(View.GONE);
        // loadlist's callbacks use adapter, which is created on the next line.
        loadlist();
        adapter= new customAdapter(list, getContext(),"");
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh does not go back to page 1: it widens the window just like a scroll
                // does, for example from page 1 to 2 with offset 20, and it does not check
                // isLastPage.
                swipeRefresh = true;
                currentpage++;
                offset = (currentpage *totalItems);
                itemCount= 0;
                list.clear();
                adapter.notifyDataSetChanged();
                loadMoreList();
            }
        });

        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);



        return  view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // countQuery is set by loadlist in onCreateView, so it exists whenever a view was made;
        // removing the listener stops count updates once the view is gone.
        countQuery.removeEventListener(countListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("tag","tab1 oncreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("tag","tab1 onResume");

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("tag","tab1 onActivityCreated");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            Log.d("tag", "tab 1 setUserVisibleHint");
    }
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
            if(!isLoading && !isLastPage) {
                // Fires when the last item is on screen: with 10 items, first visible 4 and 6
                // visible, 4 + 6 >= 10. firstVisibleItemPosition is -1 while the list is empty,
                // which the second test excludes.
                if((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                    currentpage++;
                    offset = (currentpage * totalItems);
                    itemCount = 0;
                    // Clearing before the new load empties the screen; loadMoreList sets isLoading
                    // at once, so further scroll events do nothing until its answer arrives.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    loadMoreList();

                }
            }
        }
    };


    public void loadlist()
    {
        countQuery = databaseReference.child("WhatsappDp").child("Actors");
        // Stays attached until onDestroyView and updates count on every change to the node, so the
        // isLastPage test sees entries added or removed since.
        countListener = countQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                count = (int)dataSnapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        swipeRefreshLayout.setRefreshing(true);
        // Children come in ascending key order, limited to the last offset of them, which is 10 at
        // this point; the reverse after the loop puts the highest key first.
        listQuery = databaseReference.child("WhatsappDp").child("Actors").orderByKey().limitToLast(offset);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for(DataSnapshot object : dataSnapshot.getChildren()) {
                    // This local count hides the field of the same name and only goes to the log.
                    int count = (int)dataSnapshot.getChildrenCount();
                    Log.d("tag",""+ count);
                    PojoClass pojoclassObject = object.getValue(PojoClass.class);
                    itemCount++;
                    if(itemCount==1) {
                        // The first child is the oldest entry of the window, the one shown last.
                        mLastKey = object.getKey();
                    }

                    list.add(pojoclassObject);
                    relativeLayout.setVisibility(View.GONE);


                }
                // Reversing after the loop turns ascending key order into highest-first, and the
                // recycled views are dropped before the redraw.
                Collections.reverse(list);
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

        if(swipeRefresh)
        {
            swipeRefreshLayout.setRefreshing(true);
        }
        isLoading = true;
        relativeLayout.setVisibility(View.VISIBLE);
        // Example: with count 25, page 3 gives offset 30 >= 25, so this is the last load a scroll
        // can trigger.
        if(offset>=count)
        {
            isLastPage = true;
        }
        // endAt is used without an orderBy and no child has a priority, so every child sorts before
        // mLastKey and this query is not anchored to the previous page; it returns the last
        // currentpage * 10 children.
        listQuery = databaseReference.child("WhatsappDp").child("Actors").endAt(mLastKey).limitToLast(currentpage * totalItems);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                itemCount = 0;
                for (DataSnapshot object : dataSnapshot.getChildren()) {
                    PojoClass pojoclassObject = object.getValue(PojoClass.class);

                    // itemCount equals the list size here, so each insert goes at the end, keeping
                    // ascending order until the reverse below.
                    list.add(itemCount++,pojoclassObject);
                    if(itemCount==1) {
                        mLastKey = object.getKey();
                    }

                }
                Collections.reverse(list);
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                if(swipeRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefresh = false;
                }
                else
                {
                    // Page 2 gives offset 20 and position 11; after the reverse, positions 10 to
                    // 19 hold the ten lowest keys of the window, the ones the previous page did
                    // not show, when the node has at least 20 children.
                    recyclerView.scrollToPosition(offset - 9);
                }
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed load clears the flags, so later scrolls and refreshes can try again.
                swipeRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;
            }
        });
    }

}
