<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>概览</title></head>
<body>
<p><a href="${pageContext.request.contextPath}/protect">返回</a></p>
<h2>服务器</h2>
<table>
	<tr><th>名称</th><td><c:out value="${server.name}"/></td></tr>
	<tr><th>地址</th><td><c:out value="${server.host}"/>:<c:out value="${server.port}"/></td></tr>
	<tr><th>授权给</th><td><c:out value="${server.licensee}" default="未授权"/></td></tr>
	<c:if test="${not empty server.startDate}">
		<tr><th>授权期限</th><td>${dateFmt.format(server.startDate)} - <c:if test="${not empty server.endDate}">${dateFmt.format(server.endDate)}</c:if></td></tr>
	</c:if>
</table>
<h2>操作系统</h2>
<table>
	<tr><th>主机名</th><td><c:out value="${osConfig.hostName}"/></td></tr>
	<tr><th>系统</th><td><c:out value="${osConfig.name}"/> <c:out value="${osConfig.version}"/> (<c:out value="${osConfig.arch}"/>)</td></tr>
	<tr><th>处理器数</th><td>${osConfig.availableProcessors}</td></tr>
</table>
<h2>非堆内存</h2>
<p>已用 ${nonHeapMem} MB<c:if test="${maxNonHeapMem gt 0}"> / 最大 ${maxNonHeapMem} MB</c:if></p>
</body>
</html>
