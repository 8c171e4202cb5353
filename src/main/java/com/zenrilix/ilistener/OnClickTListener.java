/*
 * Generic callback that hands a single value of type T to date.
 */
package com.zenrilix.ilistener;

public interface OnClickTListener<T> {

    void date(T t);

}
