/*
 * Empty marker type that service interfaces such as IAuthService extend.
 */
package com.zentelix.baselib.component.yueyunsdk.common;

public interface IBaseService {
}
