package com.dranevio.devicelibrary.service;

import com.dranevio.devicelibrary.base.IBaseDevice;

/**
 * The electronic scale: opened like any device; its readings arrive through
 * OnDeviceListener.readData.
 */
public interface IWeightDevice extends IBaseDevice {
}
