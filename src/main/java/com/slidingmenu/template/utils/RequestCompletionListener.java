/*
 * Callback that receives one result of type T, such as OK/Cancel's Boolean.
 */
package com.slidingmenu.template.utils;

public interface RequestCompletionListener<T> {
    void requestComplete(T result);
}
