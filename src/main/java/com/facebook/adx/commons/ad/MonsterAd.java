/*
 * Holds one promoted app entry as plain strings and turns its link into a screen launch. Three
 * getters fill in defaults when the stored value is missing or unusable: color and call-to-action
 * write the default back into the field, and rate only returns a default. goBrowser picks one of
 * two in-app activities by the link's suffix and otherwise hands the link to the system as a view
 * intent. Instances travel between components through Parcelable, which writes and reads the
 * thirteen fields in one fixed order.
 */
package com.facebook.adx.commons.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.adx.ads.game.GameActivity;
import com.facebook.adx.ads.game.Playgame;

public class MonsterAd  implements Parcelable {
    private String title;
    private String packageName;
    private String description;
    private String banner;
    private String icon;
    private String link;
    private String coin;
    private String rate;
    private String install;
    private String callAction;
    private String devName;
    private String color;
    private String rateCount;

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getColor() {
        // Any value that is not exactly seven characters long, such as null or "#fff", is replaced
        // by the default and stored. A later writeToParcel therefore carries the default only if
        // this getter ran first.
        if (color == null || color.length() != 7) {
            color = "#1be8a0";
        }
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getRateCount() {
        return rateCount;
    }

    public void setRateCount(String rateCount) {
        this.rateCount = rateCount;
    }

    public MonsterAd() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getRate() {
        // Rounding is used only to test the value; the original string is what gets returned. For
        // example "4.6" returns "4.6", while "0.4" and "-0.3" both round to 0 and give "5".
        int rateInt;
        try{
            rateInt = Math.round(Float.parseFloat(rate));
        } catch (Exception e) {
            e.printStackTrace();
            return "5";
        }

        if(rateInt==0)
            return "5";
        else
            return rate;

    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getInstall() {
        return install;
    }

    public void setInstall(String install) {
        this.install = install;
    }

    public String getCallAction() {
        // A null or empty value is replaced with the default and stored in the field, so it is
        // also written to a parcel afterwards.
        if (callAction == null || callAction.isEmpty()) {
            callAction = "Install App";
        }
        return callAction;
    }

    public void setCallAction(String callAction) {
        this.callAction = callAction;
    }

    /**
     * The link must be non-null, since each branch calls methods on it. The "instant_game" suffix
     * is tested before "inside_browser".
     */
    public void goBrowser(Context context) {
        if (getLink().endsWith("instant_game")) {
            Playgame.launch(context, getLink());
        } else if (getLink().endsWith("inside_browser")) {
            GameActivity.launch(context, getLink());
        } else {
            // Any link without either suffix, for example an ordinary web address, is parsed as a
            // Uri and shown by whatever app the system resolves for ACTION_VIEW.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getLink())));
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly. Adding
        // or moving a field in only one of them shifts every later value into the wrong field.
        dest.writeString(this.title);
        dest.writeString(this.packageName);
        dest.writeString(this.description);
        dest.writeString(this.banner);
        dest.writeString(this.icon);
        dest.writeString(this.link);
        dest.writeString(this.coin);
        dest.writeString(this.rate);
        dest.writeString(this.install);
        dest.writeString(this.callAction);
        dest.writeString(this.devName);
        dest.writeString(this.color);
        dest.writeString(this.rateCount);
    }

    protected MonsterAd(Parcel in) {
        this.title = in.readString();
        this.packageName = in.readString();
        this.description = in.readString();
        this.banner = in.readString();
        this.icon = in.readString();
        this.link = in.readString();
        this.coin = in.readString();
        this.rate = in.readString();
        this.install = in.readString();
        this.callAction = in.readString();
        this.devName = in.readString();
        this.color = in.readString();
        this.rateCount = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances, and arrays of them, when a MonsterAd is read
     * back from a Parcel.
     */
    public static final Parcelable.Creator<MonsterAd> CREATOR = new Parcelable.Creator<MonsterAd>() {
        @Override
        public MonsterAd createFromParcel(Parcel source) {
            return new MonsterAd(source);
        }

        @Override
        public MonsterAd[] newArray(int size) {
            return new MonsterAd[size];
        }
    };
}
