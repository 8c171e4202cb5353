/*
 * Helpers that check whether text values are blank and that join text values. One overload each
 * covers TextView, EditText and String arguments, and a StringBuffer overload defers to the String
 * version. Every value is trimmed before it is checked or appended.
 */
package com.zenrilix.weigt.calendar;

import android.widget.EditText;
import android.widget.TextView;

public class StringUtils {

  /**
   * Returns false as soon as any argument is null or only whitespace, and true when none is.
   * Passing no arguments returns true.
   */
  public static boolean isNotEmpty(TextView... Ets) {
    for (TextView textView : Ets) {
      if ((null == textView || textView.getText().toString().trim().length() == 0)) {
        return false;
      }
    }
    return true;
  }

  public static boolean isNotEmpty(EditText... Ets) {
    for (EditText textView : Ets) {
      if ((null == textView || textView.getText().toString().trim().length() == 0)) {
        return false;
      }
    }
    return true;
  }

  public static boolean isNotEmpty(String... Ets) {
    for (String text : Ets) {
      if ((null == text || text.toString().trim().length() == 0)) {
        return false;
      }
    }
    return true;
  }

  public static boolean isNotEmpty(StringBuffer buffer) {
    return isNotEmpty(buffer.toString());
  }

  /**
   * Null arguments are skipped and the rest are joined with no separator, so ("a ", null, " b")
   * gives "ab". An all-null or empty input gives "".
   */
  public static String toString(TextView... Ets) {
    StringBuffer result = new StringBuffer();
    for (TextView textView : Ets) {
      if (textView != null) {
        result.append(textView.getText().toString().trim());
      }
    }
    return result.toString();
  }

  public static String toString(EditText... Ets) {
    StringBuffer result = new StringBuffer();
    for (EditText textView : Ets) {
      if (textView != null) {
        result.append(textView.getText().toString().trim());
      }
    }
    return result.toString();
  }

  public static String toString(String... Ets) {
    StringBuffer result = new StringBuffer();
    for (String textView : Ets) {
      if (textView != null) {
        result.append(textView.toString().trim());
      }
    }
    return result.toString();
  }
}
