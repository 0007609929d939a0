<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>用户和组</title></head>
<body>
<p><a href="${ctx}/protect">返回</a></p>
<h1>用户和组</h1>
<p>密码至少 <c:out value="${passwordLength}"/> 位；复杂度检查：<c:out value="${passwordStrength == 'STRONG' ? '强' : '普通'}"/></p>
<h2>用户</h2>
<p><a href="${ctx}/protect/security/usergroup/toAddUser">新增用户</a></p>
<table border="1" id="listUsers"><tr><th>用户名</th><th>所属组</th><th>操作</th></tr></table>
<h2>组</h2>
<p><a href="${ctx}/protect/security/usergroup/toAddGroup">新增组</a></p>
<table border="1" id="listGroups"><tr><th>组名</th><th>用户</th><th>操作</th></tr></table>
<script>
var base = '${ctx}/protect/security/usergroup/';
// 列表的每一行：名称、成员、修改链接和删除按钮
function list(what, key, members, edit, del) {
	fetch(base + what).then(function (r) { return r.json(); }).then(function (grid) {
		var table = document.getElementById(what);
		grid.rows.forEach(function (row) {
			var name = encodeURIComponent(row[key]), tr = table.insertRow();
			var a = document.createElement('a'), b = document.createElement('button');
			tr.insertCell().textContent = row[key];
			tr.insertCell().textContent = row[members].join(', ');
			a.href = base + edit + name;
			a.textContent = '修改';
			b.textContent = '删除';
			b.onclick = function () {
				if (confirm('删除 ' + row[key] + '？')) fetch(base + del + name, { method: 'POST' })
					.then(function (r) { return r.json(); }).then(function (m) { alert(m.desc); location.reload(); });
			};
			tr.insertCell().append(a, ' ', b);
		});
	});
}
list('listUsers', 'userName', 'groups', 'toModifyUser?userName=', 'delUser?userName=');
list('listGroups', 'group', 'users', 'toModifyGroup?group=', 'delGroup?group=');
</script>
</body>
</html>
