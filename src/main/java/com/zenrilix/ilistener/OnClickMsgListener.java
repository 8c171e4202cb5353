/*
 * Callback that passes a message string together with an isSure flag.
 */
package com.zenrilix.ilistener;

public interface OnClickMsgListener {

    void msg(String msg, boolean isSure);

}
