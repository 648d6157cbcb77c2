package com.cydaro.Model;

/**
 * The app's one data class: categories, articles, article details and database rows. Gson fills
 * it from the site's JSON, whose keys are the field names, and MyPreferencesActivity stores lists
 * of it the same way.
 */
public class model {

    private String id;
    private String title;
    private String a_title;
    private String timestamp;
    private String pic;
    private String hometext;
    private String bodytext;
    private String date;
    private String thumbnail;
    private String catname;
    private String cid;
    private boolean fromDatabase;

    public model() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getA_title() {
        return a_title;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPic() {
        return pic;
    }

    public String getHometext() {
        return hometext;
    }

    public String getBodytext() {
        return bodytext;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public boolean isFromDatabase() {
        return fromDatabase;
    }

    public void setFromDatabase(boolean fromDatabase) {
        this.fromDatabase = fromDatabase;
    }
}
