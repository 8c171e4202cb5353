/*
 * Declares the query that lists image advert records for one organisation ID.
 */
package com.dranevio.databasemodule.service;

import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.ImageAdvertTable;

import java.util.List;

public interface IImageAdvertDBService extends IBaseDBService {
    List<ImageAdvertTable> selectImageAdvertInfoWithorgID(long orgID);
}
