package com.slidingmenu.template.utils;

/**
 * Callback with the user's choice in a dialog, such as "fb", "rate" or "yes", and any further
 * values.
 */
public interface ActionCompletionListener<T> {
    /**
     * objects is an empty array when the caller passes no further values.
     */
    void requestComplete(T object, String... objects);
}
