/*
 * Empty Serializable root type, so subclasses inherit serializability without declaring it.
 */
package com.dv.uilibrary.top;

import java.io.Serializable;

public class BaseInfo implements Serializable {
}
