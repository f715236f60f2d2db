/*
 * Declares an empty public class that defines no fields, constructors or methods.
 */
package com.zentelix.baselib.component.module.common.local;

public class UserNoticeManager {
}
