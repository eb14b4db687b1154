/*
 * Shows the video status entries stored under WhatsappVideo/All in Firebase Realtime Database as a
 * RecyclerView list, highest key first, with a banner ad. onCreateView builds the views and calls
 * loadlist, which keeps a live total child count in count and fetches the first window of ten keys
 * once. Reaching the bottom of the list or pulling to refresh both raise currentpage and call
 * loadMoreList, which fetches the whole grown window again, rebuilds list, reverses it and
 * notifies the adapter. loadMoreList relies on the mLastKey and count that earlier listeners set,
 * and isLoading keeps the scroll trigger from starting a second load while one is pending.
 */
package com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusAlll;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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

@RequiresApi(api = Build.VERSION_CODES.M)
public class VideoStatusAll extends Fragment {

    View view;
    public static String firebaseLink="All";
    RecyclerView recyclerView;
    private DatabaseReference databaseReference;
    Query listQuery;
    Query countQuery;
    ValueEventListener countListener;
    List<PojoClass> list;
    customAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout relativeLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    String url;
    /**
     * Page size; a load asks for currentpage * totalItems children, so page 3 means the last 30.
     */
    int totalItems = 10;
    int currentpage = 1;
    int itemCount=0;
    /**
     * Key of the lowest-keyed child in the latest window, which loadMoreList uses as its endAt
     * bound.
     */
    String mLastKey="";
    /**
     * Evaluated once at construction as 1 * 10 = 10, the size of the first window; both load
     * triggers recompute it after raising currentpage.
     */
    int offset=currentpage*totalItems;
    /**
     * Total number of children under the path, updated by the live listener from loadlist;
     * loadMoreList compares offset against it.
     */
    int count;
    /**
     * True from the start of loadMoreList until its callback or cancel; the scroll listener starts
     * no load while it is set.
     */
    boolean isLoading=false;
    /**
     * Set once offset reaches count; only the scroll listener reads it and nothing here clears it,
     * so pull-to-refresh can still load.
     */
    boolean isLastPage=false;
    /**
     * Marks a load started by a pull, so loadMoreList drives the refresh spinner instead of
     * scrolling to the new rows.
     */
    boolean swipeRefresh=false;
    /**
     * Cycle length for row types: one item in each run of four is given view type 2, the others
     * type 1.
     */
    int COUNT=4;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("tag","tab1 oncreateView");
        view = inflater.inflate(R.layout.video_status, container, false);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        FirebaseApp.initializeApp(getContext());
        MobileAds.initialize(getContext(),getResources().getString(R.string.app_id));
        AdView mainPageBannerAd =  (AdView)view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mainPageBannerAd.loadAd(adRequest);
        databaseReference = FirebaseDatabase.getInstance().getReference();
        list = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        linearLayoutManager= new LinearLayoutManager(getActivity());
        relativeLayout = (RelativeLayout)view.findViewById(R.id.progress_bar1);
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Only registers listeners; their results come back in callbacks after onCreateView
        // returns, by which time adapter below is assigned.
        loadlist();
        adapter = new customAdapter(list, getContext(),"");
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull grows the window by one page instead of reloading the same one: from page
                // 1, currentpage becomes 2 and offset 20. Unlike the scroll path it ignores
                // isLoading and isLastPage.
                swipeRefresh=true;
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
        // Removes the count listener that loadlist registered in onCreateView, so each view's
        // listener ends with that view.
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
            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (!isLoading && !isLastPage) {
                // Fires once the last adapter position is on screen: with 10 rows and 4 visible
                // from position 6, 6 + 4 >= 10. The >= 0 check rejects the empty list, where
                // findFirstVisibleItemPosition gives NO_POSITION (-1).
                if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                        && firstVisibleItemPosition >= 0) {
                    currentpage += 1;
                    offset = currentpage * totalItems;
                    itemCount = 0;
                    // Same full reload as a swipe-refresh; swipeRefresh is false again once a pull
                    // has loaded, so the scroll path keeps its own scroll position.
                    list.clear();
                    adapter.notifyDataSetChanged();

                    loadMoreList();
                }
            }
        }
    };

    public void loadlist(){
        countQuery=databaseReference.child("WhatsappVideo").child("All");
        countListener = countQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Runs on every change under the path, so count tracks additions and removals for
                // as long as the listener is registered.
                count= (int)dataSnapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        swipeRefreshLayout.setRefreshing(true);

        // Key order with limitToLast returns the offset highest keys, delivered lowest first; with
        // offset 10, the ten highest keys.
        listQuery = databaseReference.child("WhatsappVideo").child("All").orderByKey().limitToLast(offset);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                                                     @Override
                                                     public void onDataChange(DataSnapshot dataSnapshot) {
                                                         for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                                             // This local count is the size of the fetched
                                                             // window, not the field; it is only logged.
                                                             int count = (int) dataSnapshot.getChildrenCount();
                                                             Log.d("tag", count + "");
                                                             PojoClass pojoclassObject = snapshot.getValue(PojoClass.class);
                                                             itemCount++;

                                                         // itemCount is raised before the test, so the 3rd
                                                         // and 7th children take type 2; after the reverse
                                                         // below, in a window of 10 they sit at positions 7
                                                         // and 3.
                                                         if(itemCount % COUNT == 3)
                                                         {
                                                             pojoclassObject.setViewType(2);
                                                         }
                                                         else
                                                         {
                                                             pojoclassObject.setViewType(1);
                                                         }
                                                             if (itemCount == 1) {
                                                                 // The first child is the oldest entry of
                                                                 // the window, the one shown last.
                                                                 mLastKey = snapshot.getKey();
                                                             }

                                                             list.add(pojoclassObject);

                                                             relativeLayout.setVisibility(View.GONE);
                                                         }
                                                         // Children arrive in ascending key order; reversing
                                                         // puts the highest key at position 0.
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
        if (swipeRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        }
        isLoading = true;
        relativeLayout.setVisibility(View.VISIBLE);

        // Checked before the fetch: with count 25, page 3 gives offset 30 >= 25, so this load is
        // the last one a scroll may start.
        if (offset >= count) {
            isLastPage = true;
        }
        // endAt without an orderBy call uses the default priority ordering; no entry has a
        // priority, so all sort before mLastKey and the whole grown window comes back in key order.
        listQuery = databaseReference.child("WhatsappVideo").child("All").endAt(mLastKey).limitToLast(currentpage * totalItems);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                itemCount = 0;
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    PojoClass pojoclassObject = snapshot.getValue(PojoClass.class);
                    // Here the test runs before itemCount is raised, so the 4th, 8th and 12th
                    // children and so on take type 2; in a window of 20, after reversing, they
                    // land at positions 16, 12, 8, 4 and 0.
                    if(itemCount % COUNT == 3)
                    {
                        pojoclassObject.setViewType(2);
                    }
                    else
                    {
                        pojoclassObject.setViewType(1);
                    }
                    // The index equals list.size() after the clear above, so this appends;
                    // itemCount is raised here for the check below.
                    list.add(itemCount++, pojoclassObject);
                    // Already 1 after the first add, so mLastKey becomes the lowest key of the
                    // window.
                    if (itemCount == 1) {
                        mLastKey = snapshot.getKey();
                    }
                }

                Collections.reverse(list);
                recyclerView.getRecycledViewPool().clear();

                adapter.notifyDataSetChanged();

                // A pull only stops its spinner and clears the flag; a scroll load instead jumps
                // to offset - 8. Both triggers raise currentpage first, so offset is at least 20
                // here and the position at least 12, past the first ten rows of the window.
                if (swipeRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefresh = false;
                } else {
                    recyclerView.scrollToPosition(offset - 8);
                }
                relativeLayout.setVisibility(View.INVISIBLE);
                // onCancelled resets it as well, so a failed load does not block later ones.
                isLoading = false;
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

}
