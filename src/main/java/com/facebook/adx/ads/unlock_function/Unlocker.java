/*
 * Lock query and unlock action that the unlock views call.
 */
package com.facebook.adx.ads.unlock_function;

public interface Unlocker {

    boolean isLock();

    void unlock();
}
