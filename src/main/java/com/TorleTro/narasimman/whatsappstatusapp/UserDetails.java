/*
 * Static helpers that store and read two values, a rated flag and an app URL, in the private
 * preferences file My_pref. The setters write synchronously with commit. The getters return false
 * and null when the key has never been written.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.content.Context;
import android.content.SharedPreferences;

public class UserDetails {

    public static void setUserRated(Context context,Boolean userRated)
    {
        SharedPreferences settings=context.getSharedPreferences("My_pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=settings.edit();
        editor.putBoolean("userRated",userRated);
        // commit blocks until the value is written; its success result is not checked.
        editor.commit();
    }
    public static Boolean isUserRated(Context context)
    {
        SharedPreferences preferences=context.getSharedPreferences("My_pref",Context.MODE_PRIVATE);
        return preferences.getBoolean("userRated",false);
    }
    public static void setAppUrl(Context context,String appUrl)
    {
        SharedPreferences settings=context.getSharedPreferences("My_pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=settings.edit();
        editor.putString("appUrl",appUrl);
        editor.commit();
    }
    public static String getAppUrl(Context context)
    {
        SharedPreferences preferences=context.getSharedPreferences("My_pref",Context.MODE_PRIVATE);
        return preferences.getString("appUrl",null);

    }

}
