/*
 * Shows the WhatsappVideo/Actors entries from the Firebase Realtime Database as a newest-first
 * list under a banner ad, fetching a growing window of entries. onCreateView builds the views and
 * calls loadlist, which starts a live child-count listener and fetches the newest five entries.
 * Pull-to-refresh and scrolling to the bottom both call loadMoreList, which refetches currentpage
 * * totalItems entries ending at mLastKey and replaces the list. The list object is shared with
 * customAdapter, so each fetch changes it and then calls notifyDataSetChanged. isLoading and
 * isLastPage decide whether scrolling may start a load, and onDestroyView removes the count
 * listener.
 */
package com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusActorss;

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

public class videoStatusActors extends Fragment {

    View view;
    customAdapter adapter;
    RelativeLayout relativeLayout;
    RecyclerView recyclerView;
    public static String firebaseLink = "Actors";
    List<PojoClass> list;
    String url;
    /**
     * Page size: each fetched window holds currentpage * totalItems entries.
     */
    int totalItems = 5;
    /**
     * Number of children under the Actors node, kept current by the count listener; it stays 0
     * until that listener first fires.
     */
    int count;
    int currentpage = 1;
    int itemCount = 0;
    /**
     * Key of the oldest entry in the last fetched window; loadMoreList ends its next query at this
     * key.
     */
    String mLastKey = "";
    /**
     * Evaluated once at construction as 1 * 5 = 5; the refresh and scroll handlers recompute it
     * after each page step.
     */
    int offset = currentpage * totalItems;
    /**
     * Set while a loadMoreList query is pending, so the scroll listener does not start a second
     * one.
     */
    boolean isLoading = false;
    /**
     * Set once offset reaches count; after that scrolling no longer loads, but pull-to-refresh
     * still does.
     */
    boolean isLastPage = false;
    /**
     * Marks a load started by pull-to-refresh, so loadMoreList drives the refresh spinner and
     * skips the scroll jump.
     */
    boolean swipeRefresh = false;
    SwipeRefreshLayout swipeRefreshLayout;
    Query listQuery;
    Query countQuery;
    ValueEventListener countListener;
    private DatabaseReference databaseReference;
    LinearLayoutManager linearLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("tag", "tab1 oncreateView");
        view = inflater.inflate(R.layout.fragment_video_status_actors2, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Firebase is initialised before FirebaseDatabase.getInstance is called below.
        FirebaseApp.initializeApp(getContext());
        MobileAds.initialize(getContext(),
                getResources().getString(R.string.app_id));
        AdView mainPageBannerAd = (AdView) view.findViewById(R.id.adView);
        // The request registers the device id held in the banner_ad string as a test device.
        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice(getResources().getString(R.string.banner_ad)).build();
        mainPageBannerAd.loadAd(adRequest);
        //Firebase
        databaseReference = FirebaseDatabase.getInstance().getReference();
        //Assigning the array list
        list = new ArrayList<PojoClass>();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        relativeLayout = (RelativeLayout) view.findViewById(R.id.progress_bar1);
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(linearLayoutManager);
        // loadlist only registers asynchronous listeners, so the adapter created next already
        // exists when their results arrive on the main thread.
        loadlist();
        adapter = new customAdapter(list, getContext(),"");
        recyclerView.setAdapter(adapter);
        // A refresh moves to the next page rather than reloading the first: page 1 to 2 widens the
        // window from 5 to 10 entries. The list is emptied and the adapter notified before the
        // fetch, so old rows are not shown meanwhile.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
        // countQuery was set by loadlist in onCreateView, so it is non-null here; removing the
        // listener stops count updates once the view is gone.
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

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener
            = new RecyclerView.OnScrollListener() {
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
                // True when the last visible row is the last item, e.g. 5 rows visible from
                // position 0 with 5 items; firstVisibleItemPosition is -1 when there are no rows,
                // and that case is excluded.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0) {
                    //Load more posts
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

    public void loadlist() {
        // Live listener: count follows additions and removals under the node until onDestroyView
        // removes it.
        countQuery = databaseReference.child("WhatsappVideo").child("Actors");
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
        // orderByKey with limitToLast(offset) returns the offset entries with the largest keys,
        // delivered in ascending key order.
        listQuery = databaseReference.child("WhatsappVideo").child("Actors").orderByKey().limitToLast(offset);

        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot object : dataSnapshot.getChildren()) {
                    // This local count is the size of the whole snapshot, not the field, and is
                    // only logged.
                    int count = (int) dataSnapshot.getChildrenCount();
                    Log.d("tag", "" + count);
                    PojoClass pojoclassObject = object.getValue(PojoClass.class);
                    itemCount = itemCount + 1;
                    if (itemCount == 1) {
                        // The first child is the oldest entry of the window, the one shown last.
                        mLastKey = object.getKey();
                    }
                    list.add(pojoclassObject);
                    relativeLayout.setVisibility(View.GONE);
                }
                // Children arrive oldest first, so reversing puts the newest entry at the top.
                Collections.reverse(list);
                // Dropping cached row views makes every row get rebuilt and rebound for the new
                // contents.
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
        // With count 12: page 2 gives offset 10 and loading continues; page 3 gives offset 15, so
        // isLastPage is set and scrolling stops loading. If count has not arrived yet it is 0, and
        // the first call sets isLastPage.
        if (offset >= count) {
            isLastPage = true;
        }
        // The window ends at mLastKey, the oldest key of the previous window, and holds
        // currentpage * totalItems entries, so each page reaches further back.
        listQuery = databaseReference.child("WhatsappVideo").child("Actors").endAt(mLastKey).limitToLast(currentpage * totalItems);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                itemCount = 0;
                for (DataSnapshot object : dataSnapshot.getChildren()) {
                    PojoClass pojoclassObject = object.getValue(PojoClass.class);
                    // After the clear, itemCount equals the list size, so this appends; when it
                    // has just become 1, this child is the oldest in the window.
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
                    // Scroll loads jump near the end of the previous window: page 2 gives offset
                    // 10 and position 2, page 3 gives position 7.
                    recyclerView.scrollToPosition(offset - 8);
                }
                relativeLayout.setVisibility(View.INVISIBLE);
                // isLoading is cleared here and in onCancelled, so scrolling can start the next
                // load.
                isLoading = false;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Resetting every flag lets the next refresh or scroll start a new load after a
                // failed query.
                swipeRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;
            }
        });
    }
}
