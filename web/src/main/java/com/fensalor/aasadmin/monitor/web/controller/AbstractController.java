package com.fensalor.aasadmin.monitor.web.controller;

/**
 * 控制器的公共父类。
 */
public abstract class AbstractController {
}
