/*
 * Holds shared text constants for code that uses or implements this interface. As interface
 * fields, each is implicitly public, static and final, so none can be reassigned.
 */
package com.prilavan.jaf.resource;

/**
 * 
 * 常量定义
 */
public interface IConstant {
	String NO_RIGHT = "\ufffd\u0532\ufffd\ufffd\ufffd\ufffd\ufffd\u00fb\ufffd\ufffd\u0228\ufffd\u07b7\ufffd\ufffd\u02b8\ufffd\u0123\ufffd\ufffd...";
	String FOOTER_GO = "\u05ea\ufffd\ufffd";
	String FOOTER_PAGE = "\u04b3";
	String FOOTER_COUNT = "\ufffd\ufffd";
	String FOOTER_ITEM = "\ufffd\ufffd";
	String FOOTER_DETAILS = "\ufffd\ufffd/\u04b3\ufffd\ufffd\ufffd\ufffd\u01f0\ufffd\ufffd";
	String FOOTER_FIRSTPAGE = "\ufffd\ufffd\u04b3";
	String FOOTER_PREVPAGE = "\ufffd\ufffd\u04bb\u04b3";
	String FOOTER_NEXTPAGE = "\ufffd\ufffd\u04bb\u04b3";
	String FOOTER_LASTPAGE = "\ufffd\ufffd\ufffd\u04bb\u04b3";
}
