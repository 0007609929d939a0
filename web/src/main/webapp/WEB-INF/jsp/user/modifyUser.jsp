<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="base" value="${ctx}/protect/security/usergroup"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>修改用户</title>
<%@ include file="/WEB-INF/jsp/include/post.jspf" %>
<%@ include file="/WEB-INF/jsp/include/boxes.jspf" %>
</head>
<body>
<p><a href="${base}">返回</a></p>
<h1>修改用户 <c:out value="${userName}"/></h1>
<form onsubmit="post('${base}/modifyUser', this, function (m) { alert(m.desc); if (m.state == 'success') location.href = '${base}'; }); return false;">
	<input type="hidden" name="userName" value="<c:out value='${userName}'/>">
	<%-- 本人或 admin 的密码：须输入旧密码 --%>
	<c:if test="${self}">
	<p><label><input type="checkbox" name="changepwd" value="true">修改密码</label></p>
	<p><label>旧密码 <input type="password" name="password"></label></p>
	<p><label>新密码 <input type="password" name="newpassword"></label></p>
	<p><label>确认新密码 <input type="password" name="renewpassword"></label></p>
	</c:if>
	<p>所属组 <span id="groups"><c:forEach items="${selectedGroups}" var="g"><label><input type="checkbox" name="groupNames" value="<c:out value='${g}'/>" checked><c:out value="${g}"/></label> </c:forEach></span></p>
	<p><button>保存</button></p>
</form>
<script>boxes('${base}/listGroups', 'group', 'groupNames', 'groups');</script>
</body>
</html>
