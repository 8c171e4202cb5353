/*
 * Looks up a single device row whose MacCode column equals the given value, using the DAO that
 * init takes from the shared DBHelper session; until init runs, the DAO field is null and the
 * lookup returns null.
 */
package com.dranevio.databasemodule.impl;

import android.content.Context;

import com.dranevio.databasemodule.base.BaseDBServiceImpl;
import com.dranevio.databasemodule.bean.DevicesTable;
import com.dranevio.databasemodule.dao.DevicesTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.databasemodule.service.IDeviceDBService;

public class DeviceDBServiceImpl extends BaseDBServiceImpl implements IDeviceDBService {
    private DevicesTableDao devicesTableDao;

    @Override
    public void init(Context context) {
        devicesTableDao = DBHelper.getInstance().getDaoSession().getDevicesTableDao();
    }

    @Override
    public DevicesTable selectDeviceInfoWithIp(String macCode) {
        if(devicesTableDao == null){
            return null;
        }
        // detachAll empties the DAO's identity scope so the row comes from the database, not a
        // cached entity; unique gives null when nothing matches.
        if(!DBHelper.getInstance().isCacheSelectData()){
            devicesTableDao.detachAll();
        }
        return devicesTableDao.queryBuilder().where(DevicesTableDao.Properties.MacCode.eq(macCode))
                .build().unique();
    }
}
