/*
 * Returns the shared login record table as its interface type, creating it lazily on first use.
 */
package com.zentelix.baselib.component.module.auth.local;

import com.zentelix.baselib.component.module.auth.local.Interface.ILoginRecordTable;

public class AuthTableManager {


    public static ILoginRecordTable getLoginRecordTable() {
        return LoginRecordTable.getInstance();
    }


}
