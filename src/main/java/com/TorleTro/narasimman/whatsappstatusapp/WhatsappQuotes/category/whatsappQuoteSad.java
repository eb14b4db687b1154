/*
 * Lists the quotes stored under WhatsappQuotes/Sad in Firebase Realtime Database in a
 * RecyclerView, newest first, beside a banner ad. onCreateView builds the views and calls
 * loadlist, which tracks the live child count and fetches the newest offset entries. Both a
 * pull-to-refresh and scrolling to the end bump currentpage, empty the list and call loadMoreList,
 * which queries a larger window and rebuilds the list from that result. Paging, numbering,
 * last-key and flag fields are shared by these calls, so loadlist has to run before loadMoreList.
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

public class whatsappQuoteSad extends Fragment {
    public static String firebaseLink = "All";
    View view;
    RecyclerView recyclerView;
    List<PojoClass> list;
    WhatsappQuoteListAdapter adapter;
    RelativeLayout relativeLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * count follows the category's child count through the listener in loadlist; offset is always
     * currentpage * totalItems, starting at 5 and rising by 5 per page.
     */
    int count, currentpage = 1, offset;
    /**
     * isLoading stops overlapping scroll loads, isLastPage ends scroll loading once offset reaches
     * count, and swipeRefresh tells loadMoreList that a pull started it, so it clears the spinner
     * rather than scrolling.
     */
    boolean isLoading = false, isLastPage = false, swipeRefresh = false;
    private DatabaseReference databaseReference;
    Query listQuery;
    Query countQuery;
    ValueEventListener countListener;
    LinearLayoutManager linearLayoutManager;
    /**
     * itemCount counts entries inside one fetched window; mLastKey is the key of the window's
     * first returned entry and serves as the endAt bound of the next query.
     */
    int itemCount = 0;
    String mLastKey = "";
    String url;
    int COUNT=4;

    public whatsappQuoteSad() {

    }

    int totalItems = 5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("tag","tab1 oncreateView");
        view = inflater.inflate(R.layout.fragment_whatsapp_quote_all, container, false);


        offset = currentpage * totalItems;
        recyclerView = view.findViewById(R.id.recyclerView);
        FirebaseApp.initializeApp(getContext());
        intializeAdmob();
        databaseReference = FirebaseDatabase.getInstance().getReference();
        list = new ArrayList<>();
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        relativeLayout = view.findViewById(R.id.progress_bar1);
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The first fetch completes asynchronously on the main thread after this method returns,
        // by which time the adapter below is set.
        loadlist();
        adapter = new WhatsappQuoteListAdapter(list, getContext());
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull sets swipeRefresh so loadMoreList keeps the spinner and does not scroll.
                // Example: from page 1 this makes currentpage 2 and offset 10, and the cleared
                // list stays empty until the result comes in.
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
        // loadlist, always called from onCreateView, assigns countQuery, so the persistent count
        // listener can be removed here with the view.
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
        if (isVisibleToUser) {
            Log.d("tag", "tab 1 setUserVisibleHint");
        }
    }

    /**
     * Keeps count current through a persistent listener, then reads the last offset entries by key
     * once. Example: with offset 5, keys k1..k5 come in ascending order, k3 gets view type 2,
     * mLastKey becomes k1, and reversing yields k5 first and k1 last.
     */
    public void loadlist() {
        countQuery = databaseReference.child("WhatsappQuotes").child("Sad");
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
        listQuery = databaseReference.child("WhatsappQuotes").child("Sad").orderByKey().limitToLast(offset);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                PojoClass pojoclassObject;
                Iterable<DataSnapshot> iterable = dataSnapshot.getChildren();
                for (DataSnapshot object : iterable) {
                    int count = (int) dataSnapshot.getChildrenCount();
                    Log.d("tag", count + "");
                    pojoclassObject = object.getValue(PojoClass.class);
                    itemCount++;
                    // every COUNT-th slot (remainder 3) uses view type 2, the rest type 1
                    if(itemCount % COUNT == 3) {
                        pojoclassObject.setViewType(2);
                    }else
                    {
                        pojoclassObject.setViewType(1);
                    }
                    // Because itemCount was incremented above, only the first child, the oldest
                    // key in the window, stores its key in mLastKey.
                    if (itemCount == 1) {
                        mLastKey = object.getKey();
                    }
                    list.add(pojoclassObject);
                    relativeLayout.setVisibility(View.GONE);
                }
                // Reversing shows the newest key first; the recycled view pool is cleared so
                // cached row views are dropped before the full rebind.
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

    /**
     * Reads up to currentpage * totalItems entries ending at mLastKey and rebuilds the list;
     * callers bump currentpage and clear the list beforehand. isLastPage is set before the query
     * when offset reaches count: with count 12, page 3 gives offset 15 and blocks further scroll
     * loads.
     */
    public void loadMoreList() {
        if (swipeRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        }

        isLoading = true;
        relativeLayout.setVisibility(View.VISIBLE);
        if (offset >= count)
            isLastPage = true;

        listQuery = databaseReference.child("WhatsappQuotes").child("Sad").endAt(mLastKey).limitToLast(currentpage * totalItems);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                itemCount = 0;
                PojoClass pojoclassObject;
                Iterable<DataSnapshot> iterable = dataSnapshot.getChildren();
                for (DataSnapshot object : iterable) {
                    pojoclassObject = object.getValue(PojoClass.class);
                    // The test uses itemCount before its increment, so the 4th, 8th and later
                    // entries in key order get type 2, one place after loadlist's choice.
                    if(itemCount % COUNT == 3) {
                        pojoclassObject.setViewType(2);
                    }else
                    {
                        pojoclassObject.setViewType(1);
                    }
                    // Adding at index itemCount appends because it matches the list size after the
                    // clear; after the first child the post-increment leaves itemCount at 1, so
                    // that child's key goes to mLastKey.
                    list.add(itemCount++, pojoclassObject);
                    if (itemCount == 1) {
                        mLastKey = object.getKey();
                    }
                }
                Collections.reverse(list);
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                // Pull-started loads only stop the spinner; scroll loads move to offset -
                // totalItems - 3, e.g. 10 - 5 - 3 = 2 on page 2.
                if (swipeRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefresh = false;
                } else {
                    recyclerView.scrollToPosition(offset - totalItems-3);
                }
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // All flags and indicators are reset so a later scroll or pull can try again;
                // currentpage stays raised.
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
            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (!isLoading && !isLastPage) {
                // Reaching totalItemCount means the last row is visible; the second test skips the
                // -1 that findFirstVisibleItemPosition returns when no row is laid out. Example: 5
                // rows, first visible 2 and 3 visible give 2 + 3 >= 5, so the next page loads.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0) {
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
    /**
     * Starts Mobile Ads with the app id resource and loads the banner from the inflated layout; it
     * uses view, so it must follow the inflate in onCreateView.
     */
    public void intializeAdmob()
    {

        MobileAds.initialize(getContext(), getResources().getString(R.string.app_id));
        AdView mainPageBannerAd;

        mainPageBannerAd = view.findViewById(R.id.adView);
        AdRequest adRequest;
        adRequest= new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.banner_ad))
                .build();
        mainPageBannerAd.loadAd(adRequest);

    }
}
