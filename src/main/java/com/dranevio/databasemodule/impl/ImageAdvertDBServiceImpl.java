/*
 * Returns every image advert row for one organisation ID through a DAO that init takes from the
 * shared DBHelper session; before init the DAO is null, so the query yields null rather than an
 * empty list.
 */
package com.dranevio.databasemodule.impl;

import android.content.Context;

import com.dranevio.databasemodule.base.BaseDBServiceImpl;
import com.dranevio.databasemodule.bean.ImageAdvertTable;
import com.dranevio.databasemodule.dao.ImageAdvertTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.databasemodule.service.IImageAdvertDBService;

import java.util.List;

public class ImageAdvertDBServiceImpl extends BaseDBServiceImpl implements IImageAdvertDBService {
    private ImageAdvertTableDao imageAdvertTableDao;

    @Override
    public void init(Context context) {
        imageAdvertTableDao = DBHelper.getInstance().getDaoSession().getImageAdvertTableDao();
    }

    @Override
    public List<ImageAdvertTable> selectImageAdvertInfoWithorgID(long orgID) {
        if(imageAdvertTableDao == null){
            return null;
        }
        // Unless the helper enables caching, detaching all entities makes the list reflect the
        // table's current contents instead of objects held from earlier queries.
        if(!DBHelper.getInstance().isCacheSelectData()){
            imageAdvertTableDao.detachAll();
        }
        return imageAdvertTableDao.queryBuilder().where(ImageAdvertTableDao.Properties.OrgID.eq(orgID))
                .build().list();
    }
}
