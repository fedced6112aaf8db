/*
 * Holds the six strings that describe one suggested app, and implements Parcelable so that it can
 * travel between activities. writeToParcel and the Parcel constructor read and write the fields in
 * the same fixed order. If a field is added, both must change together, or the values will be read
 * into the wrong fields.
 */
package com.facebook.adx.ads.suggest;

import android.os.Parcel;
import android.os.Parcelable;

public class AppSuggest implements Parcelable {
    private String title;
    private String packageName;
    private String appShortName;
    private String icon;
    private String link;
    private String devName;

    /**
     * Every argument is a String, so callers that pass them in the wrong order compile without
     * error and silently swap values.
     */
    public AppSuggest(String title, String packageName, String appShortName, String icon, String link, String devName) {
        this.title = title;
        this.packageName = packageName;
        this.appShortName = appShortName;
        this.icon = icon;
        this.link = link;
        this.devName = devName;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppShortName() {
        return appShortName;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getDevName() {
        return devName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in AppSuggest(Parcel) below.
        dest.writeString(this.title);
        dest.writeString(this.packageName);
        dest.writeString(this.appShortName);
        dest.writeString(this.icon);
        dest.writeString(this.link);
        dest.writeString(this.devName);
    }

    protected AppSuggest(Parcel in) {
        this.title = in.readString();
        this.packageName = in.readString();
        this.appShortName = in.readString();
        this.icon = in.readString();
        this.link = in.readString();
        this.devName = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AppSuggest> CREATOR = new Creator<AppSuggest>() {
        @Override
        public AppSuggest createFromParcel(Parcel source) {
            return new AppSuggest(source);
        }

        @Override
        public AppSuggest[] newArray(int size) {
            return new AppSuggest[size];
        }
    };
}
