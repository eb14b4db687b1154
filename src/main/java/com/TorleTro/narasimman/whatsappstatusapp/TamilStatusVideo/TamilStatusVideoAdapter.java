/*
 * Supplies eight tabbed pages of video-status categories to a ViewPager. getCount fixes the count
 * at 8, getPageTitle gives each tab's label, and getItem builds a fresh fragment for the same
 * position. Titles and fragments are matched only by position, so both switches must change
 * together when a tab is added or moved. As a FragmentStatePagerAdapter it lets pages away from
 * the current one be destroyed and later rebuilt through getItem. MyFragment is a simple page that
 * displays the position passed in its arguments.
 */
package com.TorleTro.narasimman.whatsappstatusapp.TamilStatusVideo;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusAlll.VideoStatusAll;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusAlll.videoStatusActors;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusAlll.videoStatusBgm;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusAlll.videoStatusFestival;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusAlll.videoStatusLove;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusAlll.videoStatusMotivational;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusAlll.videoStatusSad;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusAlll.videoStatusYoutube;

public class TamilStatusVideoAdapter  extends FragmentStatePagerAdapter {
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Labels pair with getItem only by index: position 2 is labelled SARCASTIC and shows
        // videoStatusYoutube, and position 7 is labelled SPORTS and shows videoStatusFestival.
        String title = null;
        switch (position) {
            case 0:
                title = "ALL";
                break;
            case 1:
                title = "ACTORS";
                break;
            case 2:
                title = "SARCASTIC";
                break;
            case 3:
                title = "LOVE";
                break;
            case 4:
                title = "SAD";
                break;
            case 5:
                title = "BGM";
                break;
            case 6:
                title = "MOTIVATIONAL";
                break;
            case 7:
                title = "SPORTS";
                break;
            // This case is not reached while getCount returns 8, because the pager asks only for
            // positions 0 to 7.
            default:
                title = "All";
                break;
        }
        return title;
    }
    public TamilStatusVideoAdapter(FragmentManager fm) {
        super(fm);

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public Fragment getItem(int position) {
        // Each call builds a new instance. The pager calls this again for a position only after
        // that page's fragment has been removed.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new VideoStatusAll();
                break;
            case 1:
                fragment = new videoStatusActors();
                break;
            case 2:
                fragment = new videoStatusYoutube();
                break;
            case 3:
                fragment = new videoStatusLove();
                break;
            case 4:
                fragment = new videoStatusSad();
                break;
            case 5:
                fragment = new videoStatusBgm();
                break;
            case 6:
                fragment = new videoStatusMotivational();
                break;
            case 7:
                fragment = new videoStatusFestival();
                break;
            // Like the title default, this case is reached only if getCount grows past 8 without a
            // matching case here.
            default:
                fragment = new videoStatusLove();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 8;
    }

    public static class MyFragment extends Fragment {
        public MyFragment() {
        }
        /**
         * Storing the position in the argument Bundle lets it survive fragment re-creation, which
         * the constructor alone would lose.
         */
        public static Fragment getInstance(int position){
            Fragment fragment = new MyFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position",position);
            fragment.setArguments(bundle);
            return  fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_d,container,false);
            Bundle bundle = getArguments();
            // Arguments are absent when the fragment is built with the no-argument constructor
            // instead of getInstance. The text view then keeps its layout text.
            if(bundle!=null){
                TextView textView = (TextView)view.findViewById(R.id.textView);
                textView.setText("position is" + bundle.getInt("position"));
            }
            return view;
        }
    }
}
