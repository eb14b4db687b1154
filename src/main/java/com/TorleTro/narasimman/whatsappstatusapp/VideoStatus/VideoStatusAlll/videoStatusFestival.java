/*
 * Shows the children of the WhatsappVideo/Sports node of the Firebase Realtime Database in a
 * RecyclerView, in reversed query order, with a banner ad. onCreateView sets up views and calls
 * loadlist, which keeps a live child count and fetches the first window of entries by key.
 * Scrolling to the end or swiping to refresh advances currentpage, empties the shared list and
 * calls loadMoreList, which fetches a larger window ending at mLastKey and replaces the list. The
 * isLoading, isLastPage and swipeRefresh flags coordinate these steps.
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

public class videoStatusFestival extends Fragment {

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
     * Page size: window limits are currentpage times this, 10 at first and 20 after one page turn.
     */
    int totalItems = 10;
    int currentpage = 1;
    /**
     * Position in the result being read; it chooses view types and finds the first child, and is
     * reset before each load.
     */
    int itemCount = 0;
    /**
     * Key of the first child of the latest result; loadMoreList ends its next query at this key.
     */
    String mLastKey = "";




    /**
     * Initialised after totalItems and currentpage, so it starts at 1 * 10 = 10.
     */
    int offset = currentpage * totalItems;

    /**
     * Raised for the whole of a loadMoreList call, so the scroll listener starts no second load
     * meanwhile.
     */
    boolean isLoading = false;
    /**
     * Set only in loadMoreList and never cleared here; after that, scrolling stops loading but
     * swipe refresh still loads.
     */
    boolean isLastPage = false;
    /**
     * Marks a pull-to-refresh load, so loadMoreList handles the swipe spinner and skips the scroll
     * jump.
     */
    boolean swipeRefresh = false;

    public static String firebaseLink = "All";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("tag", "tab1 oncreateView");
        view = inflater.inflate(R.layout.video_status, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);


        // Ads are initialised with the app id string before the banner requests an ad.
        MobileAds.initialize(getContext(), getResources().getString(R.string.app_id));
        AdView mainPageBannerAd = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mainPageBannerAd.loadAd(adRequest);

        //initializing firebase database
        FirebaseApp.initializeApp(getContext());
        databaseReference = FirebaseDatabase.getInstance().getReference();
        list = new ArrayList<>();

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        //Setting Properties of our RecyclerView
        linearLayoutManager = new LinearLayoutManager(getActivity());
        relativeLayout = view.findViewById(R.id.progress_bar1);
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(linearLayoutManager);


        // loadlist only registers queries; the adapter its result callback uses is assigned just
        // below.
        loadlist();

        // The adapter holds this same list, so changes to list followed by a notify redraw the
        // rows.
        adapter = new customAdapter(list, getContext(),"");
        //setting adapter to recyclerview
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh advances currentpage like scrolling does, so from page 1 it loads a
                // 20-item window rather than reloading page 1.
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
        // countQuery is set by loadlist during onCreateView, so it is non-null here.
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
     * Child count under Sports from the live listener; 0 until the first report.
     */
    int count;


    //adding retrived data from firebase to list
    public void loadlist() {

        countQuery = databaseReference.child("WhatsappVideo").child("Sports");
        countListener = countQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // Fires on each change under Sports, keeping count current.
                count = (int) snapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        swipeRefreshLayout.setRefreshing(true);

        // Takes the last offset children by key; the snapshot gives them in ascending key order.
        listQuery = databaseReference.child("WhatsappVideo").child("Sports")

                .orderByKey().limitToLast(offset);


        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    // A local that shadows the count field; it is only logged.
                    int count = (int) dataSnapshot.getChildrenCount();
                    Log.d("tag",""+count);

                    PojoClass pojoclass = snapshot.getValue(PojoClass.class);

                    // Incremented before the check, so 1-based positions 3, 7 and 11 (indexes 2,
                    // 6, 10) get type 2.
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

                // After reversing, the last child fetched is at the top and the mLastKey entry at
                // the bottom.
                Collections.reverse(list);

                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Only the spinner is reset; the list keeps its contents.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    Query listQuery;
    /**
     * Kept with countListener so onDestroyView can detach the live count listener.
     */
    Query countQuery;
    ValueEventListener countListener;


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

                // Triggers when the last row shows: 10 rows, first visible 6, 4 visible gives 6 +
                // 4 >= 10; the >= 0 test skips -1 when nothing is laid out.
                if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                        && firstVisibleItemPosition >= 0) {


                    currentpage += 1;
                    offset = currentpage * totalItems;
                    itemCount = 0;
                    // Cleared first, since loadMoreList refills the whole window instead of
                    // appending.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    loadMoreList();

                }
            }


        }
    };



    public void loadMoreList() {

            // The swipe spinner is used only for refresh loads; scroll loads show relativeLayout.
            if (swipeRefresh) {

                swipeRefreshLayout.setRefreshing(true);
            }

        isLoading = true;
        relativeLayout.setVisibility(View.VISIBLE);

        // Tested before the query, so this load still runs: count 25 allows offset 20, and offset
        // 30 marks the last page; a count still at 0 marks it on the first load.
        if (offset >= count) {
            isLastPage = true;

        }

        // Ends at mLastKey and keeps the last currentpage * totalItems children, 20 on page 2.
        listQuery = databaseReference.child("WhatsappVideo").child("Sports").endAt(mLastKey)
                .limitToLast(currentpage * totalItems);

        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                itemCount = 0;
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    PojoClass pojoclass = postSnapshot.getValue(PojoClass.class);

                    // Checked before the increment, so 0-based indexes 3, 7 and 11 get type 2, one
                    // later than in loadlist.
                    if (itemCount % COUNT == 3){
                        pojoclass.setViewType(2);
                    }else {
                        pojoclass.setViewType(1);
                    }

                    // itemCount matches the list size here, so this insert appends.
                    list.add(itemCount++, pojoclass);

                    // After the increment, 1 marks the first child of the result.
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
                    // Jumps to offset - 8: row 12 on page 2, row 22 on page 3.
                    recyclerView.scrollToPosition(offset -8);
                }
                relativeLayout.setVisibility(View.INVISIBLE);
                // Also cleared when the query is cancelled, so loading is not left blocked.
                isLoading = false;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Every flag the load set is cleared, so a failed query leaves no spinner on and
                // does not block later loads.
                swipeRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;
            }
        });

    }

}
