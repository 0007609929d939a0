/*
 * Checks user names and passwords against fixed letter, digit and underscore patterns, and detects
 * strings made of one repeated non-space character. All checks are static and use patterns
 * compiled once.
 */
package com.fensalor.aasadmin.tools.common.utils;

import java.util.regex.Pattern;

/**
 * Description: 表达式工具类
 */
public final class PatternUtil {
    /** 用户名格式验证表达式: 只能为大小写字母、数字、下划线,长度最小2位，最多15位任意组合  */
    private static final Pattern PATTERN_REGEX_USERNAME = Pattern.compile("^[a-zA-Z0-9_]{2,15}$");
    /** 密码验证表达式 : 只能为大小写字母、数字、下划线,长度最小6位，最多15位任意组合 */
    private static final Pattern PATTERN_REGEX_PASSWORD = Pattern.compile("^[a-zA-Z0-9_]{6,15}$");
    /** 重复字符表达式：同一非空白字符连续出现2次及以上 */
    private static final Pattern PATTERN_REGEX_REPEAT = Pattern.compile("(\\S)(\\1)+");
    /** 实例 */
    private static final PatternUtil PATTERNER = new PatternUtil();

    private PatternUtil() {
    }

    /**
     * Description: 获取单一实例
     */
    public final static PatternUtil getInstance(){
        return PATTERNER;
    }

    /**
     * 匹配用户名是否符合要求（由字母、数字、下划线组成，长度至少为2，至多为15）
     */
    public static boolean matcherUserName(String input){
        // matches needs the whole input to fit, so "ab_1" passes while "a" (too short) or "ab-1"
        // fails. A null input makes the matcher throw.
        return PATTERN_REGEX_USERNAME.matcher(input).matches();
    }

    /**
     * 密码验证
     */
    public static boolean matcherPassword(String input) {
        return PATTERN_REGEX_PASSWORD.matcher(input).matches();
    }

    /**
     * 整个输入是否由同一非空白字符连续重复组成（至少2个）
     */
    public static boolean matcherRepeat(String input) {
        // The backreference repeats only the first captured character, so "aaa" gives true and
        // "aab" false.
        return PATTERN_REGEX_REPEAT.matcher(input).matches();
    }
}
