/*
 * Lists the children of the WhatsappDp/All database node newest first, ten per page, under a
 * banner ad. onCreateView builds the views and calls loadlist, which starts a live listener
 * keeping the node's child count in count and fetches the first window. Reaching the end of the
 * list, or pulling to refresh, raises currentpage, clears the list and calls loadMoreList, which
 * refetches the whole larger window from mLastKey. isLoading and isLastPage, shared by the scroll
 * listener and the query callbacks, decide whether a scroll may start another load.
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

public class WhatsappDpAll extends Fragment {
    private DatabaseReference databaseReference;
    String url;
    List<PojoClass> list;
    customAdapter adapter;
    View view;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout relativeLayout;

    public static String firebaseLink = "Youtube";

    //intiliaze the variables to manage the pages and their entries
    int totalItems = 10, currentpage = 1, itemCount = 0, count;
    /**
     * Set in the callbacks to the key of the first (oldest) child, the entry shown last.
     */
    String mLastKey = "";
    /**
     * Set at construction from the fields above, so it starts at 1 * 10 = 10, and is recomputed on
     * every page change.
     */
    int offset = currentpage * totalItems;
    /**
     * isLoading is true while a paged query is pending; once isLastPage is set nothing in this
     * class clears it.
     */
    boolean isLoading = false, isLastPage = false;
    Query listQuery;
    Query countQuery;
    ValueEventListener countListener;
    /**
     * Tells the loadMoreList callback whether to stop the refresh spinner or scroll the list.
     */
    boolean swipeRefresh = false;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        Log.d("tag", "tab1 oncreateView");
        view = inflater.inflate(R.layout.fragment_whatsapp_dp_all, container, false);

        // Starts the Mobile Ads SDK and loads the banner in this fragment's layout before the list
        // is set up.
        MobileAds.initialize(getContext(),getResources().getString(R.string.app_id));
        AdView mainPageBannerAd=(AdView) view.findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        mainPageBannerAd.loadAd(adRequest);



        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        //Connect to the database
        FirebaseApp.initializeApp(getContext());
        databaseReference = FirebaseDatabase.getInstance().getReference();
        list = new ArrayList<PojoClass>();
        //SwipeRefreshLayout Enabled
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.progress_bar1);
        // Overlay stays hidden until loadMoreList shows it.
        relativeLayout.setVisibility(View.GONE);

        //loading the list for the first time when you open the app
        loadlist();

        //intializing our customAdapter and pass this list values to a new CustomAdapter
        adapter = new customAdapter(list, getContext(), "");
        // The queries started by loadlist report back later on the main thread, so the adapter is
        // in place when their callbacks notify it.
        recyclerView.setAdapter(adapter);

        //SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //Pull to refresh loads the next page
                swipeRefresh = true;
                // Example: from page 1 a pull gives currentpage 2 and offset 2 * 10 = 20.
                currentpage = currentpage + 1;
                offset = currentpage * totalItems;
                itemCount = 0;
                // Cleared because the refetched window includes every item already listed.
                list.clear();
                adapter.notifyDataSetChanged();

                loadMoreList();
            }
        });
        //RecyclerView Scroll to load more list
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the persistent count listener; the single-value list listeners remove themselves
        // after one callback.
        countQuery.removeEventListener(countListener);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("tag", "tab1 oncreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("tag", "tab1 onResume");
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("tag", "tab1 onActivityCreated");
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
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
            // No new load while one is pending or after the last page.
            if (!isLoading && !isLastPage) {
                // Fires when the last item is visible. Example: 10 items, first visible position 6
                // and 4 visible children gives 4 + 6 >= 10. The >= 0 check rules out an empty
                // list, where no position is found.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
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


    //load the lists based on totalItems included in a page
    public void loadlist() {


        countQuery = databaseReference.child("WhatsappDp").child("All");
        // Runs on every change to WhatsappDp/All, keeping count current until onDestroyView
        // removes it.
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
        // Key order, so the window holds the offset newest children in ascending key order and the
        // first one is the oldest.
        listQuery = databaseReference.child("WhatsappDp").child("All").orderByKey().limitToLast(offset);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Local that hides the field; it counts this window only and is just logged.
                    int count = (int) dataSnapshot.getChildrenCount();
                    Log.d("tag", "" + count);
                    PojoClass pojoclass = snapshot.getValue(PojoClass.class);
                    itemCount++;
                    if (itemCount == 1) {

                        mLastKey = snapshot.getKey();
                    }
                    list.add(pojoclass);
                    relativeLayout.setVisibility(View.GONE);
                }
                // Reversed so the newest child comes first.
                Collections.reverse(list);

                // Clears recycled item views so views bound to the old list are not reused.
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
        // The spinner is for pull-to-refresh only; scroll loads use the overlay.
        if (swipeRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        }
        isLoading = true;
        relativeLayout.setVisibility(View.VISIBLE);

        // Checked before the query. Example: count 25 and page 3 give offset 30 >= 25, so this is
        // the last scroll load. With count still 0, the first paged load sets it.
        if (offset >= count) {
            isLastPage = true;
        }

        // Fetches currentpage * totalItems children with the previous window's oldest key passed
        // to endAt.
        listQuery = databaseReference.child("WhatsappDp").child("All").endAt(mLastKey).limitToLast(currentpage * totalItems);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                itemCount = 0;
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    PojoClass pojoclass = snapshot.getValue(PojoClass.class);
                    // The index equals the current size, so this appends in arrival order ahead of
                    // the reverse.
                    list.add(itemCount++, pojoclass);
                    if (itemCount == 1) {

                        mLastKey = snapshot.getKey();
                    }
                }
                Collections.reverse(list);
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                if (swipeRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefresh = false;
                } else {
                    // Scrolls to where the previous window ended. Example: page 2 gives offset 20
                    // and position 10; page 3 gives 30 and position 20.
                    recyclerView.scrollToPosition(offset - 10);
                }
                relativeLayout.setVisibility(View.INVISIBLE);
                // Also reset if the query is cancelled, so paging goes on.
                isLoading = false;

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Clears the refresh flag, spinner and overlay so a later pull or scroll starts
                // from a clean state.
                swipeRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;
            }
        });
    }
}
