/*
 * Declares one callback with no arguments, IsClick, for signalling a click to its implementer.
 */
package com.example.lpjxlove.joke.Callback_interface;

public interface IsClickListener {
    void IsClick();
}
