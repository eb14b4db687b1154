/*
 * Empty activity: all of its behavior is inherited from AppCompatActivity.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
