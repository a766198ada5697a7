/*
 * Holds a title, an image URL and a list of BackgroundImage items, and declares itself Parcelable.
 * writeToParcel writes nothing and the Parcel constructor reads nothing, so a copy rebuilt from a
 * Parcel has all three fields null.
 */
package com.km.gallerylibrary.topbackground.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import background.BackgroundImage;

public class TopBackground implements Parcelable {
    public String title;
    public ArrayList<BackgroundImage> items;
    public String imageUrl;

    public TopBackground() {
    }

    public TopBackground(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * The platform looks up this static CREATOR to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<TopBackground> CREATOR = new Creator<TopBackground>() {
        @Override
        public TopBackground createFromParcel(Parcel in) {
            return new TopBackground(in);
        }

        @Override
        public TopBackground[] newArray(int size) {
            return new TopBackground[size];
        }
    };
}
