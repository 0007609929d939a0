<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="ds" value="${ctx}/protect/datasource"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>数据源</title>
<%-- 按刷新间隔（毫秒）重新载入，显示定时测试的状态 --%>
<c:if test="${not empty refreshTime}"><meta http-equiv="refresh" content="<fmt:formatNumber value='${refreshTime / 1000}' maxFractionDigits='0' groupingUsed='false'/>;url=${ds}"></c:if>
<%@ include file="/WEB-INF/jsp/include/post.jspf" %>
</head>
<body>
<p><a href="${ctx}/protect">返回</a></p>
<h1>数据源</h1>
<c:if test="${not empty operation}"><p class="success"><c:out value="${operation}"/>数据源 <c:out value="${dsName}"/> 成功</p></c:if>
<c:if test="${not empty errorMsg}"><p class="error"><c:out value="${errorMsg}"/></p></c:if>
<p><a href="${ds}/create">新增数据源</a> | <a href="${ds}/refreshTimeIndex">状态刷新间隔</a> |
	<a href="${ds}/testAllDS" onclick="fetch(this.href).then(function () { location.href = '${ds}'; }); return false;">测试全部</a></p>
<table border="1">
	<tr><th>名称</th><th>JNDI 名</th><th>驱动类</th><th>URL</th><th>测试状态</th><th>操作</th></tr>
	<c:forEach items="${dsconfigs}" var="d">
	<tr>
		<td><c:out value="${d.name}"/></td>
		<td><c:out value="${d.jndiName}"/></td>
		<td><c:out value="${d.driverClassName}"/></td>
		<td><c:out value="${d.url}"/></td>
		<td><c:choose>
			<c:when test="${d.testCommandState == 'success'}">成功</c:when>
			<c:when test="${d.testCommandState == 'failure'}">失败</c:when>
			<c:otherwise>未知</c:otherwise>
		</c:choose></td>
		<td><form method="get" action="${ds}/config">
			<input type="hidden" name="dsName" value="<c:out value='${d.name}'/>">
			<button>配置</button>
			<button formaction="${ds}/startDS">启动</button>
			<button formaction="${ds}/stopDS">停止</button>
			<button formaction="${ds}/restartDS">重启</button>
			<button formaction="${ds}/removeDS" onclick="return confirm('卸载此数据源？')">卸载</button>
			<input name="testSQL" value="<c:out value='${d.testCommand}'/>" placeholder="select 语句">
			<button type="button" onclick="post('${ds}/testDS', this.form, function (r) { alert((r.status == 'success' ? '测试成功' : '测试失败') + (r.content ? '：' + r.content : '')); })">测试</button>
		</form></td>
	</tr>
	</c:forEach>
</table>
</body>
</html>
