package com.TorleTro.narasimman.whatsappstatusapp.Memes;

import android.os.Bundle;
import android.support.annotation.NonNull;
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

public class videoFragment extends Fragment {
    Query listQuery;
    Query countQuery;
    ValueEventListener countListener;
    int count;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    private DatabaseReference databaseReference;
    List<PojoClass> list;
    View view;
    String url;
    MemeVideoAdapter adapter;
    int totalItems = 5;
    int currentpage = 1;
    RelativeLayout relativeLayout;
    int itemCount = 0;
    String mLastKey = "";
    /**
     * The query window grows by totalItems per page: page 1 loads the last 5 children, page 2 the
     * last 10.
     */
    int offset = currentpage * totalItems;
    boolean isLoading = false;
    boolean isLastPage = false;
    boolean swipeRefresh = false;
    SwipeRefreshLayout swipeRefreshLayout;
    public static String firebaseLink = "All";
    int COUNT = 4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("tag", "tab1 oncreateView");
        view = inflater.inflate(R.layout.fragment_video, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        FirebaseApp.initializeApp(getContext());
        intializeAdmob();

        //Create firebase reference
        databaseReference = FirebaseDatabase.getInstance().getReference();

        list = new ArrayList<>();
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        relativeLayout = view.findViewById(R.id.progress_bar1);
        relativeLayout.setVisibility(View.GONE);

        recyclerView.setLayoutManager(linearLayoutManager);
        loadlist();

        // The adapter shares this list, so later clear/add calls plus notifyDataSetChanged()
        // update what is shown. The query result from loadlist() arrives asynchronously, after
        // this adapter is set.
        adapter = new MemeVideoAdapter(list, getContext(), "memeActivity");
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh = true;

                // A refresh widens the window by one page instead of restarting at page 1, then
                // reloads the whole list.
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
        // loadlist() adds a new live count listener on every onCreateView, so it must be removed
        // here or listeners pile up and keep firing after the view is gone.
        countQuery.removeEventListener(countListener);
    }


    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

            // isLoading is cleared in both callbacks of loadMoreList(), so this blocks scroll
            // events from firing a second query while one is pending.
            if (!isLoading && !isLastPage) {
                // True once the last adapter item is on screen. findFirstVisibleItemPosition()
                // gives -1 for an empty list, which the second test rules out.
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

    public void loadlist() {
        countQuery = databaseReference.child("WhatsappMeme").child("videoMeme");
        countListener = countQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                count = (int) dataSnapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        swipeRefreshLayout.setRefreshing(true);

        listQuery = databaseReference.child("WhatsappMeme").child("videoMeme").orderByKey().limitToLast((offset));
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    int count = (int) dataSnapshot.getChildrenCount();
                    Log.d("tag", count + "");
                    PojoClass pojoclassObject = snapshot.getValue(PojoClass.class);
                    itemCount++;
                    // every fourth item uses the second view type
                    if (itemCount % COUNT == 3) {
                        pojoclassObject.setViewType(2);
                    } else {
                        pojoclassObject.setViewType(1);
                    }


                    if (itemCount == 1) {
                        // The first child returned is kept as the end key for the next
                        // loadMoreList() query.
                        mLastKey = snapshot.getKey();
                    }
                    list.add(pojoclassObject);

                    relativeLayout.setVisibility(View.GONE);


                }
                // Query children arrive in ascending key order; reversing puts the highest key at
                // the top of the list.
                Collections.reverse(list);
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);

                relativeLayout.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                swipeRefreshLayout.setRefreshing(false);
            }


        });

    }

    //***********************load more items when the user reaches the end of the list******************************//
    public void loadMoreList() {


        // Only a pull-to-refresh shows the spinner; a scroll load shows the progress bar instead.
        if (swipeRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        }

        isLoading = true;

        relativeLayout.setVisibility(View.VISIBLE);
        // count stays 0 until the live count listener first fires, so a load before that marks the
        // last page at once. Otherwise the window is last once it covers every child, e.g. page 4
        // gives offset 20, which is last when count is 20 or less.
        if (offset >= count) {
            isLastPage = true;
        }
        listQuery = databaseReference.child("WhatsappMeme").child("videoMeme").endAt(mLastKey).limitToLast(currentpage * totalItems);
        listQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each result is the whole window, so it replaces the list when two loads overlap.
                list.clear();
                itemCount = 0;
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    PojoClass pojoclassObject = snapshot.getValue(PojoClass.class);
                    // Here the test comes before the increment, so items 4, 8 and 12 in query
                    // order get view type 2, unlike loadlist().
                    if (itemCount % COUNT == 3) {
                        pojoclassObject.setViewType(2);
                    } else {
                        pojoclassObject.setViewType(1);
                    }

                    list.add(itemCount++, pojoclassObject);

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
                    // Page 2 gives offset 10 and a scroll to 2; page 3 gives 15 and 7. This call
                    // is only reached with currentpage of at least 2, so the position is never
                    // negative.
                    recyclerView.scrollToPosition(offset - 8);
                }

                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                swipeRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                relativeLayout.setVisibility(View.INVISIBLE);
                isLoading = false;
            }


        });

    }

    public void intializeAdmob() {
        MobileAds.initialize(getContext(), this.getResources().getString(R.string.app_id));

        AdView mainPageBannerAd = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mainPageBannerAd.loadAd(adRequest);
    }
}
