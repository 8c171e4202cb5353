/*
 * Checks the scale side of the device library. WeightDeviceTool must turn raw scale text into a
 * weight for each scale type, a TCC scale must be read through a temporary file standing as the
 * serial port, and DeviceManager must hand out print and weight devices in the expected way.
 */
package com.dranevio.devicelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.service.IWeightDevice;
import com.dranevio.devicelibrary.tool.WeightDeviceTool;
import com.dranevio.devicelibrary.type.DeviceConnectType;
import com.dranevio.devicelibrary.type.DeviceErrorType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeightDeviceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void weightOfEachScaleType() {
        // 无限量 and TCC: "=" frames with the digits backwards; the last whole frame counts
        assertEquals("1.25", WeightDeviceTool.convertRealWeight("TCC", "=52.1000=52.1000"));
        // The trailing "=52.1" is not a whole frame, so "=05.3100" counts: reversed it is
        // "0013.50", returned as 13.5 with the trailing zero dropped.
        assertEquals("13.5", WeightDeviceTool.convertRealWeight("无限量", "=05.3100=52.1"));
        // The sign sits at the frame's end and comes first once reversed: "-001.25".
        assertEquals("-1.25", WeightDeviceTool.convertRealWeight("无限量", "=52.100-"));
        // 大华 and 青松柏: the weight as text
        assertEquals("1.25", WeightDeviceTool.convertRealWeight("大华", "ST,GS,+  1.250kg\r\n"));
        assertEquals("0", WeightDeviceTool.convertRealWeight("青松柏", "  0.000kg"));
        // Text with no whole frame is rejected with an exception rather than a weight.
        assertThrows(IllegalArgumentException.class, () -> WeightDeviceTool.convertRealWeight("TCC", "=52.1"));
    }

    @Test
    public void scaleOnSerialPortGivesItsReading() throws Exception {
        File port = folder.newFile("ttyS3");
        Files.write(port.toPath(), "=52.1000".getBytes(StandardCharsets.US_ASCII));
        // The property points the serial port lookup at the temporary folder, so ttyS3 is the
        // single device the listing below is expected to find.
        System.setProperty("serialport.dir", folder.getRoot().getPath());
        IWeightDevice scale = DeviceManager.getWeightDevice();
        try {
            List<DeviceInfo> devices = scale.getUsbSerialDevices(DeviceConnectType.serial, true);
            assertEquals(1, devices.size());
            DeviceInfo info = devices.get(0);
            // The data type is set before opening because readData passes it to convertRealWeight
            // to choose the frame format.
            info.setDatatype("TCC");
            final String[] weight = {null};
            scale.openDevice(DeviceConnectType.serial, info, new OnDeviceListener() {
                @Override
                public <T extends IBaseDevice> void connectSuccess(T device) {
                }

                @Override
                public void anyError(DeviceErrorType errorType) {
                }

                @Override
                public void readData(byte[] data) {
                    weight[0] = WeightDeviceTool.convertRealWeight(info.getDatatype(), new String(data));
                }
            });
            // The reading arrives on another thread; waitFor polls for up to five seconds and
            // idles the main looper between checks.
            DevicePrintTest.waitFor(() -> weight[0] != null);
            assertEquals("1.25", weight[0]);
        } finally {
            scale.closeDevice();
            System.clearProperty("serialport.dir");
        }
    }

    @Test
    public void deviceManagerGivesEachKind() {
        // Each call for a print device gives a new object, while the weight device stays one
        // shared instance until releaseWeightInstance drops it.
        assertNotSame(DeviceManager.getPrintDevice(), DeviceManager.getPrintDevice());
        IWeightDevice scale = DeviceManager.getWeightDevice();
        assertSame(scale, DeviceManager.getWeightDevice());
        DeviceManager.releaseWeightInstance();
        assertNotSame(scale, DeviceManager.getWeightDevice());
    }
}
