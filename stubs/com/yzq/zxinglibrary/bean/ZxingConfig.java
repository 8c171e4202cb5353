package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * Stand-in for com.yzq.zxinglibrary.bean.ZxingConfig (yzq zxing): scanner settings passed in
 * the intent extra "zxingConfig". No setting is used by the code.
 */
public class ZxingConfig implements Serializable {
}
