/*
 * Shows the children stored under WhatsappDp/Motivational in the Firebase Realtime Database as a
 * newest-first RecyclerView, loaded in a window that grows by ten entries at a time. onCreateView
 * builds the views and calls loadlist. loadlist attaches a live listener that keeps count equal to
 * the node's child total, then makes a first single read of the last offset keys. Scrolling to the
 * bottom or pulling to refresh raises currentpage, empties the shared list and calls loadMoreList,
 * which rereads the whole enlarged window and replaces the list contents. The list instance is
 * shared with customAdapter, so each change is followed by notifyDataSetChanged; isLoading,
 * isLastPage and swipeRefresh coordinate the scroll listener with the pending reads.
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

public class whatsappDpMotivational extends Fragment {

    RecyclerView recyclerView;
    List<PojoClass> list;
    customAdapter adapter;
    private DatabaseReference databaseReference;
    RelativeLayout relativeLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager linearLayoutManager;
    Query listQuery;
    Query countQuery;
    ValueEventListener countListener;

    public static String firebaseLink = "Youtube";

    View view;
    String url;

    /**
     * Page size; each window holds currentpage times this many entries.
     */
    int totalItems = 10;
    int currentpage = 1;
    int itemCount = 0;
    /**
     * Passed to endAt in loadMoreList; no entry has a priority, so that bound keeps every child.
     */
    String mLastKey = "";
    /**
     * Total children under the node, kept current by the listener in loadlist; it stays 0 until
     * that listener's first callback.
     */
    int count;
    /**
     * Number of entries the next read asks for; evaluated once at construction as 1 * 10 = 10 and
     * recomputed wherever currentpage changes.
     */
    int offset = currentpage * totalItems;

    /**
     * isLoading blocks scroll-triggered loads while a read is pending; isLastPage stops them for
     * good once the window covers count; swipeRefresh tells loadMoreList that the load came from a
     * pull-to-refresh.
     */
    boolean isLoading = false;
    boolean isLastPage = false;
    boolean swipeRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("tag","tab1 oncreateView");
        view = inflater.inflate(R.layout.fragment_whatsapp_dp_all, container, false);

        //banner Ad added...
        MobileAds.initialize(getContext(),  getResources().getString(R.string.app_id));
        AdView mainPageBannerAd = (AdView)view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mainPageBannerAd.loadAd(adRequest);


        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        FirebaseApp.initializeApp(getContext());

        databaseReference = FirebaseDatabase.getInstance().getReference();



        list = new ArrayList<PojoClass>();

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(linearLayoutManager);

        relativeLayout = (RelativeLayout) view.findViewById(R.id.progress_bar1);
        relativeLayout.setVisibility(View.GONE); //by default set as gone...

        // Database results arrive asynchronously on the main thread, so adapter, created just
        // below, is set before loadlist's callback calls notifyDataSetChanged.
        loadlist();

        // The adapter holds the same list object that loadlist and loadMoreList fill, so those
        // methods only need to notify it.
        adapter = new customAdapter(list, getContext(), "");
        recyclerView.setAdapter(adapter);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh widens the window rather than rereading it: from page 1 it asks for 20
                // entries. The flag makes loadMoreList show the spinner and skip its scroll jump.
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
        // countQuery and countListener are set by loadlist, which onCreateView always runs, so
        // both exist here; removing the listener ends the live count updates.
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
            // The fragment is visible to the user
            Log.d("tag","tab 1 setUserVisibleHint");
        }
    }


    public void loadlist() {

        countQuery=databaseReference.child("WhatsappDp").child("Motivational");
        // This listener stays attached, so count follows additions and removals for as long as the
        // fragment's view lives.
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
        // orderByKey with limitToLast(10) yields the ten greatest keys in ascending order. The
        // loop stores the first, smallest of them in mLastKey, and the reverse below puts the
        // greatest key at position 0.
        listQuery = databaseReference.child("WhatsappDp").child("Motivational").orderByKey().limitToLast(offset);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot d : dataSnapshot.getChildren()) {

                    int count = (int) dataSnapshot.getChildrenCount();

                    Log.d("tag",count+"");

                    PojoClass pojoclassObject = d.getValue(PojoClass.class);
                    itemCount++;

                    if (itemCount==1) {
                        mLastKey = d.getKey();
                    }

                    //added value to list...
                    list.add(pojoclassObject);

                    relativeLayout.setVisibility(View.GONE);
                }

                Collections.reverse(list);

                //clear  the cache...
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();

                swipeRefreshLayout.setRefreshing(false);

                relativeLayout.setVisibility(View.INVISIBLE); //make it invisible...

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure only the spinner is stopped; the list keeps whatever it held.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    //onScrollListener...
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The last item is on screen when the first visible position plus the visible count
            // reaches the total: with 10 items, first visible 4 and 6 visible, 4 + 6 = 10 triggers
            // a load. The second test excludes the position -1 reported when nothing is laid out.
            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount   = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

            if (!isLoading && !isLastPage) {

                // reached the end of the list: load the next page
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                    currentpage++;
                    offset = currentpage * totalItems;
                    itemCount = 0;
                    // Clearing drops every shown item until the enlarged window arrives;
                    // isLoading, set at once in loadMoreList, keeps the scroll events this causes
                    // from starting another load.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    loadMoreList();

                }

            }

        }
    };


    public void loadMoreList(){

        if (swipeRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        }


        isLoading = true; //when load more function is called set loader state as true...

        //load the progress_bar layout...
        relativeLayout.setVisibility(View.VISIBLE);

        // Checked before the read: with count 25, page 3 gives offset 30 >= 25, so this read still
        // runs but no later scroll load does. If the count listener has not answered yet, count is
        // 0 and the first call already sets the flag.
        if (offset >= count) {
            isLastPage = true;
        }


        // With no orderBy call the query uses the default priority order. limitToLast(currentpage
        // * totalItems) equals offset, so the result is the whole enlarged window, not only the
        // new page.
        listQuery = databaseReference.child("WhatsappDp").child("Motivational").endAt(mLastKey).limitToLast(currentpage * totalItems);

        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                itemCount = 0;
                for (DataSnapshot d : dataSnapshot.getChildren()) {

                    PojoClass pojoclassObject = d.getValue(PojoClass.class);

                    // itemCount equals the list size after the clear above, so this insert
                    // appends; the first child's key becomes the new mLastKey.
                    list.add(itemCount++,pojoclassObject);

                    if (itemCount==1) {
                        mLastKey = d.getKey();
                    }

                }
                // Puts the last child of the result first, matching the order loadlist shows.
                Collections.reverse(list);

                //clear  the cache...
                recyclerView.getRecycledViewPool().clear();

                adapter.notifyDataSetChanged();
                if (swipeRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefresh = false;
                } else {
                    // Only the scroll path jumps. If the children are unchanged, the ten entries
                    // shown before take positions 0 to 9 of a 20-entry window, so with offset 20
                    // this moves to position 11, among the newly loaded ones.
                    recyclerView.scrollToPosition(offset-9);
                }


                //hide the progressbar...
                relativeLayout.setVisibility(View.INVISIBLE);


                isLoading = false;

            }


            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Resets each flag and indicator set at the start of loadMoreList so a later
                // scroll or refresh can start a new read; the list, emptied by the caller, stays
                // empty.
                swipeRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;
            }
        });

    }

}
