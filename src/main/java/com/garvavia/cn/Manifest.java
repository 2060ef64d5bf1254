/*
 * Holds two custom permission name strings as constants for the app's code.
 */
package com.garvavia.cn;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        
        public static final java.lang.String JPUSH_MESSAGE=	"com.garvavia.cn.permission.JPUSH_MESSAGE";
        
    }
}
