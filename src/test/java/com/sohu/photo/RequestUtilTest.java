/*
 * Checks RequestUtil against Mockito mocks of the servlet request and response. Typed parameter
 * readers fall back to defaults or throw ServletException. Parameter maps can be filtered by name
 * prefix or by empty value. A cookie is written with GBK bytes carried as ISO-8859-1 text and read
 * back by name.
 */
package com.sohu.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class RequestUtilTest
{
    /**
     * Takes name/value pairs. getParameter returns the value, and getParameterValues returns the
     * value followed by "x". Names that were not stubbed return null, as with any Mockito mock.
     */
    private HttpServletRequest request(String... namesAndValues)
    {
        HttpServletRequest req = mock(HttpServletRequest.class);
        for (int i = 0; i < namesAndValues.length; i += 2)
        {
            when(req.getParameter(namesAndValues[i])).thenReturn(namesAndValues[i + 1]);
            when(req.getParameterValues(namesAndValues[i])).thenReturn(new String[] {namesAndValues[i + 1], "x"});
        }
        // thenAnswer builds a new enumeration on each call. An Enumeration is used up after one
        // pass, and every map-building call walks the names again.
        when(req.getParameterNames()).thenAnswer(call ->
        {
            String[] names = new String[namesAndValues.length / 2];
            for (int i = 0; i < names.length; i++)
                names[i] = namesAndValues[2 * i];
            return Collections.enumeration(Arrays.asList(names));
        });
        return req;
    }

    @Test
    public void parametersAreReadOrDefaulted() throws Exception
    {
        HttpServletRequest req = request("id", "12", "big", "12345678901", "bad", "x1", "name", "photo");
        assertEquals(12, RequestUtil.getIntParam("id", req));
        // 12345678901 does not fit in an int, so it is read as a long.
        assertEquals(12345678901L, RequestUtil.getLongParam("big", req, 0L));
        assertEquals("photo", RequestUtil.getRequiredString("name", req));
        // "x1" is not a number, so the given default 7 comes back.
        assertEquals(7, RequestUtil.getIntParam("bad", req, 7));
        assertEquals(7L, RequestUtil.getLongParam("missing", req, 7L));
        // With false, a missing parameter gives -1 instead of an exception.
        assertEquals(-1, RequestUtil.getIntParam("missing", req, false));
        assertEquals("d", RequestUtil.getStringParam("missing", req, "d"));
        assertNull(RequestUtil.getStringParam("missing", req));
    }

    @Test
    public void missingOrNonNumberParameterThrows()
    {
        HttpServletRequest req = request("bad", "x1");
        assertThrows(ServletException.class, () -> RequestUtil.getIntParam("missing", req));
        assertThrows(ServletException.class, () -> RequestUtil.getIntParam("bad", req));
        // With true, the long reader throws for both a non-number and a missing value.
        assertThrows(ServletException.class, () -> RequestUtil.getLongParam("bad", req, true));
        assertThrows(ServletException.class, () -> RequestUtil.getLongParam("missing", req, true));
        assertThrows(ServletException.class, () -> RequestUtil.getRequiredString("missing", req));
    }

    @Test
    public void parameterMapsFilterByPrefixAndEmptyValue()
    {
        // "q_b" carries an empty value, which tells apart the maps that keep or drop empty values.
        HttpServletRequest req = request("q_a", "1", "q_b", "", "page", "2");
        assertEquals(3, RequestUtil.getParams(req).size());
        HashMap prefixed = RequestUtil.getParams(req, "q_");
        // Only names starting with "q_" are kept, and the prefix is cut from the keys: "q_a"
        // becomes "a".
        assertEquals(2, prefixed.size());
        assertEquals("1", prefixed.get("a"));
        // The prefix is cut by its length, so "page" with prefix "pa" is stored as "ge".
        assertEquals(Collections.singleton("ge"), RequestUtil.getParams(req, "pa").keySet());
        // getParamsWithoutNull drops "q_b" because its value is empty, leaving 2.
        assertEquals(2, RequestUtil.getParamsWithoutNull(req).size());
        HashMap values = RequestUtil.getParamsValues(req);
        // Values come back as a list of every value the request gives for the name.
        assertEquals(Arrays.asList("1", "x"), values.get("q_a"));
        // "q_b", whose value is empty, gets no entry at all.
        assertNull(values.get("q_b"));
    }

    @Test
    public void cookieCarriesGbkBytesAndIsFoundByName() throws Exception
    {
        HttpServletResponse resp = mock(HttpServletResponse.class);
        RequestUtil.setCookie(resp, "user", "中文", 3600, ".example.com");
        ArgumentCaptor<Cookie> sent = ArgumentCaptor.forClass(Cookie.class);
        verify(resp).addCookie(sent.capture());
        Cookie cookie = sent.getValue();
        // The value is the GBK bytes of the text read as ISO-8859-1 characters.
        assertEquals(new String("中文".getBytes("GBK"), "ISO-8859-1"), cookie.getValue());
        assertEquals(".example.com", cookie.getDomain());
        // Path "/" makes the cookie go with every request to the domain.
        assertEquals("/", cookie.getPath());
        assertEquals(3600, cookie.getMaxAge());

        HttpServletRequest req = mock(HttpServletRequest.class);
        // A mock with no cookies stubbed returns null from getCookies, and getCookie must answer
        // null instead of failing.
        assertNull(RequestUtil.getCookie(req, "user"));
        when(req.getCookies()).thenReturn(new Cookie[] {new Cookie("other", "1"), cookie});
        // The lookup goes past a cookie with another name to the matching one and returns its
        // value.
        assertEquals(cookie.getValue(), RequestUtil.getCookie(req, "user"));
        assertNull(RequestUtil.getCookie(req, "none"));
    }
}
