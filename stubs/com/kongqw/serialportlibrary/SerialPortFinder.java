package com.kongqw.serialportlibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.kongqw.serialportlibrary.SerialPortFinder (AndroidSerialPort): lists the
 * tty* device files of /dev. The system property "serialport.dir" points the ports at another
 * folder, whose every file is taken as a port (plain files serve as recorded devices).
 */
public class SerialPortFinder {

    static final String DIR_PROPERTY = "serialport.dir";
    private static final String DEV = "/dev";

    public List<Device> getDevices() {
        String dir = System.getProperty(DIR_PROPERTY);
        File folder = new File(dir == null ? DEV : dir);
        List<Device> devices = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files == null) {
            return devices;
        }
        for (File file : files) {
            if (dir == null ? file.getName().startsWith("tty") : file.isFile()) {
                devices.add(new Device(file.getName(), folder.getName(), file));
            }
        }
        return devices;
    }

    /**
     * The file to open for a /dev path: the same name in the "serialport.dir" folder when that
     * property is set.
     */
    static File resolve(File device) {
        String dir = System.getProperty(DIR_PROPERTY);
        return dir == null ? device : new File(dir, device.getName());
    }
}
