/*
 * Static helpers that turn null collections into empty immutable ones and test collections for
 * null-or-empty.
 */
package com.fensalor.aasadmin.tools.common.utils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CollectionUtils {
    CollectionUtils() {
    }

    public static <T> List<T> getNonNullList(List<T> source){
        // A non-null source is returned as is and may still be mutable; only the empty replacement
        // rejects modification.
        if (source == null) return Collections.<T> emptyList();
        return source;
    }

    public static <T> Set<T> getNonNullSet(Set<T> source){
        if (source == null) return Collections.<T> emptySet();
        return source;
    }

    public static <K, V> Map<K, V> getNonNullMap(Map<K, V> source){
        if (source == null) return Collections.<K, V> emptyMap();
        return source;
    }

    /**
     * Null counts as empty, so isNotEmpty always returns the exact negation of this.
     */
    public static boolean isEmpty(Collection collection){
        return (collection == null || collection.isEmpty());
    }

    public static boolean isNotEmpty(Collection collection){
        return (collection != null && !collection.isEmpty());
    }
}
