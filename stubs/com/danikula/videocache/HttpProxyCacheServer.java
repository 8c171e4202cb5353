package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

/**
 * Stand-in for com.danikula.videocache.HttpProxyCacheServer (AndroidVideoCache). The caching
 * proxy is not rebuilt: a URL plays straight from its source, and the cache file of a URL is
 * named where the library would keep it.
 */
public class HttpProxyCacheServer {

    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;

    private HttpProxyCacheServer(File cacheRoot, FileNameGenerator fileNameGenerator) {
        this.cacheRoot = cacheRoot;
        this.fileNameGenerator = fileNameGenerator;
    }

    /**
     * The URL to play: here the source URL itself.
     */
    public String getProxyUrl(String url) {
        return url;
    }

    public File getCacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    public static final class Builder {

        private final File cacheRoot;
        private FileNameGenerator fileNameGenerator;

        public Builder(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            this.cacheRoot = new File(base, "video-cache");
        }

        /**
         * Accepted for the library's API; without a proxy nothing is cached to limit.
         */
        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            this.fileNameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot, fileNameGenerator);
        }
    }
}
