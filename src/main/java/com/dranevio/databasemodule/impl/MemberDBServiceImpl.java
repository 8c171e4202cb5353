/*
 * Reads members and member categories, each lookup scoped to one organisation ID, through two DAOs
 * that init takes from the shared DBHelper session. Every method returns null while its DAO is
 * unset and, unless DBHelper caches selects, detaches cached entities first so results reflect the
 * current tables.
 */
package com.dranevio.databasemodule.impl;

import android.content.Context;

import com.dranevio.databasemodule.base.BaseDBServiceImpl;
import com.dranevio.databasemodule.bean.MemberCategoryTable;
import com.dranevio.databasemodule.bean.MemberTable;
import com.dranevio.databasemodule.dao.MemberCategoryTableDao;
import com.dranevio.databasemodule.dao.MemberTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.databasemodule.service.IMemberDBService;

import java.util.List;

public class MemberDBServiceImpl extends BaseDBServiceImpl implements IMemberDBService {
    private MemberTableDao memberTableDao;
    private MemberCategoryTableDao memberCategoryTableDao;

    @Override
    public void init(Context context) {
        memberTableDao = DBHelper.getInstance().getDaoSession().getMemberTableDao();
        memberCategoryTableDao = DBHelper.getInstance().getDaoSession().getMemberCategoryTableDao();
    }

    @Override
    public MemberCategoryTable selectMemberCategoryInfoWithId(long ID, long orgID) {
        if (memberCategoryTableDao == null) {
            return null;
        }
        if (!DBHelper.getInstance().isCacheSelectData()) {
            memberCategoryTableDao.detachAll();
        }
        // Both conditions passed to where are ANDed, so a category with this ID in another
        // organisation is not returned; unique gives null when nothing matches.
        return memberCategoryTableDao.queryBuilder()
                .where(MemberCategoryTableDao.Properties.Id.eq(ID), MemberCategoryTableDao.Properties.OrgID.eq(orgID))
                .build().unique();
    }

    @Override
    public MemberCategoryTable selectMemberCategoryInfoWithName(String name, long orgID) {
        if (memberCategoryTableDao == null) {
            return null;
        }
        if (!DBHelper.getInstance().isCacheSelectData()) {
            memberCategoryTableDao.detachAll();
        }
        // unique throws if more than one category in the organisation has this name.
        return memberCategoryTableDao.queryBuilder()
                .where(MemberCategoryTableDao.Properties.Name.eq(name), MemberCategoryTableDao.Properties.OrgID.eq(orgID))
                .build().unique();
    }

    @Override
    public MemberTable selectMemberInfoWithId(long ID, long orgID) {
        if (memberTableDao == null) {
            return null;
        }
        if (!DBHelper.getInstance().isCacheSelectData()) {
            memberTableDao.detachAll();
        }
        // Member IDs are matched together with orgID, as for categories above.
        return memberTableDao.queryBuilder()
                .where(MemberTableDao.Properties.Id.eq(ID), MemberTableDao.Properties.OrgID.eq(orgID))
                .build().unique();
    }

    @Override
    public List<MemberTable> selectMemberInfoWithcategoryID(int memberCategoryID, long orgID) {
        if (memberTableDao == null) {
            return null;
        }
        if (!DBHelper.getInstance().isCacheSelectData()) {
            memberTableDao.detachAll();
        }
        // Returns all members of one category in the organisation, in no set order; an empty list
        // means none, null means the DAO is unset.
        return memberTableDao.queryBuilder()
                .where(MemberTableDao.Properties.MemberCategoryID.eq(memberCategoryID), MemberTableDao.Properties.OrgID.eq(orgID))
                .build().list();
    }
}
