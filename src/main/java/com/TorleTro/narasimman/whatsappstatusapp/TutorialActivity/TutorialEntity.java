/*
 * Plain holder for one guide step: a title, a body text and a picture address, each read and
 * written through its own getter and setter, and each null until set.
 */
package com.TorleTro.narasimman.whatsappstatusapp.TutorialActivity;

/**
 * One step of a guide as stored under AppData/tutorial/&lt;name&gt;.
 */
public class TutorialEntity {
    String text;
    String imageUrl;
    String title;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
