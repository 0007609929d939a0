/*
 * Reads a log query's parameters from an HTTP request: four times in yyyy-MM-dd HH:mm form, for a
 * boundary range and a displayed range, plus a query word. Each time goes through toDate, which
 * yields null for a missing, empty or unparseable value alike. isFirstFetch is true when neither
 * display time was given.
 */
package com.fensalor.aasadmin.monitor.web.vo;

import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.StringUtils;

public class LogQueryParamBean {

	/** 日期格式，各请求线程共用：格式化与解析同步进行 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm") {
		@Override
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(date, toAppendTo, pos);
		}

		@Override
		public synchronized Date parse(String text, ParsePosition pos) {
			return super.parse(text, pos);
		}
	};
	
	/** 边界起始 */
	private Date boundaryStart;
	
	/** 边界终止 */
	private Date boundaryEnd;
	
	/** 显示起始 */
	private Date displayStart;
	
	/** 显示终止 */
	private Date displayEnd;
	
	/** 查询词汇 */
	private String queryWord;
	
	public LogQueryParamBean(HttpServletRequest request) {
		this.boundaryStart = toDate(request.getParameter("boundaryStart"));
		this.boundaryEnd = toDate(request.getParameter("boundaryEnd"));
		this.displayStart = toDate(request.getParameter("displayStart"));
		this.displayEnd = toDate(request.getParameter("displayEnd"));
		this.queryWord = request.getParameter("queryWord");
	}
	
	public boolean isFirstFetch() {
		return displayStart == null && displayEnd == null;
	}
	
	public Date getBoundaryStart() {
		return boundaryStart;
	}
	
	public void setBoundaryStart(Date boundaryStart) {
		this.boundaryStart = boundaryStart;
	}
	
	public Date getBoundaryEnd() {
		return boundaryEnd;
	}

	public void setBoundaryEnd(Date boundaryEnd) {
		this.boundaryEnd = boundaryEnd;
	}

	public Date getDisplayStart() {
		return displayStart;
	}

	public void setDisplayStart(Date displayStart) {
		this.displayStart = displayStart;
	}

	public Date getDisplayEnd() {
		return displayEnd;
	}

	public void setDisplayEnd(Date displayEnd) {
		this.displayEnd = displayEnd;
	}

	public String getQueryWord() {
		return queryWord;
	}

	public void setQueryWord(String queryWord) {
		this.queryWord = queryWord;
	}

	/**
	 * Returns the shared instance itself, so a change such as setTimeZone affects every caller and
	 * every later request.
	 */
	public static SimpleDateFormat getSimpleDateFormat() {
		return DATE_FORMAT;
	}
	
	/**
	 * A value holding only the date part fails to parse and yields null. Text after a valid prefix
	 * is ignored, and the default lenient parsing rolls out-of-range fields over instead of
	 * rejecting them.
	 */
	private Date toDate(String dateStr) {
		if(StringUtils.isEmpty(dateStr)) {
			return null;
		}else {
			try {
				return DATE_FORMAT.parse(dateStr);
			} catch (ParseException e) {
				return null;
			}
		}
	}
}
