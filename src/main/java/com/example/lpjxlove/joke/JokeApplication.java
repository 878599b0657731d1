package com.example.lpjxlove.joke;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Gets Fresco ready once for the whole app, whichever screen it starts at (the launcher, or a
 * notice that opens the comments), since every SimpleDraweeView needs it before inflating.
 */
public class JokeApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any layout with a SimpleDraweeView is inflated.
        Fresco.initialize(this);
    }
}
