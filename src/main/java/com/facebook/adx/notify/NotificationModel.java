/*
 * A plain bean with one getter and one setter per field and no logic of its own. The object fields
 * start as null and the one primitive, outSideApp, starts as false, so it has no unset state.
 */
package com.facebook.adx.notify;

/**
 * One notification to post: its texts, its channel, what a tap opens (className, packageName, link,
 * keyword, meta) and the images to download for it. Null fields take NotificationUtils' defaults.
 */
public class NotificationModel {
    /**
     * Boxed so that null can stand for no id; unboxing it into an int while null throws
     * NullPointerException.
     */
    private Integer id;
    private String title;
    private String description;
    private String longDescription;
    private String channel;
    /**
     * Boxed like id: null means the caller gave no priority.
     */
    private Integer priority;
    /**
     * Boxed, so it has three states: true, false and null for not set.
     */
    private Boolean vibirate;
    private String className;
    private String packageName;
    private String link;
    /**
     * Primitive, so unlike the other fields it is never null and reads false until set.
     */
    private boolean outSideApp;
    private String keyword;
    private String meta;
    private String iconLink;
    private String bigPicture;

    /**
     * Returns the stored object as is; a caller needing an int must check for null first.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * May return null; Boolean.TRUE.equals on the result treats null as false without throwing.
     */
    public Boolean getVibirate() {
        return vibirate;
    }

    public void setVibirate(Boolean vibirate) {
        this.vibirate = vibirate;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Named getOutSideApp rather than isOutSideApp; it returns the primitive, so it is never null.
     */
    public boolean getOutSideApp() {
        return outSideApp;
    }

    public void setOutSideApp(boolean outSideApp) {
        this.outSideApp = outSideApp;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public void setBigPicture(String bigPicture) {
        this.bigPicture = bigPicture;
    }
}
