/*
 * Shows image memes from the Realtime Database node WhatsappMeme/imageMeme in a RecyclerView, with
 * the highest key at the top. loadlist fetches the first window of five children and starts a
 * persistent listener that keeps count, the node's total child count. Pull-to-refresh and reaching
 * the end of the list both raise currentpage by one, empty the shared list, and call loadMoreList,
 * which rebuilds the whole larger window ending at mLastKey. The list object is shared with
 * MemeImageAdapter, so every load fills that list and then calls notifyDataSetChanged; isLoading
 * and isLastPage gate further scroll loads.
 */
package com.TorleTro.narasimman.whatsappstatusapp.Memes;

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

public class imageFragment extends Fragment {

    RecyclerView recyclerView;
    View view;
    MemeImageAdapter adapter;
    private DatabaseReference databaseReference;
    Query listQuery;
    Query countQuery;
    ValueEventListener countListener;
    List<PojoClass> list;
    /**
     * The page size: each load asks for currentpage * totalItems children, so the window grows by
     * 5 per page.
     */
    int totalItems = 5;
    int currentpage = 1;
    int itemCount = 0;
    /**
     * The period of the view-type pattern: an item whose running counter mod 4 equals 3 gets view
     * type 2, and every other item gets 1.
     */
    int COUNT = 4;
    /**
     * Holds the key of the first child of the latest result. loadMoreList ends its query at this
     * key, and each load overwrites it.
     */
    String mLastKey = "";
    /**
     * Evaluated once when the fragment is constructed (1 * 5 = 5). It is recomputed each time
     * currentpage changes.
     */
    int offset = currentpage * totalItems;
    /**
     * isLoading blocks scroll-triggered loads while one is in flight. isLastPage stops them
     * permanently once offset has reached count.
     */
    boolean isLoading = false;
    boolean isLastPage = false;
    /**
     * Set only by pull-to-refresh. It makes loadMoreList turn the spinner off and skip the scroll
     * jump.
     */
    boolean swipeRefresh = false;
    LinearLayoutManager linearLayoutManager;
    String url;
    RelativeLayout relativeLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Total number of children under imageMeme, written by the count listener; it is 0 until that
     * listener's first callback.
     */
    int count;
    public static String firebaseLink = "All";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d("tag", "tab1 oncreateView");
        view = inflater.inflate(R.layout.fragment_image, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Must run after inflation, because it looks up the banner view in view.
        intializeAdmob();

        FirebaseApp.initializeApp(getContext());
        databaseReference = FirebaseDatabase.getInstance().getReference();

        list = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        relativeLayout = (RelativeLayout) view.findViewById(R.id.progress_bar1);
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The load starts before the adapter is built. The adapter is given this same list object,
        // so the loaded rows appear when the callback calls notifyDataSetChanged.
        loadlist();
        adapter = new MemeImageAdapter(list, getContext(),"memeActivity");
        recyclerView.setAdapter(adapter);

        // Refresh grows the window instead of reloading the same size: from page 1 it moves to
        // page 2 and asks for 10 children. The list is emptied and the adapter notified first, so
        // no stale rows remain while the query runs.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
        // Removes the persistent count listener added in loadlist, so it stops writing count once
        // the view is gone.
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

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Fires when the last item is on screen. For example, with 5 items, first visible 2
            // and 3 visible, 3 + 2 >= 5 triggers a load. The firstVisibleItemPosition >= 0 check
            // skips the -1 reported when no item is laid out.
            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = (linearLayoutManager).findFirstVisibleItemPosition();
            if (!isLoading && !isLastPage) {
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0) {

                    // Same growth as refresh: the page rises by one, the list is emptied, and the
                    // whole window is reloaded.
                    currentpage += 1;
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

        countQuery = databaseReference.child("WhatsappMeme").child("imageMeme");
        // A persistent listener keeps count up to date for the last-page test in loadMoreList. It
        // is added each time loadlist runs and removed when the view is destroyed.
        countListener = countQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                count = (int) dataSnapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // The spinner shows during the first load; both callbacks below turn it off.
        swipeRefreshLayout.setRefreshing(true);


        // orderByKey with limitToLast(offset) takes the 5 highest keys. The list is reversed later
        // so the highest key is shown first.
        listQuery = databaseReference.child("WhatsappMeme").child("imageMeme").orderByKey().limitToLast(offset);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    // This local count shadows the field; it is the size of this result and is
                    // only logged.
                    int count = (int) dataSnapshot.getChildrenCount();
                    Log.d("tag", count + "");
                    PojoClass pojoclassObject = child.getValue(PojoClass.class);
                    // The counter is incremented before the test, so the 3rd and 7th children of
                    // the result (counter 3 and 7) get view type 2.
                    itemCount++;
                    if (itemCount % COUNT == 3) {
                        pojoclassObject.setViewType(2);
                    } else {
                        pojoclassObject.setViewType(1);
                    }
                    if (itemCount == 1) {
                        // The first child is the oldest entry of the window, the one shown last.
                        mLastKey = child.getKey();
                    }
                    list.add(pojoclassObject);
                    relativeLayout.setVisibility(View.GONE);
                }
                // Children arrive in ascending key order, so after reversing, trending rank 1 is
                // the last child received.
                Collections.reverse(list);
                // Drops cached holders so rows are rebuilt for the view types just assigned.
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

        // Only the refresh path shows the spinner; scroll loads show the relativeLayout progress
        // bar instead.
        if (swipeRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        }
        isLoading = true;
        relativeLayout.setVisibility(View.VISIBLE);
        // Uses count from the listener. With 12 children, page 3 gives offset 15 >= 12, so no
        // further scroll loads start. While count is still 0, the first call already sets
        // isLastPage.
        if (offset >= count) {
            isLastPage = true;
        }
        // Requests up to currentpage * totalItems children ending at mLastKey, the first key of
        // the previous result.
        listQuery = databaseReference.child("WhatsappMeme").child("imageMeme").endAt(mLastKey).limitToLast(currentpage * totalItems);

        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                itemCount = 0;
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    PojoClass pojoclassObject = child.getValue(PojoClass.class);
                    // Here the test runs before the increment, so the 4th and 8th children
                    // (counter 3 and 7) get view type 2, one position later than in loadlist.
                    if (itemCount % COUNT == 3) {
                        pojoclassObject.setViewType(2);
                    } else {
                        pojoclassObject.setViewType(1);
                    }
                    // The index equals the current list size, so the item is appended; the counter
                    // then advances.
                    list.add(itemCount++, pojoclassObject);
                    // After the increment the counter is 1 only for the first child, so mLastKey
                    // becomes that child's key.
                    if (itemCount == 1) {
                        mLastKey = child.getKey();
                    }
                }
                Collections.reverse(list);
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                if (swipeRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefresh = false;
                } else {
                    // currentpage is at least 2 here, so offset is at least 10: page 2 scrolls to
                    // position 2 and page 3 to position 7.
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

    public void intializeAdmob() {
        // Initialises Mobile Ads with the app_id string resource and requests a banner for the
        // adView in this layout.
        MobileAds.initialize(getContext(), getResources().getString(R.string.app_id));
        AdView mainPageBannerAd = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mainPageBannerAd.loadAd(adRequest);
    }
}
