/*
 * Exposes JSON endpoints to create, page through, delete and download JVM snapshots, delegating
 * each to JvmSnapService. create and delete serialize their JsonMessage with a local Gson that
 * formats dates as "yyyy-MM-dd HH:mm:ss" and return the text, while list returns the JsonMessage
 * object for Spring to convert. download resolves a snapshot's stored file name or names under
 * JvmSnapServiceImpl.JVM_SNAP_BASE_PATH and streams one file directly or two as a zip.
 */
package com.fensalor.aasadmin.monitor.web.open.api.jvm;

import com.fensalor.aasadmin.core.server.Page;
import com.fensalor.aasadmin.core.server.aasengine.snapshot.JvmSnapService;
import com.fensalor.aasadmin.core.server.aasengine.snapshot.JvmSnapServiceImpl;
import com.fensalor.aasadmin.core.server.entity.JvmSnap;
import com.fensalor.aasadmin.monitor.web.controller.AbstractController;
import com.fensalor.aasadmin.monitor.web.utils.DownloadUtil;
import com.fensalor.aasadmin.monitor.web.vo.JsonMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/open/api/jvmsnap")
public class JvmSnapApiController extends AbstractController {

    /**
     * Page size used by list when the caller sends no limit.
     */
    private static final int DEFAULT_PAGE_SIZE = 19;

    private static final Logger log = LoggerFactory.getLogger(JvmSnapApiController.class);

    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    @Autowired
    private JvmSnapService jvmSnapService;

    @PostMapping(value = "/create", produces = "application/json;charset=UTF-8")
    public String create(Integer type) {
        // A null or negative type is rejected before the service is called; zero is accepted.
        if(null == type || type < 0){
            return gson.toJson(new JsonMessage(500, "参数不正确!"));
        }
        try {
            jvmSnapService.create(type);
        } catch (Exception e) {
            log.error("生成快照失败!", e);
            return gson.toJson(new JsonMessage(500, "生成快照失败!"));
        }
        return gson.toJson(new JsonMessage(200, "生成快照成功!"));
    }

    @GetMapping(value = "/list", produces = "application/json;charset=UTF-8")
    public JsonMessage list(Integer start, Integer limit) {
        // Missing paging parameters default to start 0 and limit 19, so a bare request returns the
        // first page.
        int st = start == null ? 0 : start;
        int lmt = limit == null ? DEFAULT_PAGE_SIZE : limit;
        Page<JvmSnap> jvmSnapPage = jvmSnapService.list(st, lmt);
        return new JsonMessage(200, "success", jvmSnapPage);
    }

    @PostMapping(value = "/delete", produces = "application/json;charset=UTF-8")
    public String delete(String ids) {
        // Only a null ids is rejected; an empty string passes, and the string reaches the service
        // as sent.
        if (null == ids) {
            return gson.toJson(new JsonMessage(500, "参数不正确!"));
        }
        try {
            jvmSnapService.delete(ids);
        } catch (Exception e) {
            log.error("删除快照失败!", e);
            return gson.toJson(new JsonMessage(500, "删除快照失败!"));
        }
        return gson.toJson(new JsonMessage(200, "删除快照成功!"));
    }

    @RequestMapping(value = "/download")
    public void download(Integer id, HttpServletRequest request, HttpServletResponse response) {
        // If no snapshot matches the id, the method returns without writing anything to the
        // response.
        JvmSnap jvmSnap = jvmSnapService.get(id);
        if (null != jvmSnap) {
            List<File> fileList = new ArrayList<>();
            // Type 0 snapshots store two names in path separated by a comma, so "x,y" yields two
            // files under the base path. Every other type stores a single name.
            if (jvmSnap.getType() == 0) {
                fileList.add(new File(JvmSnapServiceImpl.JVM_SNAP_BASE_PATH, jvmSnap.getPath().split(",")[0]));
                fileList.add(new File(JvmSnapServiceImpl.JVM_SNAP_BASE_PATH, jvmSnap.getPath().split(",")[1]));
            } else {
                fileList.add(new File(JvmSnapServiceImpl.JVM_SNAP_BASE_PATH, jvmSnap.getPath()));
            }

            //判断文件数量
            if (fileList.size() == 1) {
                // A single file is streamed under its own name; two files are bundled into a zip
                // named after the snapshot's name.
                DownloadUtil.download(fileList.get(0), fileList.get(0).getName(), request, response);
            } else if (fileList.size() > 1) {
                DownloadUtil.downloadZip(request, response, jvmSnap.getName() + ".zip", fileList);
            } else {
                //在线提示下载的文件不存在
                response.setContentType("text/html;charset=UTF-8");
                try {
                    FileCopyUtils.copy("需要下载的文件不存在，可能已经被删除……", response.getWriter());
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
