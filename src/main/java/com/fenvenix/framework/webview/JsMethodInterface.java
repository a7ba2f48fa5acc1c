/*
 * A contract for script bridges: two calls that take a name and three strings and return a string,
 * plus a send that takes one string.
 */
package com.fenvenix.framework.webview;

public  interface JsMethodInterface {

	public String jsMethod(String methodName, String param, String param2,String param3) throws Exception;
	public String sendHandler(String methodName, String param, String param2,String param3 ) throws Exception;
	public void send(String param);
	
}
