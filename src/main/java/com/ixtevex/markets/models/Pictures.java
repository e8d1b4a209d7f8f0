/*
 * Groups a picture set made of a cover, a list picture and a gallery of Picture entries, and
 * flattens the gallery into plain string lists. Each flattening method builds a new list from the
 * current gallery on every call.
 */
package com.ixtevex.markets.models;

import java.util.ArrayList;
import java.util.List;

public class Pictures {

    private Picture cover;
    private Picture list;
    private List<Picture> gallery;

    public Picture getCover() {
        return cover;
    }

    public void setCover(Picture cover) {
        this.cover = cover;
    }

    public Picture getList() {
        return list;
    }

    public void setList(Picture list) {
        this.list = list;
    }

    public List<Picture> getGallery() {
        return gallery;
    }

    public void setGallery(List<Picture> gallery) {
        this.gallery = gallery;
    }

    public List<String> getCroppedGallery(){
        List<String> croppedGallery = new ArrayList<>();
        // Entries with a null cropped value are skipped. A three-picture gallery with one missing
        // crop yields two strings, in gallery order.
        for (Picture picture : gallery) {
            if(picture.getCropped() != null)
                croppedGallery.add(picture.getCropped());
        }
        return croppedGallery;
    }

    public List<String> getDefaultGallery(){
        List<String> defaultGallery = new ArrayList<>();
        // Same filter on the default value. The two results can differ in length, so they need not
        // line up index by index.
        for (Picture picture : gallery) {
            if(picture.getDefault() != null)
                defaultGallery.add(picture.getDefault());
        }
        return defaultGallery;
    }

    @Override
    public String toString() {
        return "Pictures{" +
                "cover=" + cover +
                ", list=" + list +
                ", gallery=" + gallery +
                '}';
    }
}
