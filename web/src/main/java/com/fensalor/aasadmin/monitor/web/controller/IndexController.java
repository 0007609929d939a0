/*
 * Handles the admin console's login, logout, password-change and home pages, plus a plain-text
 * metrics endpoint. Authenticated requests to /protect first pass a forced password-change check,
 * kept as a flag in the shared WebConfig. Unless multi-login is enabled, they then pass a
 * one-session-per-user check against a user-name-to-session map stored in the servlet context
 * under "loginUser". isLogin reads that map, putLogin writes to it and invalidateOthers removes
 * from it. "Continue login" on the repeat-login page removes and invalidates the other session
 * before redirecting back to /protect.
 */
package com.fensalor.aasadmin.monitor.web.controller;

import com.fensalor.aasadmin.core.server.ApplicationServer;
import com.fensalor.aasadmin.core.server.security.SecurityServerService;
import com.fensalor.aasadmin.core.server.security.model.User;
import com.fensalor.aasadmin.monitor.web.listener.WebConfig;
import com.fensalor.aasadmin.monitor.web.metrics.exporter.AASExporter;
import com.fensalor.aasadmin.tools.common.utils.PatternUtil;
import com.fensalor.server.Config;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class IndexController {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(IndexController.class);

    /**
     * Compared with the response status in loginError, where a 403 outranks the lock and
     * failed-count messages.
     */
    private static final int FORBIDDEN_CODE = 403;

    /**
     * Shared default config holding the ForceChangePassword flag: isFirst reads it and
     * updatePropertie writes it.
     */
    private final WebConfig webConfig = WebConfig.getDefault();

    @Autowired
    @Qualifier("LocalAASServer")
    private ApplicationServer localServer;

    @Autowired
    private SecurityServerService securityService;

    /**
     * 首页地址
     */
    @RequestMapping(value = "/", method = RequestMethod.GET)
    public String index() {
        return "redirect:/protect";
    }

    /**
     * 展示登陆页面
     */
    @RequestMapping(value = "login", method = RequestMethod.GET)
    public String login(HttpServletRequest request) {
        // An authenticated request skips the form and goes straight to the home page.
        if (request.getUserPrincipal() != null) {
            return "redirect:/protect";
        }
        // Any old session is dropped before the form is shown, so the next login starts with no
        // leftover session attributes.
        invalidateSession(request);
        return "login";
    }

    /**
     * getSession(false) returns null instead of creating a session, so this never creates a
     * session just to destroy it.
     */
    private void invalidateSession(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session != null) {
            session.invalidate();
        }
    }

    /**
     * 登陆失败页面（容器以登录表单的 POST 转发到这里）
     */
    @RequestMapping(value = "loginError", method = { RequestMethod.GET, RequestMethod.POST })
    public String loginError(Map<String, Object> model,
            HttpServletRequest request, HttpServletResponse response) {
        // Both values are read from request attributes and stay null when nothing set them; the
        // null checks below rely on that.
        Integer failedCount = (Integer) request
                .getAttribute("com.fensalor.web.login.FailedCount");
        Boolean isLocked = (Boolean) request
                .getAttribute("com.fensalor.web.login.isLocked");
        invalidateSession(request);
        int status = response.getStatus();
        if (status == FORBIDDEN_CODE) {
            model.put("errorMsg", "您没有权限访问该页面，请与 Web 服务器的管理员联系。");
        } else {
            String errorMsg = "";
            // A locked account returns at once with only the lock message, even if a failed count
            // is also present; otherwise a count of 3 puts 3 into the message.
            if (isLocked != null && isLocked) {
                errorMsg += "用户已锁定！";
                model.put("errorMsg", errorMsg);
                return "login";
            } else if (failedCount != null) {
                errorMsg += "用户名或者密码错误，已登录失败" + failedCount + "次！";
            } else {
                errorMsg += "用户名或者密码错误！";
            }
            model.put("errorMsg", errorMsg);

        }
        return "login";
    }

    /**
     * 用户注销
     */
    @RequestMapping(value = "logout", method = RequestMethod.GET)
    public String logout(HttpServletRequest request) {
        invalidateSession(request);
        return "login";
    }

    /**
     * 用户在多登录场景下点击“继续登录”的操作
     */
    @RequestMapping(value = "logoutOther", method = RequestMethod.POST)
    public String logoutOther(HttpServletRequest request) {
        // Once the other session is gone, /protect finds no conflicting entry in isLogin and
        // putLogin records the current session instead.
        invalidateOthers(request);
        return "redirect:/protect";
    }

    /**
     * 域服务器信息展示页面
     */
    @RequestMapping(value = "protect", method = RequestMethod.GET)
    public String main(HttpServletRequest request, Map<String, Object> model) {
        // Until the ForceChangePassword flag becomes false, every visit to the home page shows the
        // password-change form instead.
        if (isFirst()) {
            model.put("username", request.getUserPrincipal().getName());
            return "changePassword";
        }

        // Boolean.getBoolean is true only when the system property equals "true", ignoring case;
        // otherwise a second session for the same user name is sent to the repeat-login page.
        if (!Boolean.getBoolean("fensalor.admin.multiLogin.enabled")) {
            if (isLogin(request)) {
                model.put("username", request.getUserPrincipal().getName());
                return "repeatLogin";
            } else {
                putLogin(request);
            }
        } else {
            // With multi-login on, the session only gets its loginName attribute and is never
            // added to the loginUser map.
            HttpSession session = request.getSession();
            session.setAttribute("loginName", request
                    .getUserPrincipal().getName());
        }

        model.put("username", request.getUserPrincipal().getName());
        model.put("clientname", (Config.getLInfo()).getLicensee());
        // A server named s1 on host hostA, port 8080, shows as "s1[hostA:8080]".
        model.put("domainInfo", String.format("%s[%s:%s]", localServer.getName(),
                        localServer.getHost(), localServer.getPort()));
        return "main";
    }

    /**
     * 修改密码
     */
    @RequestMapping(value = "changePassword", method = RequestMethod.POST)
    public String changePassword(User user, String newpassword,
            String renewpassword, HttpServletRequest request,
            Map<String, Object> model) {
        // Checks run in a fixed order, and the first failure returns with a single message:
        // session, user-name match, blank old password, blank or single-character new password,
        // blank confirmation, mismatch.
        if (request.getUserPrincipal() == null) {
            model.put("errorMsg", "会话失效，请重新登陆!");
            return "login";
        }
        String userName = request.getUserPrincipal().getName();
        // The user name posted with the form must equal the logged-in principal, so the form can
        // only change the caller's own password.
        if (!userName.equals(user.getUserName())) {
            model.put("errorMsg", "会话失效，请重新登陆!");
            return "login";
        }
        model.put("username", userName);
        if (StringUtils.isBlank(userName)) {
            model.put("errorMsg", "用户名为空!");
            return "changePassword";
        }
        if (StringUtils.isBlank(user.getPassword())) {
            model.put("errorMsg", "请输入旧密码!");
            return "changePassword";
        }

        if (StringUtils.isBlank(newpassword)) {
            model.put("errorMsg", "新密码为空!");
            return "changePassword";
        }

        if (PatternUtil.matcherRepeat(newpassword)) {
            model.put("errorMsg", "密码不能由单一字符组成！");
            return "changePassword";
        }

        if (StringUtils.isBlank(renewpassword)) {
            model.put("errorMsg", "确认密码为空!");
            return "changePassword";
        }

        if (!newpassword.equals(renewpassword)) {
            model.put("errorMsg", "两次输入密码不一致!");
            return "changePassword";
        }
        try {
            // On success the flag is set to false and the session is invalidated, so the user has
            // to log in again with the new password. The flag is a single key, not one per user
            // name.
            securityService.changeUserPassword(userName, user.getPassword(),
                    newpassword);
            model.put("successMsg", "原始密码修改成功,请重新登陆！");
            updatePropertie("com.fensalor.security.ForceChangePassword",
                    "false");
            invalidateSession(request);
            return "login";
        } catch (Exception e) {
            LOGGER.error("更新密码失败!", e);
            model.put("errorMsg", "更新密码失败，请检查密码长度及其复杂度是否满足要求!");
            return "changePassword";
        }
    }

    /**
     * 运行时指标收集
     */
    @RequestMapping(value = "metrics", produces = "text/plain; charset=utf-8", method = { RequestMethod.GET })
    public @ResponseBody
    String metrics(HttpServletRequest httpServletRequest) {

        // This is off unless the system property fensalor.metrics.enabled is "true". A new exporter
        // is built and collect() runs on every request.
        if (isMetricsOpen()) {
            AASExporter aasExporter = new AASExporter();

            return aasExporter.getMetrics(aasExporter.collect());
        } else {
            return "#Metrics is not open!";
        }

    }

    private boolean isMetricsOpen() {
        return Boolean.getBoolean("fensalor.metrics.enabled");
    }

    /**
     * A missing property counts as "true", so a password change is forced until updatePropertie
     * stores "false".
     */
    private boolean isFirst() {
        return Boolean.parseBoolean(webConfig.getProperty(
                "com.fensalor.security.ForceChangePassword", "true"));
    }

    private void updatePropertie(String key, String value) {
        webConfig.setProperty(key, value);
    }

    /**
     * 判断用户是否已经登录，返回真代表已经登录，注意： 这里没有对用户名和密码做验证，主要是为了防止多User登录
     */
    private boolean isLogin(HttpServletRequest request) {
        // Returns true only when the map holds a session for this user name whose id differs from
        // the current session's. Re-entering with the same session returns false.
        @SuppressWarnings("unchecked")
        Map<String, HttpSession> logins = (Map<String, HttpSession>) request
                .getServletContext().getAttribute("loginUser");
        if (request.getUserPrincipal() == null) {// 理论上不会走到这里
            return false;
        }
        String userName = request.getUserPrincipal().getName();
        // 尝试获取之前的登录的session
        HttpSession session = request.getSession();
        HttpSession loginSession = logins.get(userName);
        if (loginSession != null && !loginSession.getId().equals(session.getId())) {
            return true;
        }
        return false;
    }

    /**
     * 将当前登录的用户信息和session 放入列表中
     */
    @SuppressWarnings("unchecked")
    private void putLogin(HttpServletRequest request) {
        // put replaces any earlier session under the same user name, so the map holds at most one
        // session per user name.
        Map<String, HttpSession> logins = (Map<String, HttpSession>) request
                .getServletContext().getAttribute("loginUser");
        String userName = request.getUserPrincipal().getName();
        HttpSession session = request.getSession();
        session.setAttribute("loginName", userName);
        logins.put(userName, session);
    }

    /**
     * 使其它地方登陆的session 失效
     */
    private void invalidateOthers(HttpServletRequest request) {
        @SuppressWarnings("unchecked")
        Map<String, HttpSession> logins = (Map<String, HttpSession>) request
                .getServletContext().getAttribute("loginUser");
        if (request.getUserPrincipal() == null) {
            return;
        }
        String userName = request.getUserPrincipal().getName();
        // remove both drops the entry and returns the old session, so a later isLogin call sees no
        // conflict.
        HttpSession session = logins.remove(userName);
        if (session != null) {
            try {
                session.invalidate();
            } catch (Exception e) {
                LOGGER.warn(e.getMessage());
            }
        }
    }
}
