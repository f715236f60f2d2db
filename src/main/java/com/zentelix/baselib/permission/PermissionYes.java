/*
 * Annotation that binds a method to a permission request code.
 */
package com.zentelix.baselib.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method (may be private) that AndPermission calls with the granted permissions
 * ({@code List<String>}) when every permission of the request code was granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionYes {
    /**
     * Compared with the requestCode passed to onRequestPermissionsResult; RUNTIME retention keeps
     * it visible to getAnnotation.
     */
    int value();
}
