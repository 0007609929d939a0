/*
 * Spring MVC controller under /protect/security/usergroup for managing users, groups and their
 * memberships. Page handlers return view names under user/ with attributes for the forms. The
 * @ResponseBody handlers validate form fields in a fixed order and delegate to
 * SecurityServerService. They return JSON through one shared Gson, either a GridDataModel for
 * listings or a Message carrying a state and a description. Permission rules depend on the request
 * principal's name and on the literal user name "admin", which is never deletable and may edit its
 * own groups.
 */
package com.fensalor.aasadmin.monitor.web.security;

import com.fensalor.aasadmin.core.server.security.CredentialNotMatchException;
import com.fensalor.aasadmin.core.server.security.GroupAlreadyExistsException;
import com.fensalor.aasadmin.core.server.security.SecurityServerService;
import com.fensalor.aasadmin.core.server.security.UserAlreadyExistsException;
import com.fensalor.aasadmin.core.server.security.model.Group;
import com.fensalor.aasadmin.core.server.security.model.User;
import com.fensalor.aasadmin.monitor.web.vo.GridDataModel;
import com.fensalor.aasadmin.monitor.web.vo.Message;
import com.fensalor.aasadmin.tools.common.utils.CollectionUtils;
import com.fensalor.aasadmin.tools.common.utils.PatternUtil;
import com.google.gson.Gson;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/protect/security/usergroup")
public class SecurityServerController {
    private static final Logger LOGGER = LoggerFactory.getLogger(SecurityServerController.class);
    
    @Autowired
    private SecurityServerService securityService;
    /**
     * Gson instances are thread-safe, so one per controller serves all concurrent requests.
     */
    private final Gson gson = new Gson();
    
    @RequestMapping("")
    public String forward(HttpServletRequest request) {
   	 // Integer.getInteger reads a system property and falls back to 8 when it is absent or not an
   	 // integer.
   	 int passLength = Integer.getInteger("fensalor.security.MinLengthOfPassword", 8);
        String passComplex = System.getProperty("fensalor.security.CheckPasswordComplexity");
        // Complexity checking is on unless the property is set; then Boolean.parseBoolean makes
        // any value other than a case-insensitive "true" switch it off, so "yes" yields NORMAL.
        boolean checkPasswordComplexity = passComplex != null ? Boolean.parseBoolean(passComplex) : true;
        
        request.setAttribute("passwordLength", String.valueOf(passLength));
        request.setAttribute("passwordStrength", checkPasswordComplexity ? "STRONG" : "NORMAL");
        return "user/usergroup";
    }
    
    @RequestMapping("/listUsers")
    @ResponseBody
    public String listUsers() {
        final List<User> users = new ArrayList<User>();
        // The service is asked once for the names and once more per user for its groups, so a
        // listing of n users makes n + 1 service calls.
        final List<String> userNames = securityService.listUser();
        for (String name : userNames) {
            users.add(new User(name, securityService.getGroupsFromUser(name)));
        }
        final GridDataModel<User> userModel = new GridDataModel<User>(users);
        return this.gson.toJson(userModel);
    }
    
    @RequestMapping("/toAddUser")
    public ModelAndView toAddUser() {
        return new ModelAndView("user/addUser");
    }
    
    @RequestMapping("/modifyUser")
    @ResponseBody
    public String modifyUser(final User user, final String groupNames, final String newpassword,
            final String renewpassword, final Boolean changepwd, final HttpServletRequest request) {
        // The group names from the form are applied first, so user.getGroups() below reflects the
        // submitted selection.
        user.setGroups(groupNames);
        final String userName = user.getUserName();
        final Message msg = new Message();
        // Validation failures return a Message on which setState was never called; only the
        // description is set.
        if (StringUtils.isBlank(userName)) {
            msg.setDesc("\u7528\u6237\u540d\u4e3a\u7a7a!");
            return this.gson.toJson(msg);
        }
        boolean result = false;
        // A null changepwd counts as false. In the password branch, the checks run in this order:
        // old password, new password, single-character repetition via PatternUtil.matcherRepeat,
        // blank confirmation, then mismatch. The first failing check returns.
        if (changepwd != null && changepwd) {
            if (StringUtils.isBlank(user.getPassword())) {
                msg.setDesc("\u8bf7\u8f93\u5165\u65e7\u5bc6\u7801!");
                return this.gson.toJson(msg);
            }
            if (StringUtils.isBlank(newpassword)) {
                msg.setDesc("\u65b0\u5bc6\u7801\u4e3a\u7a7a!");
                return this.gson.toJson(msg);
            }
            if (PatternUtil.matcherRepeat(newpassword)) {
                msg.setDesc("\u65b0\u5bc6\u7801\u4e0d\u80fd\u7531\u5355\u4e00\u5b57\u7b26\u7ec4\u6210\uff01");
                return this.gson.toJson(msg);
            }
            if (StringUtils.isBlank(renewpassword)) {
                msg.setDesc("\u786e\u8ba4\u5bc6\u7801\u4e3a\u7a7a!");
                return this.gson.toJson(msg);
            }
            if (!newpassword.equals(renewpassword)) {
                msg.setDesc("\u4e24\u6b21\u8f93\u5165\u5bc6\u7801\u4e0d\u4e00\u81f4!");
                return this.gson.toJson(msg);
            }
            try {
                // The bound User's password field holds the old password typed into the form, not
                // a new one.
                this.securityService.changeUserPassword(userName, user.getPassword(), newpassword);
                // result records that the password changed, which decides the description in the
                // self-edit branch below.
                result = true;
                msg.setState("success");
                msg.setDesc(String.format("\u66f4\u65b0\u7528\u6237%s\u6210\u529f!", userName));
            } catch (CredentialNotMatchException e) {
                SecurityServerController.LOGGER.error("\u539f\u5bc6\u7801\u8f93\u5165\u9519\u8bef! Error desc:" + e.getMessage());
                msg.setDesc("\u539f\u5bc6\u7801\u8f93\u5165\u9519\u8bef!");
                return this.gson.toJson(msg);
            } catch (Exception e) {
                SecurityServerController.LOGGER.error("\u66f4\u65b0\u5bc6\u7801\u5931\u8d25!", e);
                msg.setDesc("\u66f4\u65b0\u5bc6\u7801\u5931\u8d25!" + e.getMessage());
                return this.gson.toJson(msg);
            }
        }
        final String currentUser = this.getLoginUser(request);
        // A non-admin editing their own account stops here with state "warning", and their groups
        // are not touched. For example, bob logged in as bob with changepwd true gets his password
        // changed but his groups left as they were. The user "admin" editing itself, or anyone
        // editing another user, continues to the group update. With no principal, currentUser is
        // null and equals returns false.
        if (!"admin".equals(userName) && userName.equals(currentUser)) {
            msg.setState("warning");
            if (result) {
                msg.setDesc(String.format("\u66f4\u65b0\u7528\u6237%s\u6210\u529f!\n\u4f46\u60a8\u6ca1\u6709\u6743\u9650\u4fee\u6539\u7ec4!", userName));
            } else {
                msg.setDesc("\u672a\u4fee\u6539\u7528\u6237\u4fe1\u606f!");
            }
            return this.gson.toJson(msg);
        }
        try {
            // If an earlier password change succeeded and this update throws, the response reports
            // "error" although the password was already changed.
            this.securityService.updateUserToGroups(userName, user.getGroups());
            msg.setState("success");
            msg.setDesc(String.format("\u66f4\u65b0\u7528\u6237%s\u6210\u529f!", userName));
        } catch (Exception e) {
            msg.setState("error");
            msg.setDesc(String.format("\u66f4\u65b0\u7528\u6237\u6240\u5c5e\u7ec4%s\u5931\u8d25!", userName));
        }
        return this.gson.toJson(msg);
    }
    
    @RequestMapping("/toModifyUser")
    public ModelAndView toModifyUser(final HttpServletRequest request, final String userName) {
        // userName is always put in the model. The permission flag, the default password value and
        // the current groups are added only for a non-blank name.
        final ModelAndView modelAndView = new ModelAndView("user/modifyUser", "userName", userName);
        if (StringUtils.isNotBlank(userName)) {
            // True when the target is "admin" or is the logged-in user; see isSelfOrAdmin.
            modelAndView.addObject("self", this.isSelfOrAdmin(request, userName));
            modelAndView.addObject("defaultPwd", "1qazXSW@");
            modelAndView.addObject("selectedGroups", this.securityService.getGroupsFromUser(userName));
        }
        return modelAndView;
    }
    
    @RequestMapping("/addUser")
    @ResponseBody
    public String addUser(final User user, final String groupNames, final String repassword) {
        user.setGroups(groupNames);
        final Message msg = new Message();
        if (StringUtils.isBlank(user.getUserName())) {
            msg.setDesc("\u7528\u6237\u540d\u4e3a\u7a7a!");
            return this.gson.toJson(msg);
        }
        // The format rule belongs to PatternUtil.matcherUserName; this check runs after the blank
        // check, so a null name never reaches it.
        if (!PatternUtil.matcherUserName(user.getUserName())) {
            msg.setDesc("\u7528\u6237\u540d\u75312\uff5e15\u4f4d\u82f1\u6587\u5b57\u6bcd\u3001\u6570\u5b57\u6216\u201c_\u201d\u7ec4\u6210\uff01");
            return this.gson.toJson(msg);
        }
        if (StringUtils.isBlank(user.getPassword())) {
            msg.setDesc("\u5bc6\u7801\u4e3a\u7a7a!");
            return this.gson.toJson(msg);
        }
        if (PatternUtil.matcherRepeat(user.getPassword())) {
            msg.setDesc("\u5bc6\u7801\u4e0d\u80fd\u7531\u5355\u4e00\u5b57\u7b26\u7ec4\u6210\uff01");
            return this.gson.toJson(msg);
        }
        if (StringUtils.isBlank(repassword)) {
            msg.setDesc("\u786e\u8ba4\u5bc6\u7801\u4e3a\u7a7a!");
            return this.gson.toJson(msg);
        }
        // Both values are already known to be non-blank here, so equals cannot be called on null.
        if (!user.getPassword().equals(repassword)) {
            msg.setDesc("\u8f93\u5165\u5bc6\u7801\u4e0d\u4e00\u81f4!");
            return this.gson.toJson(msg);
        }
        try {
            this.securityService.createUser(user);
            msg.setDesc(String.format("\u65b0\u589e\u7528\u6237%s\u6210\u529f!", user.getUserName()));
            msg.setState("success");
        } catch (UserAlreadyExistsException ex) {
            SecurityServerController.LOGGER.error("user exist error", ex);
            msg.setDesc(String.format("\u7528\u6237%s\u5df2\u5b58\u5728!", user.getUserName()));
            msg.setState("error");
        }  catch (Exception e) {
            SecurityServerController.LOGGER.error("create user error", e);
            msg.setDesc(String.format("\u65b0\u589e\u7528\u6237%s\u5931\u8d25!", user.getUserName()));
            msg.setState("error");
        }
        return this.gson.toJson(msg);
    }
    
    @RequestMapping("/delUser")
    @ResponseBody
    public String delUser(final String userName, final HttpServletRequest request) {
        final Message msg = new Message();
        final String currentUser = this.getLoginUser(request);
        // Refuses to delete "admin" or the caller's own account.
        if ("admin".equals(userName) || userName.equals(currentUser)) {
            msg.setDesc("\u60a8\u6ca1\u6709\u5220\u9664\u6b64\u7528\u6237\u6743\u9650\uff0c\u8bf7\u8054\u7cfbWeb\u7ba1\u7406\u5458!");
            return this.gson.toJson(msg);
        }
        // Group memberships are removed one by one before the user itself. These calls sit outside
        // the try, so an exception here propagates out of the handler instead of becoming a
        // Message.
        final List<String> groups = this.securityService.getGroupsFromUser(userName);
        for (final String groupName : groups) {
            this.securityService.removeUserFromGroup(userName, groupName);
        }
        try {
            this.securityService.removeUser(userName);
            msg.setState("success");
            msg.setDesc(String.format("\u5220\u9664\u7528\u6237%s\u6210\u529f!", userName));
        } catch (final Exception e) {
            msg.setState("error");
            msg.setDesc(String.format("\u5220\u9664\u7528\u6237%s\u5931\u8d25!", userName));
        }
        return this.gson.toJson(msg);
    }
    
    @RequestMapping("/listGroups")
    @ResponseBody
    public String listGroups() {
        final List<Group> groups = new ArrayList<Group>();
        final List<String> groupsNames = this.securityService.listGroup();
        for (final String name : groupsNames) {
            // One getUsersInGroup call per group, the mirror of listUsers.
            groups.add(new Group(name, this.securityService.getUsersInGroup(name)));
        }
        final GridDataModel<Group> groupModel = new GridDataModel<Group>(groups);
        return this.gson.toJson(groupModel);
    }
    
    @RequestMapping("/toAddGroup")
    public ModelAndView toAddGroup() {
        return new ModelAndView("user/addGroup");
    }
    
    @RequestMapping("/toModifyGroup")
    public ModelAndView toModifyGroup(final String group) {
        final ModelAndView modelAndView = new ModelAndView("user/modifyGroup", "group", group);
        if (StringUtils.isNotBlank(group)) {
            // Preselects the group's current members in the modify form; a blank group name
            // renders the form without them.
            modelAndView.addObject("selectedUserNames", this.securityService.getUsersInGroup(group));
        }
        return modelAndView;
    }
    
    @RequestMapping("/modifyGroup")
    @ResponseBody
    public String modifyGroup(final Group group, final String userNames,
            final HttpServletRequest request) {
        final Message msg = new Message();
        group.setUsers(userNames);
        final String groupName = group.getGroup();
        // Membership is replaced by removing every old member and then adding every submitted
        // member, skipping the logged-in user both times. The caller's own membership therefore
        // stays as it was. For example, with old [a, me] and new [b, me] for user me, a is
        // removed, b is added and me is untouched. Any service exception propagates; otherwise the
        // state is always "success".
        final List<String> oldUsers = this.securityService.getUsersInGroup(groupName);
        final String currentUser = this.getLoginUser(request);
        if (!CollectionUtils.isEmpty(oldUsers)) {
            oldUsers.remove(currentUser);
            for (final String oldName : oldUsers) {
                this.securityService.removeUserFromGroup(oldName,
                        groupName);
            }
        }
        final Collection<String> newUsers = group.getUsers();
        if (!CollectionUtils.isEmpty(newUsers)) {
            newUsers.remove(currentUser);
            for (final String newUser : newUsers) {
                this.securityService.addUserToGroup(newUser, groupName);
            }
        }
        msg.setDesc(String.format("修改组%s成功!", group.getGroup()));
        msg.setState("success");
        return this.gson.toJson(msg);
    }
    
    @RequestMapping("/addGroup")
    @ResponseBody
    public String addGroup(final Group group, final String userNames) {
        group.setUsers(userNames);
        final Message msg = new Message();
        if (StringUtils.isBlank(group.getGroup())) {
            msg.setDesc("\u7ec4\u540d\u79f0\u4e3a\u7a7a!");
            return this.gson.toJson(msg);
        }
        try {
            this.securityService.createGroup(group);
            msg.setDesc(String.format("\u65b0\u589e\u7ec4%s\u6210\u529f!", group.getGroup()));
            msg.setState("success");
        } catch (GroupAlreadyExistsException e) {
             SecurityServerController.LOGGER.error("group exist error", e);
             msg.setDesc(String.format("组%s已存在!", group.getGroup()));
             msg.setState("error");
        } catch (final Exception e) {
            msg.setDesc(String.format("\u65b0\u589e\u7ec4%s\u5931\u8d25!", group.getGroup()));
        }
        return this.gson.toJson(msg);
    }
    
    @RequestMapping("/delGroup")
    @ResponseBody
    public String delGroup(final String group) {
        final Message msg = new Message();
        // Blank names are rejected before the service is called. A removal failure sets only the
        // description, leaving the state unset.
        if (StringUtils.isBlank(group)) {
            msg.setDesc("\u7ec4\u540d\u79f0\u4e3a\u7a7a!");
            return this.gson.toJson(msg);
        }
        try {
            this.securityService.removeGroup(group);
            msg.setDesc(String.format("\u5220\u9664\u7ec4%s\u6210\u529f!", group));
            msg.setState("success");
        } catch (final Exception e) {
            msg.setDesc(String.format("\u5220\u9664\u7ec4%s\u5931\u8d25!", group));
        }
        return this.gson.toJson(msg);
    }
    
    private boolean isSelfOrAdmin(final HttpServletRequest request, final String userName) {
        // The "admin" target returns true whoever the caller is. Otherwise the result is true only
        // when a non-blank logged-in name equals userName.
        if ("admin".equals(userName)) {
            return true;
        }
        final String currentUser = this.getLoginUser(request);
        return StringUtils.isNotBlank(currentUser) ? currentUser.equals(userName) : false;
    }
    
    private String getLoginUser(final HttpServletRequest request) {
        final Principal principal = request.getUserPrincipal();
        // Null when the request carries no authenticated principal; callers compare with it in
        // ways that tolerate null.
        return (principal != null) ? principal.getName() : null;
    }
    
}
