<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>登录</title></head>
<body>
<h1>AAS 管理控制台</h1>
<c:if test="${not empty errorMsg}"><p class="error"><c:out value="${errorMsg}"/></p></c:if>
<c:if test="${not empty successMsg}"><p class="success"><c:out value="${successMsg}"/></p></c:if>
<form method="post" action="${pageContext.request.contextPath}/j_security_check">
	<p><label>用户名 <input type="text" name="j_username" autofocus></label></p>
	<p><label>密码 <input type="password" name="j_password"></label></p>
	<p><button type="submit">登录</button></p>
</form>
</body>
</html>
