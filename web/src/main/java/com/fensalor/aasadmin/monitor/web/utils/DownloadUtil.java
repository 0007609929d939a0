/*
 * Streams files to an HTTP response as attachments. download sends one file through NioUtil with
 * its length set, and downloadZip zips several files with ZipUtils straight into the response.
 * Both set the same binary content type and encoded filename headers first.
 */
package com.fensalor.aasadmin.monitor.web.utils;

import com.fensalor.aasadmin.core.server.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件下载：单个文件原样输出，多个文件打成 zip 输出。文件不存在时返回 404。
 */
public final class DownloadUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(DownloadUtil.class);

	private DownloadUtil() {
	}

	public static void download(File file, String fileName, HttpServletRequest request, HttpServletResponse response) {
		try {
			// isFile is false for directories too, so a directory also gets a 404.
			if (!file.isFile()) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND, "需要下载的文件不存在");
				return;
			}
			attachment(response, fileName);
			response.setContentLengthLong(file.length());
			NioUtil.nioCopy(file, response.getOutputStream());
		} catch (IOException e) {
			LOGGER.error("AAS-M060201 下载文件失败: " + file, e);
		}
	}

	public static void downloadZip(HttpServletRequest request, HttpServletResponse response, String zipName,
			List<File> files) {
		try {
			// Every file is checked before any header is set, so one missing file means a 404 and
			// no partial zip.
			for (File file : files) {
				if (!file.isFile()) {
					response.sendError(HttpServletResponse.SC_NOT_FOUND, "需要下载的文件不存在");
					return;
				}
			}
			attachment(response, zipName);
			ZipUtils.zip(response.getOutputStream(), files.toArray(new File[0]));
		} catch (Exception e) {
			LOGGER.error("AAS-M060202 下载压缩文件失败: " + zipName, e);
		}
	}

	/**
	 * 附件头，文件名按 RFC 5987 以 UTF-8 编码
	 */
	private static void attachment(HttpServletResponse response, String fileName) throws UnsupportedEncodingException {
		response.setContentType("application/octet-stream");
		// URLEncoder turns spaces into +, which is changed to %20, so "a b.log" becomes
		// "a%20b.log".
		String encoded = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
		response.setHeader("Content-Disposition", "attachment; filename=\"" + encoded + "\"; filename*=UTF-8''" + encoded);
	}
}
