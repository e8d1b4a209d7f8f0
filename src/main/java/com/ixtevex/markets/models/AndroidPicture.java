/*
 * Carries five URL strings for one picture, one for each density from mdpi up to xxxhdpi. The
 * class never assigns its fields and has no setters, so any values come from outside it. Each
 * getter returns its field as stored, possibly null, and toString prints all five.
 */
package com.ixtevex.markets.models;

/**
 * One picture's URL for each screen density; PictureHelper picks the one for the device.
 */
public class AndroidPicture {

    private String mdpi;
    private String hdpi;
    private String xhdpi;
    private String xxhdpi;
    private String xxxhdpi;

    public String getMdpi() {
        return mdpi;
    }

    public String getHdpi() {
        return hdpi;
    }

    public String getXhdpi() {
        return xhdpi;
    }

    public String getXxhdpi() {
        return xxhdpi;
    }

    public String getXxxhdpi() {
        return xxxhdpi;
    }

    @Override
    public String toString() {
        return "AndroidPicture{" +
                "mdpi='" + mdpi + '\'' +
                ", hdpi='" + hdpi + '\'' +
                ", xhdpi='" + xhdpi + '\'' +
                ", xxhdpi='" + xxhdpi + '\'' +
                ", xxxhdpi='" + xxxhdpi + '\'' +
                '}';
    }
}
