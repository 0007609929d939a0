/*
 * Defines a fixed catalogue of server options, each constant carrying a category, a property key,
 * a value-type name and a Chinese description. The constants are plain data, and only the static
 * methods hold logic. getVMOptionsByType filters the catalogue by category, and getByKey finds one
 * entry by its property key. validate uses getByKey to fetch the value-type name for a key, then
 * checks a candidate value against that name. No method writes the fields after construction, so
 * every call reads the same catalogue.
 */
package com.fensalor.aasadmin.core.server.aasengine.config.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * @Description Apusic相关的选项
 */
public enum FensalorOptions {

	/**
	 * Arguments are, in order: the category used by getVMOptionsByType, the property key used by
	 * getByKey and validate, the value-type name that picks a branch in validate, and the
	 * description. No lookup ever reads the constant name itself.
	 */
	FENSALOR_PREFER_WAR_CLASSES("other","fensalor.prefer.war.classes","boolean","可设置的值为true或false，默认为false。如果为true则在应用和apusic服务器有相同的类时，优先加载应用的类"),
	FENSALOR_PREFER_WAR_CLASSES_EXCLUDE("other","fensalor.prefer.war.classes.exclude","String","加载排除类，取值举例:java.,javax."),
	FENSALOR_PREFER_WAR_CLASSES_INCLUDE("other","fensalor.prefer.war.classes.include","String","加载包含类，取值举例:javax.xml.parsers.,javax.xml.validation."),
	COM_FENSALOR_TIMERPOOL_SIZE("other","com.fensalor.timerpool.size","int","值为有效数值，默认值为5"),
	COM_FENSALOR_INVOCATION_INHERITCONTEXT("other","com.fensalor.invocation.InheritContext","boolean","InvocationContext 类中有一个成员为threadlocal。使用true之后，初始化时使用InvocationLocal 实现，否则使用ThreadLocal。使用InvocationLocal 实现会继承父线程的信息，默认为false。主要的应用场景是事务边界的确定，如果为false，可能存在资源不受事务管理的情况，回滚失效。"),
	/**
	 * Lookups go by the key string, so this constant is found through "fensalor.web.io.type" and
	 * never through anything derived from its name.
	 */
	COM_FENSALOR_NET_BIO("other","fensalor.web.io.type","String","web输入输出传输的方式，可设置的值为nio,bio或nb，默认为nio"),
	JAVAX_PERSISTENCE_SPI_PERSISTENCEPROVIDER("other","javax.persistence.spi.PersistenceProvider","String","jpa的实现，可以根据实际使用情况修改"),
	
	/**
	 * Categories are not grouped together in the declaration. getVMOptionsByType("http") returns
	 * these two entries and the later "http" block in declaration order, so these two come first.
	 */
	FENSALOR_ASYNC_SERVERLET_MULTI_REQUEST_ENENT("http","fensalor.async.servlet.multi.request.event","boolean","异步servelt，是否开启发生若干次request initialized或destoryed事件"),
	FENSALOR_COMPONT_INVOCATION_NAMING_LOCAL_OPTIMIZE("http","fensalor.component.invocation.naming.local.optimize","boolean","组件调用本地优化"),
	FENSALOR_JSP_PARAM_NULL_AS_STRING("jsp","fensalor.jsp.param.null.as.string","boolean","对标签jsp:param中传入参数值值为空的解决办法，可设置的值为true或false，默认为false。如果为true，则把null值转为字符串\"null\"，否则转换为\"\""),
	/**
	 * The "number" value type is checked by parsing as a double, so "1.5" passes here, while an
	 * "int" option would reject it.
	 */
	FENSALOR_JDT_COMPILERSOURCEVM("jsp","fensalor.jdt.compilerSourceVM","number","表示如果使用jdt编译对jsp进行编译时，原文件的版本，默认为1.5"),
	FENSALOR_JDT_COMPILERTARGETVM("jsp","fensalor.jdt.compilerTargetVM","number","表示如果使用jdt编译对jsp进行编译时，class类文件版本，默认为1.5"),
	
	FENSALOR_LOG_CLIENTIP("log","fensalor.log.clientIP","boolean","是否对每条日志记录记录客户端IP，可设置的值为true或false，默认为false"),
	FENSALOR_LOG_BLOCKING_QUEUE("log","fensalor.log.blocking.queue","boolean","决定采集日志时，当日志队列已满后，是丢弃日志还是在此堵塞等待队列。可设置的值为true或false，默认为true。true表示等待入列，false表示丢弃"),
	
	FENSALOR_SECURITY_CHECKPASSWORDCOMPLEXITY("security","fensalor.security.CheckPasswordComplexity","boolean","检查用户密码复杂度，默认为false。如果为true，则在建立新用户时，检查密码是否包含数字，字符大小写等"),
	FENSALOR_SECURITY_MINLENGTHOFPASSWORD("security","fensalor.security.MinLengthOfPassword","int","用户密码最少长度"),
	FENSALOR_SECURITY_LOCKOUTDURATION("security","fensalor.security.LockoutDuration","int","用户登录失败次数超过设置值时账户锁定时间(分钟)"),
	FENSALOR_SECURITY_LOCKOUTENABLE("security","fensalor.security.LockoutEnable","boolean","开启用户锁定，如果用户登录失败次数超过设置值，则会锁定设置的时间。默认为false"),
	FENSALOR_SECURITY_LOCKOUTRESETDURATION("security","fensalor.security.LockoutResetDuration","int","用户登录失败次数重置时间(分钟)，账户锁定后隔这么长时间又可以再次登录"),
	FENSALOR_SECURITY_LOCKOUTTHRESHOLD("security","fensalor.security.LockoutThreshold","int","最大失败次数，失败这么多次后账户将被锁定一段时间"),

	
	FENSALOR_DISABLE_WEBSERVICE("other","fensalor.disable.webservice","boolean","是否禁用webservice模块加载。可设置的值为true或false，ture为禁用。默认值为false"),
	FENSALOR_STRICT("other","fensalor.strict","boolean","是否严格遵循Javaee规范。可设置的值为true或false，true为需要遵循。默认为false"),
	FENSALOR_REDIRECT_PROXY("other","fensalor.redirect.proxy","boolean","请求重定向时，是否将服务器定制修正到代理服务器，可设置的值为true或false，默认为false"),
	COM_FENSALOR_JVM_ROUTE("other","com.fensalor.jvm.route","String","定义服务器的路由名称，用于配置负载均衡参数"),
	FENSALOR_ENABLELOOKUPS("other","fensalor.enableLookups","boolean","可以提升getRemoteHost()方法访问速度，可设置的值为true或false，默认为false"),
	FENSALOR_USINGJBOSSEJB3JNDIRULE("other","fensalor.usingJbossEjb3JndiRule","boolean","为了适应从jboss移植的应用中，JBOSS默认生成JNDI的命名规则的命名规则，可设置的值为true或false，默认为false"),
	FENSALOR_MODULEDISCOVERY_CHARSET("other","fensalor.moduleDiscovery.charset","String","指定文件.moduleDiscovery的字符集，默认为ISO-8859-1，如果存在中文则需要修改为中文字符集"),
    FENSALOR_CONNECT_ANYTIME("other","fensalor.connect.anytime","boolean","设置服务启动后，是否随时可以进行链接。可设置的值为true或false，默认为true"),
    COM_FENSALOR_PERSISTENCE_LOAD("other","com.fensalor.persistence.load","boolean","设置JPA是否自动加载，可设置的值为true或false，默认为true"),
    COM_FENSALOR_WEB_MODULEHANDLER("other","com.fensalor.web.moduleHandler","String","webservice注解发现类，会对class进行分析，是否存在webservice标记，如果没有使用aas的webservice框架，则可以去掉"),
    FENSALOR_CLASSESLOADER_USEDELEGATE("other","fensalor.classesloader.useDelegate","boolean","是否使用apusic类加载器代理，默认为false。有些开源框架使用了类加载器作为键值，而apusic使用代理时，类加载器是不变的。"),
    JAVA_NAMING_FACTORY_INITIAL("other","java.naming.factory.initial","String","JNDI工厂类，默认为：com.fensalor.naming.jndi.CNContextFactory"),
    FENSALOR_CORBA_USEHOSTNAME("other","fensalor.corba.useHostName","boolean","在建立corba链接时使用IP地址还是使用hostName，可用值为true或false,默认false,即使用IP地址"),

	FENSALOR_FIXSCHEME("http","fensalor.fixscheme","boolean","请求重定向时，是否将http schema修正为https。可设置的值为true或false，默认为false"),
	FENSALOR_HTTP_REQUEST_MAXHEADERLINE("http","fensalor.http.request.maxHeaderLine","int","指定uri的允许长度，默认为8192"),
	FENSALOR_REQUEST_CHARSET_DEPENDONHEADER("http","fensalor.request.charset.dependonheader","boolean","字符编码是否根据header决定，可设置的值为true或false，默认为true"),
	COOKIE_USECONTEXTROOT("http","cookie.useContextRoot","boolean","cookie是否包含应用上下文路径。可设置的值为true或false，默认为true"),
	FENSALOR_HTTP_DISABLEDMETHODS("http","fensalor.http.disabledMethods","String","需要限制的http请求方法，默认为空。可以限制多个方法，不同的方法使用逗号分隔，如GET，PUT"),
	FENSALOR_COOKIE_DISABLEDREPEATEDSESSIONID("http","fensalor.cookie.disabledRepeatedSessionID","boolean","是否禁止sessionID的重复写到客户端，默认为false，表示不禁止"),
	FENSALOR_HTTP_STATUS_FORBIDDENTONOTFOUND("http","fensalor.http.status.forbiddenToNotFound","boolean","是否把状态吗403的提示信息转化为404提示信息，默认为false。主要是出于安全检测软件的需求"),
	FENSALOR_HTTPWRITER_USEDEFAULTENCODING("http","fensalor.httpwriter.useDefaultEncoding","boolean","如果responseEncoding没有指定，是否使用默认编码ISO-8859-1，默认为false，表示使用操作系统编码"),
	FENSALOR_HTTP_DOCHUNKEDITSELF("http","fensalor.http.doChunkedItself","boolean","是否servlet或者fitler已经进行了chunked，默认值为false。如果为true而且在响应头包含Transfer-Encoding表示servlet或者fitler已经进行了chunked，aas不再进行chunked处理"),
	/**
	 * This value type matches none of the four named branches in validate. It falls to the split
	 * on "或", so only the exact strings "Composite" and "Separated" are accepted.
	 */
	COM_FENSALOR_WEB_SERVLETCLASSLOADERDELEGATE("http","com.fensalor.web.ServletClassLoaderDelegate","Composite或Separated","指定ServletClassLoader的两种装载策略，默认为Composite，其他可选值还有Separated。"),
	FENSALOR_HTTP_REQUEST_MODIFIEDMAP("http","fensalor.http.request.modifiedMap","boolean","通过request的getParameterMap能否返回一个可修改的Map，默认为false"),
	FENSALOR_AJP_ENCODING("http","fensalor.ajp.encoding","String","Ajp协议编码，默认系统字符编码"),
	FENSALOR_COOKIE_DISABLED("http","fensalor.cookie.disabled","boolean","是否禁用cookie，默认为false。禁用后则不能进行用户session跟踪"),
	FENSALOR_COOKIE_FORCEENCODEURL("http","fensalor.cookie.forceEncodeURL","boolean","是否强制对URL编码，默认为false。如果为true，则在URL上加入jsessionid。"),
	FENSALOR_WEB_LISTENER_RELOAD("http","fensalor.web.listener.reload","boolean","应用重新加载时，是否重新加载Listener，默认为false。"),
	FENSALOR_HTTP_OUT_BUFFERSIZE("http","fensalor.http.out.buffer.size","int","http写出缓冲区大小，默认为8192,单位为字节。"),
	FENSALOR_TRANSPORTGUARANTEE_USEMUTUALAUTHPORT("http","fensalor.transportGuarantee.useMutualAuthPort","boolean","如果应用强制使用安全认证登录，而客户使用了普通的端口登录，是否重定向到双向认证端口，默认是true表示重定向到单向认证端口"),

	FENSALOR_OPENJDK_SUPERRESOLVE_DISABLED("other","com.fensalor.openjdk.superResolveClass.disabled","boolean","禁用openjdk的superResolveClass功能"),
	FENSALOR_CHANGESESSSIONID("other","com.fensalor.SessionCustomize.changeSessionId","boolean","开启j_security_check的sessionid改变功能"),
	FENSALOR_VERSIONCONTROL("other","fensalor.web.versionControl","boolean","开启版本部署功能");

	/**
	 * type holds the category, not the value type. valueType holds the name that validate
	 * dispatches on.
	 */
	private String type;
	private String key;
	private String valueType;
	private String desc;
	
	/**
	 * desc is assigned before valueType, unlike the parameter order, but each field still receives
	 * the argument of the same name.
	 */
	private FensalorOptions(String type,String key,String valueType,String desc){
		this.type=type;
		this.key=key;
		this.desc=desc;
		this.valueType=valueType;
	}
	public String getType() {
		return type;
	}
	public String getKey() {
		return key;
	}
	public String getValueType() {
		return valueType;
	}
	public String getDesc() {
		return desc;
	}
	/**
	 * The word "all" returns every constant in declaration order. Any other word is matched
	 * exactly against a category such as "http", "jsp", "log", "security" or "other", and an
	 * unknown category gives an empty list. The type must be non-null.
	 */
	public static List<FensalorOptions> getVMOptionsByType(String type){
		List<FensalorOptions> result=new ArrayList<FensalorOptions>();
		FensalorOptions[] all=FensalorOptions.values();
		// The match on "all" is exact and case-sensitive, so "ALL" is treated as a category name
		// and yields an empty list.
		boolean isall=type.equals("all");
		for(FensalorOptions op:all){
			// For example, "log" yields FENSALOR_LOG_CLIENTIP followed by
			// FENSALOR_LOG_BLOCKING_QUEUE.
			if(isall||op.getType().equals(type)){
				result.add(op);
			}
		}
		return result;
	}
	/**
	 * Linear scan over all constants that returns the first exact, case-sensitive key match, or
	 * null when none matches. The key must be non-null.
	 */
	public static FensalorOptions getByKey(String key){
		for(FensalorOptions ops:FensalorOptions.values()){
			// Keys are compared exactly as passed, so " fensalor.strict" with a leading space
			// finds nothing. validate trims its key before calling here.
			if(key.equals(ops.getKey())){
				return ops;
			}
		}
		return null;
	}
	/**
	 * Returns the literal "ok" on success and a message on failure, so callers must compare
	 * against "ok" rather than test for null.
	 */
	public static String validate(String key,String value) {
		// StringUtils.isEmpty is true for both null and "", so a null key or value gets this
		// message before any method is called on it.
		if (StringUtils.isEmpty(key)||StringUtils.isEmpty(value)) {
			return "属性为空!";
		}
		// Emptiness is checked before trimming, so a whitespace-only value gets past the first
		// check. For a String option it then fails the length test, falls through to the split
		// loop, and is rejected because "String" never equals an empty value.
		value = StringUtils.trim(value);
		// After trimming, " fensalor.strict " resolves to FENSALOR_STRICT in the lookup below.
		key = StringUtils.trim(key);
		// The value type is read from the constant whose key matches the trimmed key; an unknown
		// key is rejected.
		FensalorOptions op = FensalorOptions.getByKey(key);
		if (op == null) {
			return "属性不存在!";
		}
		// The value-type name selects one of the branches below. Any name other than "String",
		// "int", "number" or "boolean" goes straight to the split loop at the end.
		String type=op.getValueType();
		if(type.equals("String")){
			// For example, key "fensalor.prefer.war.classes.exclude" with value "java.,javax."
			// returns "ok" with no check on the content.
			if(value.length()>0){
				return "ok";
			}
		}else if(type.equals("int")){
			try{
				// Integer.valueOf rejects decimals and anything outside the int range, so "1.5"
				// and "2147483648" both fail.
				Integer.valueOf(value);
				// A trimmed value such as " 8192 " parses as 8192 and is accepted for
				// FENSALOR_HTTP_OUT_BUFFERSIZE.
				return "ok";
			}catch(Exception e){
				return "值类型错误！";
			}
		}else if(type.equals("number")){
			try{
				// Double.valueOf also accepts forms such as "1e3" and "NaN".
				Double.valueOf(value);
				// "1.5" for FENSALOR_JDT_COMPILERSOURCEVM parses and returns "ok". "abc" throws
				// NumberFormatException and is caught below.
				return "ok";
			}catch(Exception e){
				return "值类型错误！";
			}
		}else if(type.equals("boolean")){
			// The boolean check is case-sensitive, so "True" or "TRUE" is rejected.
			if(!(value.equals("true")||value.equals("false"))){
				return "值类型错误！";
			}
			// Only "true" and "false" reach this line, after leading and trailing spaces have been
			// removed.
			return "ok";
		}
    	// 其他类型以“或”分隔列出可选值
    	String[] vs=type.split("或");
    	// For "Composite或Separated" the split gives ["Composite", "Separated"]. "Separated"
    	// returns "ok", while "separated" matches neither and reaches the final rejection.
    	for(String v:vs){
    		if(v.equals(value)){
    			return "ok";
    		}
    	}
		// Reached when a String value is empty after trimming, or when no listed choice equals the
		// value.
		return "值类型错误";
	}
}
