<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="base" value="${pageContext.request.contextPath}/protect/logmonitor"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>日志监控</title></head>
<body>
<p><a href="${pageContext.request.contextPath}/protect">返回</a> | <a href="${base}/downloadLog">下载日志</a></p>

<h2>实时日志</h2>
<c:choose>
	<c:when test="${webConsoleLogEnabled}">
		<p><button type="button" id="start" disabled>开始</button> <button type="button" id="stop">停止</button>
			<span id="state">监控中</span></p>
	</c:when>
	<c:otherwise><p id="state">WEB控制台日志未开启，请在日志配置中开启后再进行实时监控。</p></c:otherwise>
</c:choose>
<pre id="realtime" style="height:20em;overflow:auto;border:1px solid #ccc"></pre>

<h2>按时间查看</h2>
<form id="query">
	<label>开始 <input name="boundaryStart" id="boundaryStart" placeholder="yyyy-MM-dd HH:mm" required></label>
	<label>结束 <input name="boundaryEnd" id="boundaryEnd" placeholder="yyyy-MM-dd HH:mm" required></label>
	<label>关键字 <input name="queryWord"></label>
	<button type="submit">查询</button>
</form>
<p id="range"></p>
<pre id="history" style="height:20em;overflow:auto;border:1px solid #ccc"></pre>
<p><button type="button" id="more" hidden>下一页</button></p>

<script>
var base = '${base}', timer = null, last = null;
function $(id) { return document.getElementById(id); }
function getJson(url) {
	return fetch(url, { credentials: 'same-origin', headers: { 'Accept': 'application/json' } }).then(function (r) { return r.json(); });
}
// 实时日志：返回数组为新日志；返回对象（content）表示 WEB 控制台已关闭
function poll() {
	getJson(base + '/getRealTimeLog?maxCount=200').then(function (data) {
		if (!Array.isArray(data)) { stop(false); $('state').textContent = data.content; return; }
		var pre = $('realtime');
		data.forEach(function (line) { pre.appendChild(document.createTextNode(line + '\n')); });
		pre.scrollTop = pre.scrollHeight;
	});
}
function start() { poll(); timer = setInterval(poll, 3000); $('start').disabled = true; $('stop').disabled = false; $('state').textContent = '监控中'; }
function stop(tell) {
	clearInterval(timer);
	if (tell !== false) { getJson(base + '/stopMonitor'); }
	if ($('start')) { $('start').disabled = false; $('stop').disabled = true; $('state').textContent = '已停止'; }
}
if ($('stop')) { $('stop').onclick = stop; $('start').onclick = start; start(); }

// 按时间查看：第一页只带边界，下一页再带上次的显示范围
function pad(n) { return (n < 10 ? '0' : '') + n; }
function fmt(d) { return d.getFullYear() + '-' + pad(d.getMonth() + 1) + '-' + pad(d.getDate()) + ' ' + pad(d.getHours()) + ':' + pad(d.getMinutes()); }
var now = new Date();
$('boundaryEnd').value = fmt(now);
$('boundaryStart').value = fmt(new Date(now.getTime() - 3600000));
function view(more) {
	var params = new URLSearchParams(new FormData($('query')));
	if (more) { params.set('displayStart', last.displayStart); params.set('displayEnd', last.displayEnd); }
	else { $('history').textContent = ''; }
	getJson(base + '/viewLogByTime?' + params).then(function (data) {
		// 读取日志失败时只返回 content
		if (!data.logs) { $('range').textContent = data.content; $('more').hidden = true; return; }
		last = data;
		$('history').appendChild(document.createTextNode(data.logs.join('\n') + (data.logs.length ? '\n' : '')));
		$('range').textContent = '已显示 ' + data.displayStart + ' 至 ' + data.displayEnd + (data.logs.length || more ? '' : '，无日志');
		// 翻到日志末尾时下一页为空，不再翻页
		$('more').hidden = !data.hasMore || (more && !data.logs.length);
	});
}
$('query').onsubmit = function (e) { e.preventDefault(); view(false); };
$('more').onclick = function () { view(true); };
</script>
</body>
</html>
