/*
 * Serves JSON endpoints for browsing the JNDI tree and for listing, deleting and saving JNDI
 * resource definitions through JndiService and JndiResourceService. The tree endpoint fetches
 * nested JndiContent and converts it recursively into JndiItem nodes, each labelled with the last
 * segment of its name. The two save endpoints build a fresh JNDIResourceConfigModel from request
 * parameters and hand it to saveOrUpdateJndiResource. One handles generic resources with ordered
 * constructor arguments, the other javax.mail.Session resources. Every write endpoint logs
 * exceptions and reports them, like a false service result, as a 500 JsonMessage with a Chinese
 * text; success is 200.
 */
package com.fensalor.aasadmin.monitor.web.open.api.jndi;

import com.fensalor.aasadmin.core.server.jndi.JndiContent;
import com.fensalor.aasadmin.core.server.jndi.JndiResourceService;
import com.fensalor.aasadmin.core.server.jndi.JndiService;
import com.fensalor.aasadmin.core.server.jndi.model.JNDIResourceConfigModel;
import com.fensalor.aasadmin.monitor.web.vo.GridDataModel;
import com.fensalor.aasadmin.monitor.web.vo.JndiItem;
import com.fensalor.aasadmin.monitor.web.vo.JsonMessage;
import com.fensalor.aasadmin.tools.common.utils.CopyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/open/api/jndi")
public class JndiApiController {
    private static final Logger logger = LoggerFactory
            .getLogger(JndiApiController.class);

    @Autowired
    private JndiService jndiService;

    @Autowired
    private JndiResourceService jndiResourceService;

    @GetMapping(value = "/loadTree", produces = "application/json;charset=UTF-8")
    public JsonMessage loadTree(String jndiName) {

        // A blank or missing name is sent as the empty string rather than null, so getDescendants
        // always receives a non-null starting name.
        List<JndiContent> children = jndiService
                .getDescendants(StringUtils.isBlank(jndiName) ? "" : jndiName);
        List<JndiItem> items = convert(children);
        return new JsonMessage(200, "success", items);
    }

    /**
     * Recursively maps each JndiContent to a JndiItem by copying matching properties first, then
     * setting text and children explicitly, so those two fields come from this method. A null or
     * empty list yields an empty list, which also ends the recursion at leaf nodes.
     */
    private List<JndiItem> convert(List<JndiContent> children) {
        if (CollectionUtils.isEmpty(children)) {
            return Collections.emptyList();
        }
        List<JndiItem> itemChildren = new ArrayList<JndiItem>();
        for (JndiContent content : children) {
            JndiItem item = (JndiItem) CopyUtils.copyProperties(new JndiItem(),
                    content);
            item.setText(formatJNDIName(content.getJndiName()));
            item.setChildren(convert(content.getDescendants()));
            itemChildren.add(item);
        }
        return itemChildren;
    }

    /**
     * Keeps only the part after the last slash. For "jdbc/app/ds", lastIndexOf gives 8, index 9,
     * result "ds". A name without a slash gives -1 + 1 = 0 and returns the whole name.
     */
    private String formatJNDIName(String jndiName) {
        int index = jndiName.lastIndexOf('/') + 1;
        return jndiName.substring(index, jndiName.length());
    }

    @GetMapping(value = "/loadJndiResource", produces = "application/json;charset=UTF-8")
    public JsonMessage loadJndiResource() {
        List<JNDIResourceConfigModel> list = jndiResourceService
                .getAllJndiResource();
        // No paging is applied: every resource from getAllJndiResource goes into one
        // GridDataModel.
        GridDataModel<JNDIResourceConfigModel> model = new GridDataModel<>(list);
        return new JsonMessage(200, "success", model);
    }

    @PostMapping(value = "/delJndiResource", produces = "application/json;charset=UTF-8")
    public JsonMessage delJndiResource(String jndiName) {

        // A blank name is rejected before any service call.
        if (StringUtils.isBlank(jndiName)) {
            return new JsonMessage(500, "JNDI资源名称为空!");
        }
        boolean success = true;
        // An exception from the service is logged and treated the same as a false return, so both
        // produce the 500 message naming the resource.
        try {
            success = jndiResourceService.delJndiResource(jndiName);
        } catch (Exception e) {
            logger.error("删除jndi资源失败", e);
            success = false;
        }

        return success ? new JsonMessage(200, "success") : new JsonMessage(500,
                "删除" + jndiName + "资源失败");
    }

    @PostMapping(value = "/saveJndiResource", produces = "application/json;charset=UTF-8")
    public JsonMessage saveJndiResource(HttpServletRequest request) {

        String message = "success";
        String jndiName = request.getParameter("jndiName");
        try {
            // Only the literal "true" selects update mode; any other value, or no parameter, means
            // create.
            boolean isUpdate = "true".equals(request.getParameter("isUpdate"));

            JNDIResourceConfigModel model = null;
            // Because || short-circuits, update mode skips the lookup entirely. In create mode the
            // lookup runs, and an existing resource sends control to the "already exists" branch.
            // In both accepted cases the model is built fresh from the request, so nothing from a
            // stored definition is carried over.
            if (isUpdate
                    || null == (model = jndiResourceService
                    .findJndiResource(jndiName))) {
                model = new JNDIResourceConfigModel();
                model.setJndiName(jndiName);
                model.setResourceType(request.getParameter("resourceType"));
                boolean singleton = "true".equals(request
                        .getParameter("singleton"));
                model.setSingleton(singleton);

                model.setFactoryClass(request.getParameter("factoryClass"));
                // get parms

                Map<String, String[]> pMap = request.getParameterMap();
                // argsType parameters are ordered by their numeric suffix
                TreeMap<String, String[]> map = new TreeMap<String, String[]>(
                        new Comparator<String>() {
                            @Override
                            public int compare(String o1, String o2) {
                                // For example, "argsType2" against "argsType10" gives 2 - 10 = -8,
                                // so argsType2 sorts first, where plain string order would put
                                // argsType10 first. A non-numeric suffix makes parseInt throw,
                                // which the outer catch reports as a save failure.
                                if (o1.contains("argsType")
                                        && o2.contains("argsType")) {
                                    return Integer.parseInt(o1.replace(
                                            "argsType", ""))
                                            - Integer.parseInt(o2.replace(
                                            "argsType", ""));
                                }
                                return o1.compareTo(o2);
                            }
                        });
                // putAll reorders the request parameters with this comparator, so the loop adds
                // constructor properties in argument-index order.
                map.putAll(pMap);
                for (Map.Entry<String, String[]> param : map.entrySet()) {
                    if (param.getKey().contains("argsType")) {
                        if (null != param.getValue()
                                && param.getValue().length > 0) {
                            // The type is the trimmed first value of argsTypeN. It is paired with
                            // the argsValueN parameter of the same index, and that value is passed
                            // without trimming.
                            model.addConstructProperties(
                                    StringUtils.trim(param.getValue()[0]),
                                    request.getParameter(StringUtils
                                            .trim(param.getKey().replace(
                                                    "argsType", "argsValue"))));
                        }
                    } else if (param.getKey().contains("pName")) {
                        if (null != param.getValue()
                                && param.getValue().length > 0) {
                            // Each pNameN key adds a bridge property named by its trimmed first
                            // value. The value comes from the matching pValueN parameter, also
                            // trimmed.
                            model.addBridgeProperties(

                                    StringUtils.trim(param.getValue()[0]),

                                    StringUtils.trim(request.getParameter(param.getKey().replace("pName", "pValue")))

                            );
                        }
                    }
                }

                // Reached in both create and update mode; a false return leaves a failure text in
                // message, which becomes a 500 below.
                boolean success = jndiResourceService
                        .saveOrUpdateJndiResource(model);

                if (!success) {
                    message = "保存" + jndiName + "资源失败";
                }
            } else {
                message = "资源名称" + jndiName + "已经存在";
            }

        } catch (Exception e) {
            logger.error("保存jndi资源失败", e);
            message = "保存" + jndiName + "资源失败";
        }

        JsonMessage msg;
        // The outcome travels only in message. Only the untouched "success" string yields 200; any
        // other text is returned as a 500 carrying it.
        if ("success".equals(message)) {
            msg = new JsonMessage(200, "success");
        } else {
            msg = new JsonMessage(500, message);
        }
        return msg;
    }

    @PostMapping(value = "/saveJndiMailResource", produces = "application/json;charset=UTF-8")
    public JsonMessage saveJndiMailResource(HttpServletRequest request) {

        String message = "success";
        String jndiName = request.getParameter("jndiName");
        try {
            boolean isUpdate = "true".equals(request.getParameter("isUpdate"));

            // Unlike saveJndiResource, the lookup always runs here, using the trimmed name. A
            // missing jndiName parameter throws on trim and is reported as a save failure.
            JNDIResourceConfigModel model = jndiResourceService
                    .findJndiResource(jndiName.trim());
            // Since && binds tighter than ||, an existing resource of another type is always
            // rejected. An existing mail resource is rejected unless isUpdate is true, and a name
            // not yet stored is created in either mode.
            if (null != model
                    && !model.getResourceType().equals("javax.mail.Session")
                    || !isUpdate && null != model) {
                message = "资源名称" + jndiName + "已经存在";
            } else {
                model = new JNDIResourceConfigModel();
                model.setJndiName(jndiName.trim());
                model.setResourceType("javax.mail.Session");
                model.setSingleton(false);

                // get parms
                Map<String, String[]> pMap = request.getParameterMap();
                // Each fixed mail parameter must be present, because trim on a missing one throws
                // and the whole request ends as a save failure.
                model.addBridgeProperties("mail.user", request.getParameter("mail.user").trim());
                model.addBridgeProperties("mail.host", request.getParameter("mail.host").trim());
                model.addBridgeProperties("mail.from", request.getParameter("mail.from").trim());
                model.addBridgeProperties(

                        "mail.store.protocol",
                        request.getParameter("mail.store.protocol").trim()

                );
                // The store class key is derived from the store protocol: protocol "imap" gives
                // the key "mail.imap.class", holding the mail.store.class value.
                model.addBridgeProperties("mail." + request.getParameter("mail.store.protocol").trim() + ".class", request.getParameter("mail.store.class").trim());
                model.addBridgeProperties(

                        "mail.transport.protocol",
                        request.getParameter("mail.transport.protocol").trim()

                );
                model.addBridgeProperties("mail.smtp.class", request.getParameter("mail.smtp.class").trim());
                model.addBridgeProperties("mail.debug", request.getParameter("mail.debug").trim());
                // Extra pName/pValue pairs come from the unsorted parameter map and are added
                // after the fixed mail properties.
                for (Map.Entry<String, String[]> param : pMap.entrySet()) {
                    if (param.getKey().contains("pName")) {
                        if (null != param.getValue()
                                && param.getValue().length > 0) {
                            model.addBridgeProperties(

                                    StringUtils.trim(param.getValue()[0]),

                                    StringUtils.trim(request.getParameter(param.getKey().replace("pName", "pValue")))

                            );
                        }
                    }
                }

                boolean success = jndiResourceService
                        .saveOrUpdateJndiResource(model);

                if (!success) {
                    message = "保存" + jndiName + "资源失败";
                }
            }

        } catch (Exception e) {
            logger.error("保存jndi资源失败", e);
            message = "保存" + jndiName + "资源失败";
        }

        JsonMessage msg;
        if ("success".equals(message)) {
            msg = new JsonMessage(200, "success");
        } else {
            msg = new JsonMessage(500, message);
        }
        return msg;
    }

}
