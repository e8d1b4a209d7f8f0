/*
 * Holds two string forms of one picture, a cropped one and a default one.
 */
package com.ixtevex.markets.models;

import com.google.gson.annotations.SerializedName;

public class Picture {

    private String cropped;

    /**
     * The JSON key "default" is a Java keyword, so the field is named defaulty and Gson maps it
     * through this annotation.
     */
    @SerializedName("default")
    private String defaulty;

    public String getCropped() {
        return cropped;
    }

    public void setCropped(String cropped) {
        this.cropped = cropped;
    }

    public String getDefault() {
        return defaulty;
    }

    public void setDefault(String defaulty) {
        this.defaulty = defaulty;
    }

    @Override
    public String toString() {
        return "GalleryPicture{" +
                "cropped='" + cropped + '\'' +
                ", defaulty='" + defaulty + '\'' +
                '}';
    }
}
