/*
 * Lists the video statuses stored under WhatsappVideo/Sarcastic in a RecyclerView with a banner
 * ad, highest key first, ten per page. onCreateView builds the views and calls loadlist, which
 * starts a live count listener and reads the first window once. Later windows come from
 * loadMoreList, started by the scroll listener near the end of the list or by pull-to-refresh.
 * Each load rebuilds the shared list from scratch, gives some slots view type 2 for the adapter,
 * reverses the list and saves in mLastKey the key that bounds the next query.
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

/**
 * Paging state lives in fields read and written by loadlist, loadMoreList and both listeners,
 * which all run on the main thread.
 */
public class videoStatusYoutube extends Fragment {

    RecyclerView recyclerView ;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout relativeLayout;
    String url;
    View view ;
    List<PojoClass> list ;
    private DatabaseReference databaseReference;
    Query listQuery;
    Query countQuery;
    ValueEventListener countListener;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * totalItems is the page size, currentpage the page last requested, itemCount the running
     * index inside one snapshot, and count the child total kept current by the count listener.
     */
    int totalItems = 10, currentpage =1, itemCount ,  count;
    String mLastKey  = "";
    /**
     * Evaluated once from the defaults, so the first fetch requests 1 * 10 = 10 entries; each page
     * change recomputes it.
     */
    int offset = currentpage * totalItems;
    customAdapter adapter;
    /**
     * isLoading stops a second scroll load while one is pending; isLastPage ends scroll loads once
     * offset reaches count; swipeRefresh tells loadMoreList the request came from pull-to-refresh.
     */
    boolean isLoading=false, isLastPage = false, swipeRefresh = false;
    public static String firebaseLink = "All";
    /**
     * Spacing for the view-type test: a slot gets type 2 when its index modulo 4 is 3.
     */
    int COUNT = 4;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("tag", "tab1 oncreateView");

        view = inflater.inflate(R.layout.video_status,container,false);
        recyclerView = view.findViewById(R.id.recyclerView);
        // FirebaseApp is initialised before FirebaseDatabase.getInstance() is used below.
        FirebaseApp.initializeApp(this.getContext());
        MobileAds.initialize(getContext(), getResources().getString(R.string.app_id));
        AdView mainPageBannerAd = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mainPageBannerAd.loadAd(adRequest);

        databaseReference = FirebaseDatabase.getInstance().getReference();
        list = new ArrayList<>();
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        relativeLayout = view.findViewById(R.id.progress_bar1);
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(linearLayoutManager);
        // loadlist only registers listeners whose callbacks arrive later on the main thread, so
        // the adapter set on the next lines is in place before any snapshot reaches it.
        loadlist();
        adapter = new customAdapter( list, getContext(),"" );
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull advances one page instead of returning to the first: page 1 becomes page
                // 2 with offset 20, and loadMoreList asks for a 20-item window ending at mLastKey.
                swipeRefresh = true;currentpage++;
                offset = currentpage * totalItems;
                itemCount = 0;
                // Cleared before the fetch, so the RecyclerView stays empty until loadMoreList's
                // callback refills it.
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
        // countQuery was assigned by loadlist in onCreateView; removing the listener ends count
        // updates once the view is destroyed.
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
        if(isVisibleToUser) {
            Log.d("tag", "tab 1 setUserVisibleHint");
        }

    }
    /**
     * Registers a persistent listener that keeps count equal to the number of Sarcastic children,
     * then reads the last offset children by key once and fills list with them, highest key first.
     */
    public void loadlist(){

        //get total video status count
        countQuery = databaseReference.child("WhatsappVideo").child("Sarcastic");
        // addValueEventListener fires on every later change too, so count follows additions and
        // removals; loadMoreList compares offset against it.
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
        // orderByKey plus limitToLast returns the offset highest keys in ascending order, e.g.
        // with 25 children and offset 10, the 16th through 25th key.
        listQuery = databaseReference.child("WhatsappVideo").child("Sarcastic").orderByKey().limitToLast(offset);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for(DataSnapshot object : dataSnapshot.getChildren()){
                    // This local hides the count field and only feeds the log; the field keeps the
                    // listener's value.
                    int count =(int) dataSnapshot.getChildrenCount();
                    Log.d("tag",""+count);
                    PojoClass pojoclassObject = object.getValue(PojoClass.class);
                    // With itemCount at 0 on entry, the pre-increment numbers the first child 1,
                    // so the test below marks the 3rd, 7th, 11th child.
                    ++itemCount;
                    //set ViewType according to the position of advertisement
                    if (itemCount % COUNT == (COUNT - 1)) {
                        pojoclassObject.setViewType(2);
                    }
                    else {
                        //for normal view
                        pojoclassObject.setViewType(1);
                    }
                    // Only the first child sets mLastKey: the oldest entry of the window, the one
                    // shown last.
                    if (itemCount == 1)
                        mLastKey =  object.getKey();

                    list.add(pojoclassObject);
                    relativeLayout.setVisibility(View.GONE);
                }
                // Children come in ascending key order; reversing carries the types with their
                // items, so of 10 children the 3rd and 7th land at positions 7 and 3.
                Collections.reverse(list);
                // Clearing the pool keeps holders cached for the previous list from being reused
                // where a position's view type changed.
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure only the spinner stops; list is left as it was and nothing retries.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }



    /**
     * Replaces list with up to currentpage * 10 children ending at mLastKey. Callers raise
     * currentpage, recompute offset, reset itemCount and clear list first.
     */
    public void loadMoreList(){

        if (swipeRefresh == true){
            swipeRefreshLayout.setRefreshing(true);
        }
        isLoading=true;
        relativeLayout.setVisibility(View.VISIBLE);
        // Set before querying, so the page that reaches count is still loaded: with count 25, page
        // 3 has offset 30 ≥ 25, loads, and scroll loads stop after it.
        if (offset >= count){
            isLastPage = true;
        }
        // endAt(mLastKey) bounds the window at the key saved by the last pass, and limitToLast
        // keeps the last currentpage * totalItems children, e.g. 20 on page 2.
        listQuery = databaseReference.child("WhatsappVideo").child("Sarcastic")
                .endAt(mLastKey).limitToLast(currentpage * totalItems);

        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                itemCount = 0;


                for(DataSnapshot object : dataSnapshot.getChildren()){
                    PojoClass pojoclassObject = object.getValue(PojoClass.class);

                    // Tested before itemCount++, so here the 4th, 8th, 12th child (itemCount 3, 7,
                    // 11) gets view type 2, one slot later than in loadlist.
                    if (itemCount %COUNT == (COUNT-1)){
                        pojoclassObject.setViewType(2);
                    }
                    else
                    {
                        pojoclassObject.setViewType(1);
                    }
                    // Inserting at itemCount appends in order, since list and itemCount were reset
                    // above.
                    list.add(itemCount++,pojoclassObject );
                    // Checked after the increment, so mLastKey takes the first child's key.
                    if (itemCount==1)
                        mLastKey = object.getKey();
                }

                Collections.reverse(list);
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                // A refresh only stops its spinner; a scroll load jumps to offset - 8, e.g.
                // position 12 when page 2 gives offset 20.
                if(swipeRefresh == true){

                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefresh = false;
                }
                else
                    recyclerView.scrollToPosition(offset-8);

                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false ;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // All flags are reset so a later scroll or pull can retry; list stays as the
                // caller cleared it.
                swipeRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;
            }
        });


    }

    /**
     * Starts the next page when the last adapter item is visible, no load is running and
     * isLastPage is false.
     */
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
                // Example: 5 children visible, first at 15, 20 items gives 20 ≥ 20, so it fires.
                // findFirstVisibleItemPosition returns -1 when nothing is laid out, which the
                // second test excludes.
                if (( visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                    // Same steps as onRefresh but with swipeRefresh left false, so loadMoreList
                    // scrolls rather than stopping a spinner.
                    currentpage++;
                    offset = currentpage * totalItems;
                    itemCount = 0;
                    // list is cleared before the fetch returns, and the adapter is told at once.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    loadMoreList();
                }
            }

        }
    };
}
