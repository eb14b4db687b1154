/*
 * Lists the quotes under the WhatsappQuotes/Love node of the Firebase Realtime Database in a
 * RecyclerView, newest first, below a banner ad. onCreateView inflates the layout and calls
 * loadlist, which keeps a live child count and fetches the newest five items once; it then
 * attaches the adapter, a pull-to-refresh listener and a scroll listener. Either listener advances
 * currentpage, sets offset to currentpage*totalItems, empties the shared list and calls
 * loadMoreList, which fetches the whole widened window and rebuilds the list from it. isLoading
 * and isLastPage gate further scroll loads, and onDestroyView removes the count listener.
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

public class whatsappQuoteLove extends Fragment {


    RecyclerView recyclerView;
    View view;
    public static String firebaseLink = "All";
    private DatabaseReference databaseReference;
    List<PojoClass> list;
    WhatsappQuoteListAdapter adapter;
    String url;
    LinearLayoutManager linearLayoutManager;
    Query listQuery;
    Query countQuery;
    ValueEventListener countListener;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout relativeLayout;
    /**
     * Child count of the Love node, updated by the persistent listener from loadlist; it is zero
     * before that listener first fires.
     */
    int count;
    /**
     * Items per page: the window grows by this amount on each refresh or scroll load.
     */
    int totalItems=5;
    int currentpage=1;
    int itemCount=0;
    /**
     * Key of the oldest child in the last result, taken from the first child of the ascending-key
     * snapshot.
     */
    String mLastKey = "";
    /**
     * Current window size, equal to currentpage*totalItems: 5 initially, then 10, 15, and so on.
     */
    int offset = currentpage*totalItems;
    boolean isLoading = false;
    boolean isLastPage=false;
    boolean swipeRefresh=false;
    /**
     * Cycle length of the view-type pattern.
     */
    int COUNT=4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("tag", "tab1 oncreateView");
        // Inflated first, since intializeAdmob and every findViewById call below use view.
        view = inflater.inflate(R.layout.fragment_whatsapp_quote_all, container, false);
        intializeAdmob();
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        FirebaseApp.initializeApp(getContext());
        databaseReference = FirebaseDatabase.getInstance().getReference();
        list = new ArrayList<PojoClass>();
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        relativeLayout = (RelativeLayout)view.findViewById(R.id.progress_bar1);
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The load callbacks run on the main thread after this method returns, so adapter is set
        // by the time they use it.
        loadlist();

        // The adapter shares the list object the callbacks refill, so notifying it is all that is
        // needed after each load.
        adapter = new WhatsappQuoteListAdapter(list, getContext());
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh widens the window to the next page instead of resetting it.
                // The flag makes loadMoreList show the spinner and skip its scroll step.
                swipeRefresh= true;
                currentpage++;
                offset=currentpage*totalItems;
                itemCount=0;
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
        // countQuery was assigned in loadlist during onCreateView; detaching here ends the live
        // count updates for this view.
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
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            Log.d("tag", "tab 1 setUserVisibleHint");

        }
    }
    public void loadlist(){
        countQuery = databaseReference.child("WhatsappQuotes").child("Love");
        // This listener stays registered and fires on every change to the node, keeping count
        // current.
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
        // Keys sorted ascending, keeping the last offset of them: the five newest quotes on the
        // first load.
        listQuery= databaseReference.child("WhatsappQuotes").child("Love").orderByKey().limitToLast(offset);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot d: dataSnapshot.getChildren()) {
                    int count = (int) dataSnapshot.getChildrenCount();
                    Log.d("tag", count+"");
                    PojoClass pojoclassObject = d.getValue(PojoClass.class);
                    itemCount++;
                    // every COUNT-th slot (remainder 3) uses view type 2, the rest type 1
                    if (itemCount % COUNT == 3) {
                        pojoclassObject.setViewType(2);
                    } else {
                        pojoclassObject.setViewType(1);
                    }
                    // The counter is incremented before this test, so the lowest-keyed child in
                    // the window becomes mLastKey.
                    if(itemCount==1){
                        mLastKey=d.getKey();
                    }
                    list.add(pojoclassObject);
                    relativeLayout.setVisibility(View.GONE);
                }
                // Flips ascending key order to newest-first for display.
                Collections.reverse(list);
                // Empties the pool of recycled view holders before the full rebind that follows.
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
     * Fetches the full window for the current page and replaces the list contents. It runs after a
     * refresh or scroll listener has raised currentpage and offset.
     */
    public void loadMoreList(){
        if (swipeRefresh){
            swipeRefreshLayout.setRefreshing(true);
        }
        isLoading= true;
        relativeLayout.setVisibility(View.VISIBLE);
        // Uses the latest live count: with 12 quotes, page 3 has offset 15 >= 12, so isLastPage
        // becomes true and further scroll loads stop after this one.
        if(offset>=count){
            isLastPage=true;
        }
        // Bounded by endAt(mLastKey) and limited to currentpage*totalItems children, the same
        // value as offset.
        listQuery= databaseReference.child("WhatsappQuotes").child("Love")
                .endAt(mLastKey).limitToLast(currentpage*totalItems);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                // Because the modulo test here runs before the increment, 0-based positions 3, 7,
                // and so on get type 2, unlike loadlist, which counts from 1.
                itemCount=0;
                for (DataSnapshot d: dataSnapshot.getChildren()) {
                    PojoClass pojoclassObject = d.getValue(PojoClass.class);
                    if (itemCount%COUNT==3) {
                        pojoclassObject.setViewType(2);
                    } else {
                        pojoclassObject.setViewType(1);
                    }
                    // The index equals the current size, so this appends; after the
                    // post-increment, itemCount is 1 for the first child, which sets mLastKey.
                    list.add(itemCount++, pojoclassObject);
                    if (itemCount == 1) {
                        mLastKey = d.getKey();

                    }
                }

                Collections.reverse(list);
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                if(swipeRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefresh = false;
                }else {
                    // Returns the view to roughly where the previous window ended: position 2 for
                    // offset 10, and position 7 for offset 15.
                    recyclerView.scrollToPosition(offset-8);
                }
                relativeLayout.setVisibility(View.INVISIBLE);
                // Cleared here and when the load fails. isLoading is what gates the scroll listener
                // against overlapping loads.
                isLoading=false;
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                swipeRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;
            }
        });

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
            // isLoading stops a second request while one is in flight, and isLastPage stops paging
            // once the window covers count.
            if (!isLoading && !isLastPage) {
                // Fires when the last item is visible. A first position of -1, reported when
                // nothing is laid out, is excluded.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0
                        ) {
                    currentpage++;
                    offset=currentpage*totalItems;
                    itemCount=0;
                    // Cleared up front so the callback's complete window replaces the old rows.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    loadMoreList();
                }
            }
        }
    };
    /**
     * Must run after inflation. It initializes Mobile Ads with the app id resource and loads
     * adView with a request that adds the banner_ad string as a test device.
     */
    public void intializeAdmob(){
        MobileAds.initialize(getContext(), getResources().getString(R.string.app_id));
        AdView mainPageBannerAd = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.banner_ad))
                .build();
        mainPageBannerAd.loadAd(adRequest);
    }
}
