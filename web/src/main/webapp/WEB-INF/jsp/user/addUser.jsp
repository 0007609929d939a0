<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="base" value="${ctx}/protect/security/usergroup"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>新增用户</title>
<%@ include file="/WEB-INF/jsp/include/post.jspf" %>
<%@ include file="/WEB-INF/jsp/include/boxes.jspf" %>
</head>
<body>
<p><a href="${base}">返回</a></p>
<h1>新增用户</h1>
<form onsubmit="post('${base}/addUser', this, function (m) { alert(m.desc); if (m.state == 'success') location.href = '${base}'; }); return false;">
	<p><label>用户名 <input name="userName"></label></p>
	<p><label>密码 <input type="password" name="password"></label></p>
	<p><label>确认密码 <input type="password" name="repassword"></label></p>
	<p>所属组 <span id="groups"></span></p>
	<p><button>保存</button></p>
</form>
<script>boxes('${base}/listGroups', 'group', 'groupNames', 'groups');</script>
</body>
</html>
