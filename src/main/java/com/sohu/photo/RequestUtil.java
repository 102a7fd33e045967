/*
 * Static helpers that read typed values from servlet request parameters and cookies. The readers
 * with a boolean flag do the work: they throw ServletException when a required parameter is absent
 * or an integer does not parse. The default-value overloads wrap them by catching that exception.
 * The map builders walk getParameterNames and copy first values or full value lists. Cookie values
 * are written GBK-re-encoded and read back unchanged.
 */
package com.sohu.photo;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestUtil extends HttpServlet {
	
	public RequestUtil() {
		
	}
	
	/**
	 * Delegates to the required variant, so both a missing parameter and an unparsable one such as
	 * "12a" yield defaultValue instead of an exception.
	 */
	public static int getIntParam(String intParamName, HttpServletRequest request, int defaultValue) throws ServletException {
		try {
			return getIntParam(intParamName, request, true);
		} catch (ServletException se) {
			return defaultValue;
		}
	}
	
	public static long getLongParam(String longParamName, HttpServletRequest request, long defaultValue) throws ServletException {
		try {
			return getLongParam(longParamName, request, true);
        } catch (ServletException se) {
			return defaultValue;
        }
	}
	
	/**
	 * Only a missing parameter falls back to defaultValue; a parameter sent with an empty value
	 * returns "" rather than the default.
	 */
	public static String getStringParam(String stringParamName, HttpServletRequest request, String defaultValue) throws ServletException {
		try {
			return getStringParam(stringParamName, request, true);
        } catch (ServletException se) {
			return defaultValue;
        }
	}        
	
	public static int getIntParam(String intParamName, HttpServletRequest request, boolean paramMustExist) throws ServletException {  
		// Returned when the parameter is optional and absent, so callers cannot tell absence from
		// an explicit -1.
		int intParam = -1;        
		
		if (request.getParameter(intParamName) == null) {
			if (paramMustExist) {
				throw new ServletException("no " + intParamName + " request parameter specified.");
			} else {
				return intParam;
			}
		}         
		
		try {
			// Values with surrounding spaces or decimals, such as " 5" or "5.0", fail here and
			// become ServletException.
			intParam = Integer.parseInt(request.getParameter(intParamName));
		} catch (NumberFormatException nfe) {
			throw new ServletException(intParamName + "must be an integer");
		}            
		
		return intParam;
	}   
	
	public static long getLongParam(String longParamName, HttpServletRequest request, boolean paramMustExist) throws ServletException {  
		long longParam = -1;        
		
		if (request.getParameter(longParamName) == null) {
			if (paramMustExist) {
				throw new ServletException("no " + longParamName + " request parameter specified.");
			} else {
				return longParam;
			}
		}         
		
		try {
			longParam = Long.parseLong(request.getParameter(longParamName));
		} catch (NumberFormatException nfe) {
			throw new ServletException(longParamName + "must be an integer");
		}            
		
		return longParam;
	}      
	
      
     
	public static String getStringParam(String stringParamName, HttpServletRequest request) throws ServletException {
		return getStringParam(stringParamName, request, false);
	}

	public static String getRequiredString(String stringParamName, HttpServletRequest request) throws ServletException {
		return getStringParam(stringParamName, request, true);
	}      
	
	public static int getIntParam(String intParamName, HttpServletRequest request) throws ServletException {  
		return getIntParam(intParamName, request, true);
	}      
	
	public static String getStringParam(String stringParamName, HttpServletRequest request, boolean paramMustExist) throws ServletException {
		String stringParam = null;      

		if (paramMustExist && request.getParameter(stringParamName) == null) {
			throw new ServletException("no " + stringParamName + " request parameter specified.");
		}                  
		
		stringParam = request.getParameter(stringParamName);
		
		return stringParam;
	}

	public static HashMap getParams(HttpServletRequest request) {
		return getParams( request, null );
	}

	public static HashMap getParams(HttpServletRequest request, String prefix) {
		HashMap nextPageParams = new HashMap();
		Enumeration params = request.getParameterNames();
		while (params.hasMoreElements()) {
			String param = (String) params.nextElement();
		    // Without a prefix every parameter is copied under its own name with only its first
		    // value.
		    if (prefix == null) {
				nextPageParams.put(param, request.getParameter(param));
				continue;
		    }
			
			// indexOf == 0 means the name starts with prefix; the key is stored with the prefix
			// stripped, so with prefix "q_" the parameter q_page=3 is stored as page -> 3.
			if( param.indexOf( prefix ) == 0 ) {
				nextPageParams.put(param.substring(prefix.length()), request.getParameter(param));
			}
		}

		return nextPageParams;
	}

	/*
	 * getParamsWithoutNull用来保持原有的参数与值，但是忽略掉null参数与"空"值的参数。
	 */
	public static HashMap getParamsWithoutNull(HttpServletRequest request) {
		HashMap nextPageParams = new HashMap();
		Enumeration params = request.getParameterNames();
		while (params.hasMoreElements()) {
			String param = (String) params.nextElement();
			String paramValue = request.getParameter(param);
			// Only an exact empty first value is skipped; a value made of whitespace is kept.
			if(!"".equals(paramValue))
			{
				nextPageParams.put(param, paramValue);
			}
		}
		return nextPageParams;
	}
	
	/**
	 * 利用getParameterValues可以获取param的所有value值
	 */
	public static HashMap getParamsValues(HttpServletRequest request) {
		HashMap nextPageParams = new HashMap();
		Enumeration params = request.getParameterNames();
		while (params.hasMoreElements()) {
			String param = (String) params.nextElement();
			String[] paramValues = request.getParameterValues(param);
			// Only the first value decides: for tag=&tag=x the first value is empty, so the whole
			// parameter, including x, is dropped.
			if(!"".equals(paramValues[0]))
			{
				List paramValuesList = new LinkedList();
				for(int i = 0; i < paramValues.length; i++)
				paramValuesList.add(paramValues[i]);
				nextPageParams.put(param, paramValuesList);
			}
		}
		return nextPageParams;
	}
	public static void setCookie(HttpServletResponse rep,String Name,String Value,int time,String  Domain){
		try{
			// Each GBK byte becomes one ISO-8859-1 character, which StringUtils.iso2gb reverses;
			// any failure, a null Value included, is swallowed and no cookie is added.
			Cookie cookie=new Cookie(Name,new String(Value.getBytes("GBK"),"ISO-8859-1"));
			cookie.setDomain(Domain);
			// Path / makes the cookie visible across the domain; per the servlet API a negative
			// max age lasts for the browser session and zero deletes it.
			cookie.setPath("/");
			cookie.setMaxAge(time);
			rep.addCookie(cookie);
		       }catch(Exception E){}
	}
	public static String getCookie(HttpServletRequest req,String Name){
			Cookie[] cookies=req.getCookies();
			if (cookies==null) return null;
			for (int i=0;i< cookies.length;i++){
				// The first cookie with a matching name wins; its value is returned still in the
				// ISO-8859-1 form written by setCookie.
				if(cookies[i].getName().equals(Name)){ 
				return cookies[i].getValue();
				}
			}	
			return null;		
	}		
        

}
