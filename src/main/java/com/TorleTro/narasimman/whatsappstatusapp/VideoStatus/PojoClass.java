/*
 * Plain data holder for one list entry. It has string fields for a title, a quote, a file name,
 * picture and video addresses, and a name, a picture address and a page for the poster, plus an
 * int viewType. Every string starts null, and viewType 0, until its setter runs; each getter
 * returns the field as it stands.
 */
package com.TorleTro.narasimman.whatsappstatusapp.VideoStatus;

/**
 * One list entry as stored in the database. viewType is not stored: the list fragments set it
 * while building their lists.
 */
public class PojoClass {
    String title;
    String imageUrl;
    String videoUrl;
    String name;
    String mcImageUrl;
    String fbPageName;
    String fbPageUrl;
    String quote;
    String filename;
    /**
     * An int, so an entry whose setter never runs reads as 0.
     */
    int viewType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMcImageUrl() {
        return mcImageUrl;
    }

    public void setMcImageUrl(String mcImageUrl) {
        this.mcImageUrl = mcImageUrl;
    }

    public String getFbPageName() {
        return fbPageName;
    }

    public void setFbPageName(String fbPageName) {
        this.fbPageName = fbPageName;
    }

    public String getFbPageUrl() {
        return fbPageUrl;
    }

    public void setFbPageUrl(String fbPageUrl) {
        this.fbPageUrl = fbPageUrl;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
