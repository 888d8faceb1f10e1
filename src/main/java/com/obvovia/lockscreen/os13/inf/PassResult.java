/*
 * Callbacks ViewPass makes when a code completes its step or Cancel is pressed.
 */
package com.obvovia.lockscreen.os13.inf;

public interface PassResult {
    void onDone();

    void onCancel();
}
