package com.devil.library.media.enumtype;

/**
 * Stand-in for com.devil.library.media.enumtype.DVMediaType (DVMediaSelector): the kind of
 * media a list shows.
 */
public enum DVMediaType {
    VIDEO
}
