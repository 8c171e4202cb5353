/*
 * Click listener type that adds nothing beyond View.OnClickListener.
 */
package com.zenrilix.ilistener;

import android.view.View;

public interface OnClickViewListener extends View.OnClickListener{
}
