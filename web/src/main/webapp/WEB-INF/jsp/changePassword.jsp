<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>修改密码</title></head>
<body>
<h1>首次登录，请修改密码</h1>
<c:if test="${not empty errorMsg}"><p class="error"><c:out value="${errorMsg}"/></p></c:if>
<form method="post" action="${pageContext.request.contextPath}/changePassword">
	<p>用户名：<c:out value="${username}"/><input type="hidden" name="userName" value="<c:out value='${username}'/>"></p>
	<p><label>旧密码 <input type="password" name="password"></label></p>
	<p><label>新密码 <input type="password" name="newpassword"></label></p>
	<p><label>确认密码 <input type="password" name="renewpassword"></label></p>
	<p><button type="submit">修改</button></p>
</form>
</body>
</html>
