/*
 * Serializable holder for app settings: version code, app and promotion URLs, promotion text and
 * image, feature text, and two int switches. Being Serializable lets an instance travel in Intent
 * extras or Bundles. Each getter returns its field unchanged, and each setter overwrites it
 * without checks.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import java.io.Serializable;

public class AppDataEntity implements Serializable {
    /**
     * Fields are package-private, so code in this package can read and write them without going
     * through the accessors.
     */
    String appUrl;
    String promotionAppName;
    String promotionAppDescription;
    String promotionAppUrl;
    String appFeatures;
    /**
     * Boxed, so it stays null until set, and unboxing a null from getVersionCode into a double
     * throws NullPointerException.
     */
    Double versionCode;
    String promotionAppImageUrl;
    /**
     * Stored as ints rather than booleans, and these accessors give no particular value a meaning.
     */
    int isPromotionNeeded;
    int isServerMaintainence;


    public Double getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Double versionCode) {
        this.versionCode = versionCode;
    }


    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getPromotionAppImageUrl() {
        return promotionAppImageUrl;
    }

    public void setPromotionAppImageUrl(String promotionAppImageUrl) {
        this.promotionAppImageUrl = promotionAppImageUrl;
    }

    public String getPromotionAppName() {
        return promotionAppName;
    }

    public void setPromotionAppName(String promotionAppName) {
        this.promotionAppName = promotionAppName;
    }

    public String getPromotionAppDescription() {
        return promotionAppDescription;
    }

    public void setPromotionAppDescription(String promotionAppDescription) {
        this.promotionAppDescription = promotionAppDescription;
    }

    public String getPromotionAppUrl() {
        return promotionAppUrl;
    }

    public void setPromotionAppUrl(String promotionAppUrl) {
        this.promotionAppUrl = promotionAppUrl;
    }

    public int getIsPromotionNeeded() {
        return isPromotionNeeded;
    }

    public void setIsPromotionNeeded(int isPromotionNeeded) {
        this.isPromotionNeeded = isPromotionNeeded;
    }

    public String getAppFeatures() {
        return appFeatures;
    }

    public void setAppFeatures(String appFeatures) {
        this.appFeatures = appFeatures;
    }

    public int getIsServerMaintainence() {
        return isServerMaintainence;
    }

    public void setIsServerMaintainence(int isServerMaintainence) {
        this.isServerMaintainence = isServerMaintainence;
    }
}
