/*
 * Declares the database operations offered as an ARouter provider; extending IProvider adds
 * init(Context), so the router can create and initialize an implementation found by path. Selects
 * and counts also have merchant-id overloads, and writes take one object or a list and report
 * success as a boolean.
 */
package com.dranevio.databasemodule.base;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;
import java.util.concurrent.Callable;

public interface IBaseDBService extends IProvider {
    <T> T callInTx(Callable<T> callable) throws Exception;

    <T> long selectTableAllDataCount(Class<T> tClass);

    <T> List<T> selectTableAllData(Class<T> tClass);

    <T> long selectTableAllDataCount(Class<T> tClass,long merchantIdparam);

    <T> List<T> selectTableAllData(Class<T> tClass,long merchantIdparam);

    <T> boolean insertData2Table(T data);

    <T> boolean insertData2Table(List<T> data);

    boolean updateData2Table(Object data);

    boolean updateData2Table(List data);

    boolean deleteData2Table(Object data);

    boolean deleteData2TableWithId(Object data);

    boolean deleteData2Table(List data);

    public <T> boolean deleteAllData(Class<T> tClass);
}
