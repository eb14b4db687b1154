/*
 * Drawer fragment. Once the host activity exists, it fills the activity's ListView R.id.main with
 * the nav_title string array through listAdapter, and a click on any item only closes the drawer.
 * The host must call setUp with its DrawerLayout and Toolbar before any item is clicked, because
 * the click handler uses the stored DrawerLayout. setUp attaches an ActionBarDrawerToggle and
 * syncs the toolbar icon with the drawer's state.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class NavigationdrawerLayout extends Fragment implements CustomDIalogOnClickListener {
    DrawerLayout mdrawerlayout;
    ListView listView;
    ArrayAdapter<String> arrayAdapter;
    ActionBarDrawerToggle drawerToggle;

    public NavigationdrawerLayout() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigationdrawer_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is looked up in the activity's views, not in this fragment's, so it must be
        // part of the activity layout; onActivityCreated runs after those views exist.
        listView = (ListView) getActivity().findViewById(R.id.main);
        Resources res = getResources();
        arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, res.getStringArray(R.array.nav_title));
        listAdapter adapter = new listAdapter(getContext(), res.getStringArray(R.array.nav_title));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is ignored; every item only closes the start-side drawer.
                mdrawerlayout.closeDrawer(Gravity.START);
            }
        });
    }

    public void setUp( DrawerLayout drawerLayout, Toolbar toolbar) {
        mdrawerlayout = drawerLayout;
        // Both overridden callbacks only call super, so the toggle behaves like a plain
        // ActionBarDrawerToggle that opens and closes from the toolbar.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), mdrawerlayout, toolbar, R.string.open_drawer, R.string.close_drawer) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

        };
        mdrawerlayout.setDrawerListener(drawerToggle);
        // syncState sets the toolbar indicator to match whether the drawer is open at this moment.
        drawerToggle.syncState();
    }

    @Override
    public void onClickofCustomDialog() {
        super.onDestroy();
    }

    /**
     * Inflates navigation_item rows and caches each row's navTitle TextView in a viewHolder stored
     * as the row's tag, so recycled rows skip findViewById.
     */
    class listAdapter extends ArrayAdapter<String> {
        Context c;
        String[] titles;

        public listAdapter(Context context, String[] title) {
            super(context, R.layout.navigation_item, R.id.title, title);
            this.c = context;
            this.titles = title;
        }

        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            View row = convertView;
            viewHolder holder = null;
            // A null convertView means there is no row to recycle, so a new row is inflated and
            // given a holder; otherwise the holder is read back from the tag.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.navigation_item, parent, false);
                holder = new viewHolder(row);
                row.setTag(holder);
            } else {
                holder = (viewHolder) row.getTag();
            }
            // titles is the same array passed to super, so the adapter position indexes it
            // directly; for example, position 2 shows the third nav_title entry.
            holder.title.setText(titles[position]);

            return row;
        }

        class viewHolder {
            TextView title;

            public viewHolder(View v) {
                title = (TextView) v.findViewById(R.id.navTitle);
            }
        }
    }

}
