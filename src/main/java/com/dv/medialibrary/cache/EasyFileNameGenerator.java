package com.dv.medialibrary.cache;

import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;
import com.danikula.videocache.file.FileNameGenerator;

public class EasyFileNameGenerator implements FileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    @Override
    public String generate(final String url) {
        String extension = getExtension(url);
        int number = url.lastIndexOf('.');
        String name;
        // When the last dot is past index 18, the name keeps the 18 characters before it plus the
        // rest, so ".../abcdefghijklmnopqr.mp4" becomes "abcdefghijklmnopqr.mp4".
        if (url.length() > 18 && number > 18) {
            name = url.substring(number - 18);
        } else {
            name = ProxyCacheUtils.computeMD5(url);
            if (!TextUtils.isEmpty(extension))
                name += "." + extension;
        }
        return name;
    }

    private String getExtension(String url) {
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // Extension counts only after the last slash and up to 4 characters: in "a/b.mp4" the dot
        // is at 3, 3 + 6 > 7, giving "mp4".
        return dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length() ? url.substring(dotIndex + 1, url.length()) : "";
    }
}
