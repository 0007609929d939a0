<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>数据源状态刷新间隔</title>
<%@ include file="/WEB-INF/jsp/include/post.jspf" %>
</head>
<body>
<p><a href="${ctx}/protect/datasource">返回</a></p>
<h1>数据源状态刷新间隔</h1>
<form onsubmit="post('${ctx}/protect/datasource/refreshTime', this, function (r) { document.getElementById('msg').textContent = r.content; }); return false;">
	<p><label>间隔（秒） <input name="datasourceRefreshTime" value="<c:out value='${refreshTime}'/>"></label>
	<button>保存</button></p>
</form>
<p id="msg"></p>
</body>
</html>
