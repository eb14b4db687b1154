/*
 * Shared compile-time constants: category strings for quotes, DP images and videos, base object
 * names for each content type, a feed page size, and int codes for upload progress, media needs,
 * dialog results, update and maintenance states, and downloader screens. Several groups reuse the
 * same values, so a code's meaning depends on which group it is compared against.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

public class Constants {

    /**
     * Quote and DP categories share identical strings, so for example both Love constants equal
     * "Love" and compare equal.
     */
    public static final String WHATSAPP_QUOTE_ALL = "All";
    public static final String WHATSAPP_QUOTE_FESTIVAL = "Festival";
    public static final String WHATSAPP_QUOTE_LOVE = "Love";
    public static final String WHATSAPP_QUOTE_MOTIVATIONAL = "Motivational";
    public static final String WHATSAPP_QUOTE_SAD = "Sad";

    public static final String WHATSAPP_DP_ALL = "All";
    public static final String WHATSAPP_DP_FESTIVAL = "Festival";
    public static final String WHATSAPP_DP_LOVE = "Love";
    public static final String WHATSAPP_DP_MOTIVATIONAL = "Motivational";
    public static final String WHATSAPP_DP_SAD = "Sad";
    public static final String WHATSAPP_DP_SARCASTIC = "Sarcastic";
    public static final String WHATSAPP_DP_ACTORS = "Actors";

    public static final String BASE_OBJECT_WHATSAPP_QUOTE = "WhatsappQuotes";
    public static final String BASE_OBJECT_WHATSAPP_DP = "WhatsappDp";
    public static final String BASE_OBJECT_TAMIL_STATUS = "WhatsappVideo";

    /**
     * Generic categories: ALL through ACTORS repeat the DP strings, while SPORTS and BGM appear
     * only here.
     */
    public static final String ALL = "All";
    public static final String SAD = "Sad";
    public static final String MOTIVATIONAL = "Motivational";
    public static final String LOVE = "Love";
    public static final String SARCASTIC = "Sarcastic";
    public static final String ACTORS = "Actors";
    public static final String SPORTS = "Sports";
    public static final String BGM= "Bgm";


    public static final String WHATSAPP_IMAGE_MEME = "imageMeme";
    public static final String WHATSAPP_VIDEO_MEME = "videoMeme";
    public static final String BASE_OBJECT_MEME = "WhatsappMeme";

    public static final int MC_IMAGE_UPLOAD_LOADING = 1;
    public static final int MC_IMAGE_UPLOAD_COMPLETED = 2;

    /**
     * Number of feed items requested in each fetch.
     */
    public static final int NUMBER_FEED_FETECHED_PER_PULL = 10;
    public static final int VIDEO_NOT_NEEDED = 0;
    public static final int VIDEO_NEEDED = 1;
    public static final int IMAGE_NEEDED = 1;

    /**
     * Image and video codes coincide (loading 2, completed 3) and are offset from the MC_ codes
     * (1, 2), so the two sets must not be mixed.
     */
    public static final int IMAGE_UPLOAD_LOADING = 2;
    public static final int VIDEO_UPLOAD_LOADING = 2;
    public static final int IMAGE_UPLOAD_COMPLETED = 3;
    public static final int VIDEO_UPLOAD_COMPLETED = 3;

    public static final int YES_BUTTON_CLICKED = 123;

    /**
     * APP_UPDATE equals IMAGE_UPLOAD_LOADING by value, so compare codes only within their own
     * group.
     */
    public static final int APP_UPDATE = 2;
    public static final int SERVER_MAINTAINENCE = 1;

    public static final int INSTAGRAM_ACTIVITY = 1;
    public static final int FACEBOOK_ACTIVITY = 2;
    public static final int YOUTUBE_ACITIVITY = 3;

}
