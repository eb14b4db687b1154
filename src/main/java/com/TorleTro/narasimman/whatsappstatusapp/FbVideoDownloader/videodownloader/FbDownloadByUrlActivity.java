package com.TorleTro.narasimman.whatsappstatusapp.FbVideoDownloader.videodownloader;

import com.TorleTro.narasimman.whatsappstatusapp.Constants;
import com.TorleTro.narasimman.whatsappstatusapp.PostDownloaderActivity;
import com.TorleTro.narasimman.whatsappstatusapp.R;

/**
 * Downloads the video of a Facebook post from the post's link into the public Downloads folder.
 */
public class FbDownloadByUrlActivity extends PostDownloaderActivity {

    /**
     * Facebook posts have no picture fallback: a post without og:video ends in the "No video
     * found" toast.
     */
    public FbDownloadByUrlActivity() {
        super(R.layout.activity_fb_download_by_url, "Facebook", "com.facebook.katana", Constants.FACEBOOK_ACTIVITY, false);
    }
}
