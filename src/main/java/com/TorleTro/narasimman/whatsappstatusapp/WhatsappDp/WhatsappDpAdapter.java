/*
 * Supplies a pager with seven image category pages, pairing each position with a tab title and a
 * new fragment of that category. getPageTitle, getItem and getCount must agree: positions 0 to 6
 * name the same category in both switches, and getCount limits which positions the pager asks for.
 */
package com.TorleTro.narasimman.whatsappstatusapp.WhatsappDp;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class WhatsappDpAdapter extends FragmentStatePagerAdapter {

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions must match getItem and stay below getCount.
        switch (position) {
            case 0:
                return "ALL";
            case 1:
                return "ACTORS";
            case 2:
                return "FESTIVAL";
            case 3:
                return "LOVE";
            case 4:
                return "MOTIVATIONAL";
            case 5:
                return "SAD";
            case 6:
                return "SARCASTIC";
            default:
                return null;
        }
    }

    public WhatsappDpAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new WhatsappDpAll();
                break;
            case 1:
                fragment = new WhatsappDp_Actors();
                break;
            case 2:
                fragment = new whatsappDpFestival();
                break;
            case 3:
                fragment = new whatsappDpLove();
                break;
            case 4:
                fragment = new whatsappDpMotivational();
                break;
            case 5:
                fragment = new whatsappDpSad();
                break;
            case 6:
                fragment = new whatsappDpSarcastic();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases in getItem and getPageTitle, so a new category needs a
        // case in both switches and a higher count.
        return 7;
    }
}
