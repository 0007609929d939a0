<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="base" value="${ctx}/protect/security/usergroup"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>修改组</title>
<%@ include file="/WEB-INF/jsp/include/post.jspf" %>
<%@ include file="/WEB-INF/jsp/include/boxes.jspf" %>
</head>
<body>
<p><a href="${base}">返回</a></p>
<h1>修改组 <c:out value="${group}"/></h1>
<form onsubmit="post('${base}/modifyGroup', this, function (m) { alert(m.desc); if (m.state == 'success') location.href = '${base}'; }); return false;">
	<input type="hidden" name="group" value="<c:out value='${group}'/>">
	<p>用户 <span id="users"><c:forEach items="${selectedUserNames}" var="u"><label><input type="checkbox" name="userNames" value="<c:out value='${u}'/>" checked><c:out value="${u}"/></label> </c:forEach></span></p>
	<p><button>保存</button></p>
</form>
<script>boxes('${base}/listUsers', 'userName', 'userNames', 'users');</script>
</body>
</html>
