<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>重复登录</title></head>
<body>
<p>用户 <c:out value="${username}"/> 已在其它地方登录。继续登录将使其它地方的登录失效。</p>
<form method="post" action="${pageContext.request.contextPath}/logoutOther">
	<button type="submit">继续登录</button>
	<a href="${pageContext.request.contextPath}/logout">取消</a>
</form>
</body>
</html>
