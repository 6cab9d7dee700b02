/*
 * Holds one station, filled field by field from the database by ChampionsFragment and copied into
 * the "pref" preferences when it is played. All four fields are strings, including the like flag,
 * which is kept as text such as "true".
 */
package qrcodescanner.appworldsolution.allindiaradio;

/**
 * One station of the Firebase "radio_links" node: index is its category (radioType), title its
 * name, url its stream and isliked the stored like flag.
 */
public class DataObject {
    private String index;
    private String title;
    private String url;
    private String isliked;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsliked() {
        return isliked;
    }

    public void setIsliked(String isliked) {
        this.isliked = isliked;
    }
}
