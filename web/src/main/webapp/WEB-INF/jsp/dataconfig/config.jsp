<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>配置数据源</title></head>
<body>
<p><a href="${ctx}/protect/datasource">返回</a></p>
<h1>配置数据源 <c:out value="${ds.name}"/></h1>
<c:if test="${empty ds}"><p class="error">没有找到数据源</p></c:if>
<c:if test="${not empty ds}">
<form method="post" action="${ctx}/protect/datasource/updateDataSource">
	<input type="hidden" name="name" value="<c:out value='${ds.name}'/>">
	<p><label>JNDI 名 <input name="jndiName" value="<c:out value='${ds.jndiName}'/>"></label></p>
	<p><label>驱动类 <input name="driverClassName" value="<c:out value='${ds.driverClassName}'/>" size="50"></label></p>
	<p>驱动包路径<br>
	<c:forEach items="${drps}" var="p"><input name="driverClassPath" value="<c:out value='${p}'/>" size="60"><br></c:forEach>
	<input name="driverClassPath" size="60"></p>
	<p><label>URL <input name="url" value="<c:out value='${ds.url}'/>" size="60"></label></p>
	<p><label>主机 <input name="host" value="<c:out value='${ds.host}'/>"></label>
	<label>端口 <input name="port" value="<c:out value='${ds.port}'/>"></label></p>
	<p><label>用户 <input name="userName" value="<c:out value='${ds.userName}'/>"></label>
	<label>密码 <input type="password" name="password" value="<c:out value='${ds.password}'/>"></label></p>
	<p><label>测试语句 <input name="testCommand" value="<c:out value='${ds.testCommand}'/>"></label>
	<label><input type="checkbox" name="testBeforeReused" value="true" ${ds.testBeforeReused ? 'checked' : ''}>使用前测试连接</label>
	<label><input type="checkbox" name="supprotJTA" value="true" ${ds.supprotJTA ? 'checked' : ''}>支持 JTA</label></p>
	<p><label>语句缓存数 <input name="stmtCacheSize" value="<c:out value='${ds.stmtCacheSize}'/>"></label>
	<label>预取行数 <input name="preFetchSize" value="<c:out value='${ds.preFetchSize}'/>"></label></p>
	<h3>连接属性</h3>
	<table id="props">
	<c:forEach items="${ds.filteredProperties}" var="e" varStatus="s">
		<tr><td><input name="pName${s.index}" value="<c:out value='${e.key}'/>"></td>
		<td><input name="pValue${s.index}" value="<c:out value='${e.value}'/>"></td>
		<td><button type="button" onclick="this.closest('tr').remove()">删除</button></td></tr>
	</c:forEach>
	</table>
	<p><button type="button" onclick="prop()">添加属性</button></p>
	<h3>访问控制</h3>
	<p><label>用户 <select name="users" multiple>
	<c:forEach items="${users}" var="u">
		<option value="<c:out value='${u}'/>" ${not empty ds.userACL and ds.userACL.contains(u) ? 'selected' : ''}><c:out value="${u}"/></option>
	</c:forEach>
	</select></label>
	<label>组 <select name="groups" multiple>
	<c:forEach items="${groups}" var="g">
		<option value="<c:out value='${g}'/>" ${not empty ds.groupACL and ds.groupACL.contains(g) ? 'selected' : ''}><c:out value="${g}"/></option>
	</c:forEach>
	</select></label></p>
	<p><button>保存</button></p>
</form>
<script>
var n = ${empty ds.filteredProperties ? 0 : ds.filteredProperties.size()};
function prop() {
	var i = n++, row = document.getElementById('props').insertRow();
	row.innerHTML = '<td><input name="pName' + i + '"></td><td><input name="pValue' + i + '"></td>'
		+ '<td><button type="button" onclick="this.closest(\'tr\').remove()">删除</button></td>';
}
</script>
</c:if>
</body>
</html>
