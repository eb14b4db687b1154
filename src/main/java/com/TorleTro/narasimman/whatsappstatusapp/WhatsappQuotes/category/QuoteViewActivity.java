/*
 * Shows one quote passed in by the launching Intent and lets the user copy it to the clipboard or
 * send it through a share chooser. onCreate stores the "quote" extra in the `quote` field, and
 * both button handlers read that field, falling back to a toast when no extra arrived. A banner ad
 * is requested before the text is set.
 */
package com.TorleTro.narasimman.whatsappstatusapp.WhatsappQuotes.category;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class QuoteViewActivity extends AppCompatActivity {
    TextView quoteText;
    String quote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_view);
        intializeAdmob();
        quoteText = (TextView) findViewById(R.id.quoteText);
        // getStringExtra returns null when the extra is absent, so `quote` stays null and the text
        // view keeps whatever the layout gave it.
        if (getIntent() != null) {
            quote = getIntent().getStringExtra("quote");
        }
        if (quote != null) {
            quoteText.setText(quote);
        }
    }

    /**
     * Public with a single View parameter, the signature Android requires for a handler named in a
     * layout onClick attribute.
     */
    public void copyQuote(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = null;
        if (quote != null) {
            // The clip gets a null label and carries only the quote as plain text.
            clip = ClipData.newPlainText(null, quote);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "Quote copied to clipboard", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Something went wrong,Try again later", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareQuote(View view) {
        if (quote != null) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, quote);

            try {
                // The chooser lets the user pick any app that accepts text/plain; if none can be
                // started, the exception is only logged and the user sees nothing.
                startActivity(Intent.createChooser(i, "Share Quote ..."));
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Downloading Content,try after 5 seconds", Toast.LENGTH_SHORT).show();
        }

    }


    public void backPressed(View view) {
        // Goes straight to the superclass back handling, so the screen closes as if the system
        // back key was pressed.
        super.onBackPressed();
    }

    public void intializeAdmob() {
        // The ad view lookup below relies on setContentView having already run in onCreate.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        //banner Ad
        AdView mainPageBannerAd = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.banner_ad))
                .build();
        mainPageBannerAd.loadAd(adRequest);
    }
}
