/*
 * Declares member and member category lookups, each scoped to an organisation: members by category
 * or by ID, and categories by ID or by name.
 */
package com.dranevio.databasemodule.service;

import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.MemberCategoryTable;
import com.dranevio.databasemodule.bean.MemberTable;

import java.util.List;

public interface IMemberDBService extends IBaseDBService {

    /**
     * categoryID is an int here, while the other IDs in this interface are long.
     */
    List<MemberTable> selectMemberInfoWithcategoryID(int categoryID, long orgID);
    MemberTable selectMemberInfoWithId(long id, long orgID);

    MemberCategoryTable selectMemberCategoryInfoWithId(long categoryId,long orgId);

    MemberCategoryTable selectMemberCategoryInfoWithName(String name, long orgID);

}
