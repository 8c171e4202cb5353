package com.kongqw.serialportlibrary;

import java.io.File;
import java.io.Serializable;

/**
 * Stand-in for com.kongqw.serialportlibrary.Device (AndroidSerialPort): one serial port found.
 */
public class Device implements Serializable {

    private final String name;
    private final String root;
    private final File file;

    public Device(String name, String root, File file) {
        this.name = name;
        this.root = root;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public String getRoot() {
        return root;
    }

    public File getFile() {
        return file;
    }
}
