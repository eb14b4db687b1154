/*
 * Supplies the five quote category pages to the ViewPager, with positions 0 to 4 giving titles and
 * fragments in the same order. getCount keeps every requested position inside that range. As a
 * FragmentStatePagerAdapter it can destroy pages out of view and create them again through
 * getItem.
 */
package com.TorleTro.narasimman.whatsappstatusapp.WhatsappQuotes;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.TorleTro.narasimman.whatsappstatusapp.WhatsappQuotes.category.WhatsappQuoteAll;
import com.TorleTro.narasimman.whatsappstatusapp.WhatsappQuotes.category.whatsappQuoteFestival;
import com.TorleTro.narasimman.whatsappstatusapp.WhatsappQuotes.category.whatsappQuoteLove;
import com.TorleTro.narasimman.whatsappstatusapp.WhatsappQuotes.category.whatsappQuoteMotivational;
import com.TorleTro.narasimman.whatsappstatusapp.WhatsappQuotes.category.whatsappQuoteSad;

public class WhatsappQuoteAdapter extends FragmentStatePagerAdapter {

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case 0:
                return "ALL";
            case 1:
                return "LOVE";
            case 2:
                return "SAD";
            case 3:
                return "MOTIVATIONAL";
            case 4:
                return "FESTIVAL";
            default:
                // Only reached for a position outside 0 to 4, which getCount never allows.
                return null;
        }
    }

    public WhatsappQuoteAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Builds a new fragment on every call; the pager calls it when a page must be created again.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position){
            case 0:
                fragment = new WhatsappQuoteAll();
                break;
            case 1:
                fragment = new whatsappQuoteLove();
                break;
            case 2:
                fragment = new whatsappQuoteSad();
                break;
            case 3:
                fragment = new whatsappQuoteMotivational();
                break;
            case 4:
                fragment = new whatsappQuoteFestival();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases in getPageTitle and getItem, or a page would get a null title or
        // fragment.
        return 5;
    }
}
