/*
 * The declaration order fixes ordinal() and values() order, and renaming a constant changes name()
 * and valueOf().
 */
package com.fensalor.aasadmin.core.server.config.model;

public enum StorageStyle {
	toFile,
	toDB,
	SQL,
	cache;
}
