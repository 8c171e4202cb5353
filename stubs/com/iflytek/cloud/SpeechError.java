// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechError (vendor jar, not served): the error a
// synthesis session ends with; the app only names the type.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
