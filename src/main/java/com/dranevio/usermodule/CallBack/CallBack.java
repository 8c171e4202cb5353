/*
 * A no-argument hook that the term agreement popup calls after the user accepts.
 */
package com.dranevio.usermodule.CallBack;

public interface CallBack {
    void callBack();
}
