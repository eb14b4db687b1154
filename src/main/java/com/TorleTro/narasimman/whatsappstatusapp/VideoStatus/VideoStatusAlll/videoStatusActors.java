/*
 * Lists the entries under WhatsappVideo/Actors in Firebase Realtime Database in a RecyclerView,
 * highest key first, alongside a banner ad. loadlist, called from onCreateView, registers a
 * persistent listener that keeps count at the total number of children and fetches the first ten
 * keys once. Scrolling to the last row or pulling to refresh adds one page to currentpage and
 * calls loadMoreList, which refetches every row up to the new window size, rebuilds list, reverses
 * it and notifies the adapter. The fields offset, mLastKey and count and the isLoading, isLastPage
 * and swipeRefresh flags carry state between these listeners.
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

public class videoStatusActors extends Fragment {

    View view;
    public static String firebaseLink = "All";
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
     * Rows per page; the window size is currentpage * totalItems, e.g. 10 on page 1 and 40 on page
     * 4.
     */
    int totalItems = 10;
    int currentpage = 1;
    int itemCount = 0;
    /**
     * Set by each successful load to the lowest key it received; loadMoreList passes it to endAt.
     */
    String mLastKey = "";
    /**
     * Initialised to 1 * 10 = 10 when the fragment is constructed, the limit of the first query.
     */
    int offset = currentpage * totalItems;
    /**
     * Total children under Actors, refreshed by the listener from loadlist on every change.
     */
    int count;
    /**
     * Guards the scroll trigger; set when loadMoreList starts and cleared in both of its
     * callbacks.
     */
    boolean isLoading = false;
    /**
     * Becomes true when a requested window is at least count rows and then stays true; only
     * scrolling consults it.
     */
    boolean isLastPage = false;
    /**
     * Tells a pull from a scroll load, so loadMoreList's callback either stops the spinner or
     * scrolls.
     */
    boolean swipeRefresh = false;
    /**
     * One row in every four gets view type 2.
     */
    int COUNT = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("tag", "tab1 oncreateView");
        view = inflater.inflate(R.layout.video_status, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        FirebaseApp.initializeApp(getContext());
        MobileAds.initialize(getContext(), getResources().getString(R.string.app_id));
        AdView mainPageBannerAd = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mainPageBannerAd.loadAd(adRequest);
        databaseReference = FirebaseDatabase.getInstance().getReference();
        list = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        relativeLayout = (RelativeLayout) view.findViewById(R.id.progress_bar1);
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts the first fetch; its rows are delivered asynchronously, after the adapter on the
        // next lines is set.
        loadlist();
        adapter = new customAdapter(list, getContext(), "");
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh loads one page more than before rather than the same page:
                // currentpage 1 becomes 2, offset 20, and the list is emptied until the result
                // arrives. It does not consult isLoading or isLastPage.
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
        // Pairs with the registration in loadlist: each onCreateView adds one count listener and
        // each onDestroyView removes it.
        countQuery.removeEventListener(countListener);
    }


    /**
     * This and the following lifecycle overrides only write log lines.
     */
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
                // Bottom check: with 20 rows, first visible 15 and 5 visible, 15 + 5 >= 20 starts
                // the next page. An empty list reports -1 as the first position, which the second
                // condition rejects.
                if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                        && firstVisibleItemPosition >= 0) {
                    currentpage += 1;
                    offset = currentpage * totalItems;
                    itemCount = 0;
                    // Reload of the whole list with one more page; a finished pull has set
                    // swipeRefresh back to false.
                    list.clear();
                    adapter.notifyDataSetChanged();

                    loadMoreList();
                }
            }
        }
    };

    public void loadlist() {
        countQuery = databaseReference.child("WhatsappVideo").child("Actors");
        countListener = countQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Kept registered until onDestroyView, so count follows every addition or removal
                // under Actors.
                count = (int) dataSnapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        swipeRefreshLayout.setRefreshing(true);

        // orderByKey with limitToLast(10) selects the ten highest keys, which the callback
        // receives in ascending order.
        listQuery = databaseReference.child("WhatsappVideo").child("Actors").orderByKey().limitToLast(offset);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                                                     @Override
                                                     public void onDataChange(DataSnapshot dataSnapshot) {
                                                         for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                                             // Shadows the field: it holds the number of children
                                                             // in this window and is only logged.
                                                             int count = (int) dataSnapshot.getChildrenCount();
                                                             Log.d("tag", count + "");
                                                             PojoClass pojoclassObject = snapshot.getValue(PojoClass.class);
                                                             itemCount++;

                                                             // The counter is raised first, so children 3, 7, 11
                                                             // and so on get type 2; a 10-row window ends up with
                                                             // type 2 at positions 3 and 7 once reversed.
                                                             if (itemCount % COUNT == 3) {
                                                                 pojoclassObject.setViewType(2);
                                                             } else {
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
                                                         // Puts the highest key first for display.
                                                         Collections.reverse(list);
                                                         recyclerView.getRecycledViewPool().clear();
                                                         adapter.notifyDataSetChanged();
                                                         swipeRefreshLayout.setRefreshing(false);
                                                         relativeLayout.setVisibility(View.INVISIBLE);
                                                     }

                                                     @Override
                                                     public void onCancelled(DatabaseError databaseError) {
                                                         // On failure only the spinner stops; the progress
                                                         // bar keeps the GONE state set in onCreateView.
                                                         swipeRefreshLayout.setRefreshing(false);
                                                     }
                                                 }
        );
    }

    public void loadMoreList() {
        // Only a pull shows the spinner; both triggers show the progress bar.
        if (swipeRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        }
        isLoading = true;
        relativeLayout.setVisibility(View.VISIBLE);

        // Decided from the requested size, before any result: with count 34, page 4 asks for 40
        // and so is the last page a scroll can request.
        if (offset >= count) {
            isLastPage = true;
        }
        // Without an orderBy call endAt compares against priorities; no entry has one, so all sort
        // before mLastKey and the whole grown window comes back.
        listQuery = databaseReference.child("WhatsappVideo").child("Actors").endAt(mLastKey).limitToLast(currentpage * totalItems);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                // Restarted at zero since the list is rebuilt from the first child of the window.
                itemCount = 0;
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    PojoClass pojoclassObject = snapshot.getValue(PojoClass.class);
                    // Tested before the increment, so children 4, 8, 12 and so on get type 2; in a
                    // 30-row window, after reversal, they are at positions 26, 22, 18, 14, 10, 6
                    // and 2.
                    if (itemCount % COUNT == 3) {
                        pojoclassObject.setViewType(2);
                    } else {
                        pojoclassObject.setViewType(1);
                    }
                    // Inserting at itemCount is an append, as itemCount matches the list size
                    // after the clear.
                    list.add(itemCount++, pojoclassObject);
                    // True right after the first child, so mLastKey is again the window's lowest
                    // key.
                    if (itemCount == 1) {
                        mLastKey = snapshot.getKey();
                    }
                }

                Collections.reverse(list);
                recyclerView.getRecycledViewPool().clear();

                adapter.notifyDataSetChanged();

                // Pull: end the spinner and reset the flag. Scroll: jump to offset - 8, which is
                // 22 for a 30-row window; offset is at least 20 on this path, so the target is
                // never negative.
                if (swipeRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefresh = false;
                } else {
                    recyclerView.scrollToPosition(offset - 8);
                }
                relativeLayout.setVisibility(View.INVISIBLE);
                // Also cleared if the query is cancelled, so later scroll loads can start.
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
