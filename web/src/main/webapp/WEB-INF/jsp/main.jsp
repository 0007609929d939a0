<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>AAS 管理控制台</title></head>
<body>
<p>用户：<c:out value="${username}"/> | 授权给：<c:out value="${clientname}" default="未授权"/> | <a href="${ctx}/logout">注销</a></p>
<h1>域服务器 <c:out value="${domainInfo}"/></h1>
<ul>
	<li><a href="${ctx}/protect/preview">概览</a></li>
	<li><a href="${ctx}/protect/datasource">数据源</a></li>
	<li><a href="${ctx}/protect/security/usergroup">用户和组</a></li>
	<li><a href="${ctx}/protect/logmonitor">日志监控</a></li>
</ul>
</body>
</html>
