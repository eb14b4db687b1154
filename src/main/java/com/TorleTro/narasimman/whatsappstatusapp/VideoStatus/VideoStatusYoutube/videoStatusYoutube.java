/*
 * Shows a Firebase Realtime Database node as a newest-first RecyclerView list that grows page by
 * page. onCreateView wires the views and calls loadlist, which starts a live listener that keeps
 * the node's child count in count and fetches the first window of offset children. Scrolling to
 * the end, or pulling to refresh, raises currentpage, clears the list and calls loadMoreList,
 * which refetches a larger window using mLastKey. The paging fields are shared by the listeners
 * and callbacks, and isLoading and isLastPage gate further scroll loads.
 */
package com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusYoutube;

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

public class videoStatusYoutube extends Fragment{


        private DatabaseReference databaseReference;
        String url;
        List<PojoClass> list;
        customAdapter adapter;
        View view;
        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefreshLayout;
        LinearLayoutManager linearLayoutManager;
        RelativeLayout relativeLayout;

        /**
         * Name of the child under the database root that both the count query and the page queries
         * read.
         */
        public static String firebaseLink = "Youtube";

        /**
         * totalItems is the page size and currentpage the number of pages in the current window.
         * itemCount counts children inside one callback. count is the node's total child count,
         * set by the live count listener and 0 until its first callback.
         */
        int totalItems = 5, currentpage=1, itemCount=0, count;
        String mLastKey = "";
        /**
         * Evaluated once at construction, after the fields above it, so it starts at 1 * 5 = 5;
         * every page change recomputes it from currentpage.
         */
        int offset = currentpage*totalItems;
        /**
         * isLoading blocks scroll-triggered loads while a query is pending; isLastPage stops them
         * for good, since nothing in this class sets it back to false.
         */
        boolean isLoading = false, isLastPage = false;
        Query listQuery;
        Query countQuery;
        ValueEventListener countListener;
        /**
         * Marks a load started by pull-to-refresh, so its callback stops the refresh spinner
         * instead of scrolling the list.
         */
        boolean swipeRefresh=false;


        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            //Inflate the layout for this fragment
            Log.d("tag","tab1 oncreateView");
            view =  inflater.inflate(R.layout.fragment_video_status_youtube, container, false);
            recyclerView= (RecyclerView) view.findViewById(R.id.recyclerView);

            //Connect to the database
            FirebaseApp.initializeApp(getContext());
            databaseReference = FirebaseDatabase.getInstance().getReference();
            list = new ArrayList<PojoClass>();
            //SwipeRefreshLayout Enabled
            swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            relativeLayout = (RelativeLayout) view.findViewById(R.id.progress_bar1);
            // Progress overlay, hidden until a paged load makes it visible.
            relativeLayout.setVisibility(View.GONE);



            recyclerView.setLayoutManager(linearLayoutManager);

            //loading the list for the first time when you open the app
            loadlist();

            //intializing our customAdapter and pass this list values to a new CustomAdapter
            adapter = new customAdapter(list, getContext(),"");
            // loadlist has already started its queries, but Firebase delivers their callbacks
            // later on the main thread, so the adapter is set before they notify it.
            recyclerView.setAdapter(adapter);

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    //Pull to refresh loads the next page
                    swipeRefresh = true;
                    // Example: from page 1, a pull makes currentpage 2 and offset 2 * 5 = 10, so
                    // the next window holds ten items.
                    currentpage = currentpage + 1;
                    offset = currentpage*totalItems;
                    itemCount=0;
                    // Emptied because the new window also contains every item already shown.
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
            // Detaches the persistent count listener; the single-value list listeners detach
            // themselves after they fire once.
            countQuery.removeEventListener(countListener);
        }

        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Log.d("tag","tab1 oncreate");
        }

        @Override
        public void onResume() {
            super.onResume();
            Log.d("tag","tab1 onResume");
        }

        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            Log.d("tag","tab1 onActivityCreated");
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
                // Only one load at a time, and none once the last page was reached.
                if (!isLoading && !isLastPage) {
                    // True when the last adapter item is on screen. Example: with 5 items, first
                    // visible position 2 and 3 visible children, 3 + 2 >= 5 starts a load. The >=
                    // 0 test skips an empty list, where no position is found.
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
    public void loadlist()
    {


        countQuery=databaseReference.child(firebaseLink);
        // Fires on every change to the node, so count follows additions and removals until
        // onDestroyView removes it.
        countListener = countQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                count=(int)dataSnapshot.getChildrenCount();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        swipeRefreshLayout.setRefreshing(true);
        // Ordered by key, so the window holds the offset newest entries in ascending key order.
        listQuery = databaseReference.child(firebaseLink).orderByKey().limitToLast(offset);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // This local shadows the field and holds the size of the window, not the
                    // total; it is only logged.
                    int count=(int)dataSnapshot.getChildrenCount();
                    Log.d("tag",""+count);
                    PojoClass pojoclass = snapshot.getValue(PojoClass.class);
                    itemCount++;
                    if (itemCount == 1) {

                        // The first child is the oldest entry of the window, the one shown last.
                        mLastKey = snapshot.getKey();
                    }
                    list.add(pojoclass);
                    relativeLayout.setVisibility(View.GONE);
                }
                // Results arrive oldest first, so reversing puts the newest entry at the top.
                Collections.reverse(list);

                // Drops recycled item views so none from the list before the change is reused.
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

    public void loadMoreList()
    {
        // Only a pull-to-refresh shows the spinner; scroll loads show the overlay below.
        if(swipeRefresh)
        {
            swipeRefreshLayout.setRefreshing(true);
        }
        isLoading = true;
        relativeLayout.setVisibility(View.VISIBLE);

        // Decided before the query returns. Example: count 12, page 3 gives offset 15 >= 12, so
        // scrolling stops after this load. If count is still 0, the first paged load already sets
        // it.
        if (offset >= count) {
            isLastPage = true;
        }

        // Asks for a window of currentpage * totalItems children with mLastKey, the oldest key of
        // the previous window, passed to endAt.
        listQuery = databaseReference.child(firebaseLink).endAt(mLastKey).limitToLast(currentpage*totalItems);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                itemCount = 0;
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    PojoClass pojoclass = snapshot.getValue(PojoClass.class);
                    // itemCount equals the list size here, so each child is appended in arrival
                    // order before the reverse.
                    list.add(itemCount++, pojoclass);
                    if (itemCount == 1) {

                        mLastKey = snapshot.getKey();
                    }
                }
                Collections.reverse(list);
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                if(swipeRefresh)
                {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefresh = false;
                }
                else {
                    // Moves the view near where the previous window ended. Example: page 2 gives
                    // offset 10 and position 2; page 3 gives 15 and position 7.
                    recyclerView.scrollToPosition(offset-8);
                }
                relativeLayout.setVisibility(View.INVISIBLE);
                // Cleared here and in the cancel handler, so a failed load does not block later
                // ones.
                isLoading=false;

            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Resets the same state as a successful load so a pull or scroll can try again.
                swipeRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;
            }
        });
    }
}
