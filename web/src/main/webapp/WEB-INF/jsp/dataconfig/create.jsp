<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>新增数据源</title></head>
<body>
<p><a href="${ctx}/protect/datasource">返回</a></p>
<h1>新增数据源</h1>
<form method="post" action="${ctx}/protect/datasource/createDataSource">
	<p><label>名称 <input name="name"></label> <label>JNDI 名 <input name="jndiName"></label></p>
	<p><label>数据库类型 <select onchange="drivers(this.value)">
		<option value="">--</option><option>sqlserver</option><option>oracle</option><option>db2</option><option>mysql</option><option>h2</option>
	</select></label>
	<label>驱动 <select id="driver" onchange="driver(this.value)"></select></label></p>
	<p><label>驱动类 <input name="driverClassName" id="driverClassName" size="50"></label></p>
	<p><label>驱动包路径 <input name="driverClassPath" size="60"></label>（驱动 jar 的服务器路径；服务器已带驱动时留空）</p>
	<p><label>主机 <input name="host" id="host" oninput="url()"></label>
	<label>端口 <input name="port" id="port" oninput="url()"></label>
	<label>数据库名 <input id="dbname" oninput="url()"></label></p>
	<p><label>URL <input name="url" id="url" size="60"></label></p>
	<p><label>用户 <input name="userName"></label> <label>密码 <input type="password" name="password"></label></p>
	<p><label>测试语句 <input name="testCommand" placeholder="select 1"></label>
	<label><input type="checkbox" name="testBeforeReused" value="true">使用前测试连接</label>
	<label><input type="checkbox" name="supprotJTA" value="true">支持 JTA</label></p>
	<p><label>语句缓存数 <input name="stmtCacheSize"></label> <label>预取行数 <input name="preFetchSize"></label></p>
	<h3>连接属性</h3>
	<table id="props"></table>
	<p><button type="button" onclick="prop('', '')">添加属性</button></p>
	<p><button>保存</button></p>
</form>
<script>
var base = '${ctx}/protect/datasource/', template = '', params = [], n = 0;
function get(u) {
	return fetch(base + u).then(function (r) { return r.json(); });
}
// 数据库类型的驱动列表
function drivers(type) {
	var s = document.getElementById('driver');
	s.innerHTML = '<option value="">--</option>';
	if (type) get('dbtypelist?dname=' + type).then(function (list) {
		list.forEach(function (d) { s.add(new Option(d.name, d.code)); });
	});
}
// 驱动的 URL 模板、驱动类、URL 参数、默认端口和高级参数
function driver(code) {
	if (!code) return;
	get('dblists?driverName=' + code).then(function (r) {
		template = r.url;
		document.getElementById('driverClassName').value = r.driverClassName;
		return get('driverList?driverName=' + code);
	}).then(function (r) { params = r; return get('dbprot?driverName=' + code); })
	.then(function (p) { document.getElementById('port').value = p == null ? '' : p; url(); });
	get('dbAdvanceParam?driverName=' + code).then(function (m) {
		document.getElementById('props').innerHTML = '';
		for (var k in m) prop(k, m[k] == null ? '' : m[k]);
	});
}
function url() {
	var u = template;
	params.forEach(function (p) { u = u.replace('{' + p + '}', document.getElementById(p).value); });
	if (template) document.getElementById('url').value = u;
}
function prop(k, v) {
	var i = n++, row = document.getElementById('props').insertRow();
	row.innerHTML = '<td><input name="pName' + i + '"></td><td><input name="pValue' + i + '"></td>'
		+ '<td><button type="button" onclick="this.closest(\'tr\').remove()">删除</button></td>';
	row.cells[0].firstChild.value = k;
	row.cells[1].firstChild.value = v;
}
</script>
</body>
</html>
