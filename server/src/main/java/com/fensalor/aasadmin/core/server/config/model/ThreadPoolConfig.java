/*
 * Declares a class with no fields or methods, so its instances carry no state.
 */
package com.fensalor.aasadmin.core.server.config.model;

public class ThreadPoolConfig {
}
