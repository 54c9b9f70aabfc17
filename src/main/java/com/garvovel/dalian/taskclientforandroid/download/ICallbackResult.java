/*
 * Lets download code hand a result back as a plain Object.
 */
package com.garvovel.dalian.taskclientforandroid.download;

public interface ICallbackResult {
    void OnBackResult(Object result);
}
