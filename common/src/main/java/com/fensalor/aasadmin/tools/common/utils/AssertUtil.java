/*
 * Rejects a null or empty string by throwing IllegalArgumentException; whitespace-only strings
 * pass.
 */
package com.fensalor.aasadmin.tools.common.utils;

public abstract class AssertUtil {
    public static void AssertNotNullEmpty(String arg){
        if(arg == null || "".equals(arg))
            throw new IllegalArgumentException("参数不应为null或空!");
    }
}
