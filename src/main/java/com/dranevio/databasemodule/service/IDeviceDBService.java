/*
 * Declares a lookup of one device record by its IP address string.
 */
package com.dranevio.databasemodule.service;

import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.DevicesTable;

public interface IDeviceDBService extends IBaseDBService {
    DevicesTable selectDeviceInfoWithIp(String ip);
}
