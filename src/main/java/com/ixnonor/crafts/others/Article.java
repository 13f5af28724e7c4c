/*
 * A mutable holder for one list entry, with an id, title, image URL, video id and channel, each
 * read and written through a getter and setter. SecondMainActivity fills the id, title and image
 * from the article feed, and ArticleAdapter shows the title and image and passes the id to the
 * reader.
 */
package com.ixnonor.crafts.others;

/** An article or video as the lists and favourites show it. */
public class Article {
    private String id;
    private String title;
    private String image;
    private String videoId;
    private String channel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
