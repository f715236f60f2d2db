/*
 * Declares the table creation and upgrade hooks, each run against a WCDB SQLiteDatabase.
 */
package com.zentelix.baselib.component.module.common.local.Interface;

import com.tencent.wcdb.database.SQLiteDatabase;

public interface IBaseTable {

    /**首次打开应用，创建表格*/
    void createTable(SQLiteDatabase database);

    void updateTable(SQLiteDatabase database);

}
