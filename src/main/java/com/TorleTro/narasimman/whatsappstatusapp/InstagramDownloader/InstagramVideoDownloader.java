package com.TorleTro.narasimman.whatsappstatusapp.InstagramDownloader;

import com.TorleTro.narasimman.whatsappstatusapp.Constants;
import com.TorleTro.narasimman.whatsappstatusapp.PostDownloaderActivity;
import com.TorleTro.narasimman.whatsappstatusapp.R;

/**
 * Downloads the video of an Instagram post (its picture when it has no video) from the post's
 * link into the public Downloads folder.
 */
public class InstagramVideoDownloader extends PostDownloaderActivity {

    /**
     * Picture fallback on: a post with no og:video downloads its og:image as a .jpg instead.
     */
    public InstagramVideoDownloader() {
        super(R.layout.activity_instagram_video_downloader, "Instagram", "com.instagram.android", Constants.INSTAGRAM_ACTIVITY, true);
    }
}
