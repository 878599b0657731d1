/*
 * Extends a joke item with a picture URL, a hash id and a Fresco DraweeController. The class only
 * stores these values through getters and setters.
 */
package com.example.lpjxlove.joke.Bean_Dialog;

import com.facebook.drawee.interfaces.DraweeController;

public class Joke_Picture_Entity extends JokeEntity {

    /**
     * hashId
     * Url
     */
    private String URL;
    /**
     * Fresco controller kept with the item; this class only holds it and never builds it.
     */
    private DraweeController controller;
    private String hashId;

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }
}
