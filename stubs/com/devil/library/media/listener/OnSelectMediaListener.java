package com.devil.library.media.listener;

import java.util.List;

/**
 * Stand-in for com.devil.library.media.listener.OnSelectMediaListener (DVMediaSelector): gets
 * the paths the user picked.
 */
public interface OnSelectMediaListener {
    void onSelectMedia(List<String> paths);
}
