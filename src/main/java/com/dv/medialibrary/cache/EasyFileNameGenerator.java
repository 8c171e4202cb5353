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
        // When the last dot is past index 18, the name is the URL's MD5 followed by the 18
        // characters before that dot plus the rest, each character other than a letter, digit,
        // "_" or "." made "_": ".../abcdefghijklmnopqr.mp4?t=1" ends "abcdefghijklmnopqr.mp4_t_1".
        if (url.length() > 18 && number > 18) {
            name = ProxyCacheUtils.computeMD5(url) + url.substring(number - 18).replaceAll("[^\\w.]", "_");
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
