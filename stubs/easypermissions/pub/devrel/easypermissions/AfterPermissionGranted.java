/*
 * Stand-in for pub.devrel.easypermissions.AfterPermissionGranted (EasyPermissions).
 * Why: only EasyPermissions 3.0.0 is served, and it is built on androidx, which clashes with the
 * support 28 libraries this app uses. Written from the app's callers (com.base.utils.PermissionHelper).
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a no-argument method of a permission receiver (activity or fragment) that
 * {@link EasyPermissions#onRequestPermissionsResult(int, String[], int[], Object...)} runs once every
 * permission of the request with this code has been granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {

    /**
     * 权限请求码
     */
    int value();
}
