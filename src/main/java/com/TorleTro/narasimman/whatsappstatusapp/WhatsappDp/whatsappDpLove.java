/*
 * Lists the children of the Firebase Realtime Database node WhatsappDp/Love newest first in a
 * RecyclerView, with a banner ad. onCreateView builds the views and calls loadlist, which tracks
 * the node's child count live in count and loads the newest offset entries once. Hitting the end
 * of the list, or pulling to refresh, moves to the next page, clears the list and calls
 * loadMoreList, which reloads a wider window ending at mLastKey. All callbacks share the list, the
 * adapter, the page counters and the isLoading, isLastPage and swipeRefresh flags. onDestroyView
 * relies on countQuery and countListener having been set by loadlist.
 */
package com.TorleTro.narasimman.whatsappstatusapp.WhatsappDp;

import android.os.Bundle;
import android.support.annotation.NonNull;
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

public class whatsappDpLove extends Fragment {


    View view;
    RecyclerView recyclerView;
    customAdapter adapter;
    private DatabaseReference databaseReference;
    List<PojoClass> list;
    RelativeLayout relativeLayout;
    String url;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager linearLayoutManager;
    Query listQuery;
    Query countQuery;
    ValueEventListener countListener;
    /**
     * totalItems is the page size, currentpage counts from 1, and itemCount numbers the children
     * in the running callback. itemCount must be 0 before a loop so that the first child sets
     * mLastKey.
     */
    int totalItems = 10,
            currentpage = 1,
            itemCount = 0;
    /**
     * Key of the lowest child in the latest result, which loadMoreList uses as the end of its next
     * window. It is empty before the first load returns.
     */
    String mLastKey = "";

    /**
     * Computed once when the fragment is built, giving 10. It is recomputed as currentpage *
     * totalItems wherever currentpage is raised.
     */
    int offset = currentpage * totalItems;
    /**
     * Prevents the scroll listener from starting another load until the current loadMoreList
     * callback has run.
     */
    boolean isLoading = false;
    boolean isLastPage = false;
    /**
     * Set by the pull gesture so the load's callback stops the spinner rather than scrolling.
     */
    boolean swipeRefresh = false;

    /**
     * Child count of the node from the persistent listener in loadlist. It remains 0 until that
     * listener's first callback.
     */
    int count;

    public static String firebaseLink = "Youtube";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("tag","tab1 oncreateView");
        view=inflater.inflate(R.layout.fragment_whatsapp_dp_all,container,false);

        MobileAds.initialize(getContext(),getResources().getString(R.string.app_id));

        final AdView mainPageBannerAd = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mainPageBannerAd.loadAd(adRequest);

        recyclerView=view.findViewById(R.id.recyclerView);

        FirebaseApp.initializeApp(getContext());
        databaseReference= FirebaseDatabase.getInstance().getReference();
        list= new ArrayList<>();
        swipeRefreshLayout=view.findViewById(R.id.swipe_refresh_layout);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        relativeLayout=view.findViewById(R.id.progress_bar1);
        relativeLayout.setVisibility(View.GONE);
        // Starts asynchronous reads only. Results arrive later on the main thread and reach the
        // adapter set up below through the list field.
        loadlist();

        // The adapter gets list here, and the callbacks later edit list in place and call
        // notifyDataSetChanged.
        adapter=new customAdapter(list,getContext(),"");
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh shares the scroll path: page 1 becomes page 2 with offset 20, so
                // 20 entries are requested.
                swipeRefresh= true;
                currentpage++;

                offset=currentpage*totalItems;
                itemCount=0;
                // The list stays empty on screen until the load's callback fills it again.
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
        // Only the count listener persists; the single-value listeners remove themselves after
        // firing once.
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
        if(isVisibleToUser){
            Log.d("tag","tab 1 setUserVisibleHint");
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

            // For example, 10 items, 5 views on screen and first position 5 give 5 + 5 >= 10,
            // which loads more. A position of -1 means nothing is visible and is excluded.
            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

            if (!isLoading && !isLastPage) {
                if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)&& (firstVisibleItemPosition >= 0)) {

                    currentpage++;

                    offset=currentpage*totalItems;
                    itemCount=0;
                    list.clear();
                    adapter.notifyDataSetChanged();

                    loadMoreList();
                }
            }
        }


    };

    public void loadlist(){

        countQuery=databaseReference.child("WhatsappDp").child("Love");
        countListener = countQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                count=(int) dataSnapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        swipeRefreshLayout.setRefreshing(true);
        // limitToLast(10) on key order yields the 10 highest keys in ascending order. These are
        // reversed after the loop so the newest entry is on top.
        listQuery=databaseReference.child("WhatsappDp").child("Love").orderByKey().limitToLast(offset);

        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                for(DataSnapshot object: dataSnapshot.getChildren()){

                    int count;
                    // Shadows the count field, so this value is only logged and does not affect
                    // paging.
                    count=(int) dataSnapshot.getChildrenCount();

                    Log.d("tag",""+count);

                    PojoClass pojoclassObject= object.getValue(PojoClass.class);
                    itemCount++;

                    // The first child has the lowest key in the window and becomes the end point
                    // for loadMoreList.
                    if (itemCount == 1) {

                        String nodeKey = object.getKey();

                        mLastKey = nodeKey;
                    }
                    list.add(pojoclassObject);
                    relativeLayout.setVisibility(View.GONE);
                }
                Collections.reverse(list);
                // Dropping cached view holders forces fresh views for the replaced list contents.
                recyclerView.getRecycledViewPool().clear();

                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }
    public void loadMoreList() {

        if(swipeRefresh)
            swipeRefreshLayout.setRefreshing(true);
        isLoading=true;
        relativeLayout.setVisibility(View.VISIBLE);
        // Checked with the count available at call time. For example, count 25 and page 3 give 30
        // >= 25, which stops later scroll loads. A count still at 0 also meets the test.
        if (offset >= count) {
            isLastPage = true;
        }

        // endAt is applied without an explicit ordering, so the window ends at mLastKey in default
        // order and holds at most currentpage * totalItems children, for example 30 on page 3.
        listQuery=databaseReference.child("WhatsappDp").child("Love").endAt(mLastKey).limitToLast(currentpage*totalItems);

        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                itemCount = 0;

                for(DataSnapshot object: dataSnapshot.getChildren()){

                    PojoClass pojoclassObject= object.getValue(PojoClass.class);
                    // Since itemCount equals the list size here, each child is appended in
                    // ascending order before the reverse.
                    list.add(itemCount++,pojoclassObject);

                    // Moves mLastKey back to the oldest key of this larger window, so the next
                    // load ends there.
                    if (itemCount == 1) {

                        String nodeKey = object.getKey();

                        mLastKey = nodeKey;
                    }

                }
                Collections.reverse(list);
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();

                if (swipeRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefresh = false;
                } else {

                    // A scroll-triggered load repositions the list. For example, offset 30 scrolls
                    // to position 21.
                    recyclerView.scrollToPosition(offset - 9);
                }

                relativeLayout.setVisibility(View.INVISIBLE);
                // Cleared once data has arrived or the load failed, so the scroll listener does not
                // trigger again before then.
                isLoading = false;

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Undoes the flags and indicators set when the request started, so another load
                // can begin.
                swipeRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;
            }
        });
    }
}
