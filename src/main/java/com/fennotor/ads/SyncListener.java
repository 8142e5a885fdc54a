/*
 * Callback contract that reports a result string on success or an error string on failure.
 */
package com.fennotor.ads;

public interface SyncListener {
    public void onSuccess(String result);
    public void onError(String error);
}
