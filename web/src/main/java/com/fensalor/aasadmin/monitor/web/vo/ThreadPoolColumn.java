/*
 * Keeps one shared dom4j XML document for a column chart of thread-pool figures across five x
 * positions. The private constructor builds a chart root holding a series of five value slots with
 * xid 0 to 4, and a graphs element with two graph entries. Graph gid 0 is titled as active threads
 * and gid 1 as idle threads, each with five values starting at text 0. Callers get the instance
 * from getInstance, update values through the element lists returned by the children getters, and
 * serialize with toXml.
 */
package com.fensalor.aasadmin.monitor.web.vo;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public final class ThreadPoolColumn {
	private Document document = DocumentHelper.createDocument();
	private Element chart;
	private Element series;
	private Element graphs;
	private Element activeGraph;
	private Element freeGraph;
	/**
	 * Although INSTANCE is declared after the instance fields, their initializers run inside
	 * construction, so document exists before the constructor adds chart to it.
	 */
	private static final ThreadPoolColumn INSTANCE = new ThreadPoolColumn();
	
	private ThreadPoolColumn() {
		document.setXMLEncoding("UTF-8");
        chart = document.addElement("chart");
        series = chart.addElement("series");
	    // Series values get only an xid and no text, unlike the graph values below, which start at
	    // 0.
	    Element seriesValue0 = series.addElement("value");
	    seriesValue0.addAttribute("xid", "0");
        Element seriesValue1 = series.addElement("value");
	    seriesValue1.addAttribute("xid", "1");
        Element seriesValue2 = series.addElement("value");
        seriesValue2.addAttribute("xid", "2");
        Element seriesValue3 = series.addElement("value");
	    seriesValue3.addAttribute("xid", "3");
	    Element seriesValue4 = series.addElement("value");
	    seriesValue4.addAttribute("xid", "4");
	    graphs = chart.addElement("graphs");
	    activeGraph = graphs.addElement("graph");
	    activeGraph.addAttribute("gid", "0");
	    activeGraph.addAttribute("title", "活动线程");
	    Element activeValue0 = activeGraph.addElement("value");
	    activeValue0.addAttribute("xid", "0");
	    activeValue0.setText("0");
	    Element activeValue1 = activeGraph.addElement("value");
	    activeValue1.addAttribute("xid", "1");
	    activeValue1.setText("0");
	    Element activeValue2 = activeGraph.addElement("value");
	    activeValue2.addAttribute("xid", "2");
	    activeValue2.setText("0");
	    Element activeValue3 = activeGraph.addElement("value");
	    activeValue3.addAttribute("xid", "3");
	    activeValue3.setText("0");
	    Element activeValue4 = activeGraph.addElement("value");
	    activeValue4.addAttribute("xid", "4");
	    activeValue4.setText("0");
	    freeGraph = graphs.addElement("graph");
	    freeGraph.addAttribute("gid", "1");
	    freeGraph.addAttribute("title", "空闲线程");
	    Element freeValue0 = freeGraph.addElement("value");
	    freeValue0.addAttribute("xid", "0");
	    freeValue0.setText("0");
	    Element freeValue1 = freeGraph.addElement("value");
	    freeValue1.addAttribute("xid", "1");
	    freeValue1.setText("0");
	    Element freeValue2 = freeGraph.addElement("value");
	    freeValue2.addAttribute("xid", "2");
	    freeValue2.setText("0");
	    Element freeValue3 = freeGraph.addElement("value");
	    freeValue3.addAttribute("xid", "3");
	    freeValue3.setText("0");
	    Element freeValue4 = freeGraph.addElement("value");
	    freeValue4.addAttribute("xid", "4");
	    freeValue4.setText("0");
	}

	public static final ThreadPoolColumn getInstance(){
		return INSTANCE;
	}
	
	public Document getDocument() {
		return document;
	}

	/**
	 * Replacing document leaves chart, series and both graph fields pointing at elements of the
	 * old document, while toXml serializes only the new one.
	 */
	public void setDocument(Document document) {
		this.document = document;
	}

	public Element getChart() {
		return chart;
	}

	public void setChart(Element chart) {
		this.chart = chart;
	}

	public Element getSeries() {
		return series;
	}
	
	/**
	 * dom4j's elements() returns a list backed by the element, so changes made through it show up
	 * in what toXml produces.
	 */
	public List<Element> getSeriesChildren(){
		return series.elements();
	}
	
	/**
	 * Index i of this list holds the value with xid i, since the constructor adds them in order.
	 * It therefore lines up with the same index in the series and free-thread lists.
	 */
	public List<Element> getActiveGraphChildren(){
		return activeGraph.elements();
	}
	
	public List<Element> getFreeGraphChildren(){
		return freeGraph.elements();
	}

	public void setSeries(Element series) {
		this.series = series;
	}

	public Element getGraphs() {
		return graphs;
	}

	public void setGraphs(Element graphs) {
		this.graphs = graphs;
	}

	public Element getActiveGraph() {
		return activeGraph;
	}

	public void setActiveGraph(Element activeGraph) {
		this.activeGraph = activeGraph;
	}

	public Element getFreeGraph() {
		return freeGraph;
	}

	public void setFreeGraph(Element freeGraph) {
		this.freeGraph = freeGraph;
	}
	
	public String toXml() {
		return document.asXML();
	}
}
