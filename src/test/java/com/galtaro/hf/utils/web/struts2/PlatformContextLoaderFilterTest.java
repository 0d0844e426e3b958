/*
 * Drives PlatformContextLoaderFilter through Struts with mock servlet objects. The single filter
 * is initialised once with GBK encoding and a Velocity template path. Each test sends a GET to an
 * action under the /shop context, and TestAction writes its results to the response so the
 * assertions can read them back as text. All tests share this filter, so init runs before any of
 * them and destroy after all.
 */
package com.galtaro.hf.utils.web.struts2;

import static org.junit.Assert.assertEquals;

import com.galtaro.hf.utils.web.PageEngine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import javax.servlet.http.Cookie;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

/**
 * 通过Struts运行PlatformContextLoaderFilter、BaseAction与Velocity分页条的测试.
 */
public class PlatformContextLoaderFilterTest {
	private static MockServletContext servletContext = new MockServletContext();
	private static PlatformContextLoaderFilter filter = new PlatformContextLoaderFilter();

	@BeforeClass
	public static void startFilter() throws Exception {
		MockFilterConfig config = new MockFilterConfig(servletContext);
		// This becomes the request character encoding and the charset of JSON responses.
		config.addInitParameter("encode", "GBK");
		// Velocity templates such as pager.vm are found under vm on the classpath.
		config.addInitParameter("pageResourceLoaderPath", "classpath:vm");
		filter.init(config);
	}

	@AfterClass
	public static void stopFilter() {
		filter.destroy();
	}

	@Test
	public void pagerBar() throws Exception {
		MockHttpServletRequest request = request("pager");
		request.addParameter("pageSize", "10");
		request.addParameter("pageIndex", "2");
		request.addParameter("q", "a b");
		request.addParameter("a&b", "x");
		// 45 records in pages of 10 make 5 pages. The link keeps every parameter except pageIndex,
		// URL-encoded, so a space becomes + and & becomes %26.
		assertEquals("2/5 next=true previous=true url=/shop/pager.action?pageSize=10&q=a+b&a%26b=x hasPara=true context=/shop\n",
				run(request).getContentAsString());
		// The action URL without the query is also stored in the request_url attribute.
		assertEquals("/shop/pager.action", request.getAttribute("request_url"));
		assertEquals("GBK", request.getCharacterEncoding());
	}

	@Test
	public void pageSizeRules() throws Exception {
		// With no parameters, page size is 20 and index is 1; a size of 80 is capped at 50, and a
		// blank index falls back to 1.
		assertEquals("20,1", run(request("sizes")).getContentAsString());
		MockHttpServletRequest request = request("sizes");
		request.addParameter("pageSize", "80");
		request.addParameter("pageIndex", " ");
		assertEquals("50,1", run(request).getContentAsString());
	}

	@Test
	public void parametersAndResponses() throws Exception {
		MockHttpServletRequest request = request("params");
		request.addParameter("name", " bob ");
		request.addParameter("n", "7");
		request.addParameter("l", "12345678901");
		request.addParameter("d", "2026-12-11");
		request.addParameter("t", "2026-12-11 08:30:00");
		request.addParameter("v", "x", "y");
		long day = new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-11").getTime();
		// f trims the value and i and getLongParameter parse numbers. Dates parse in the default
		// time zone, so 08:30 is 30600000 ms after midnight. A missing date is null, getParameters
		// returns every value, and getConfigParam reads "greeting".
		assertEquals("bob|7|12345678901|" + day + "|" + (day + 30600000L) + "|null|[x, y]|hello",
				run(request).getContentAsString());

		MockHttpServletResponse json = run(request("json"));
		// responseJSON uses the filter's charset, and responseXml adds three no-cache headers with
		// Expires set to 0.
		assertEquals("text/javascript;charset=GBK", json.getContentType());
		assertEquals("{}\n", json.getContentAsString());
		MockHttpServletResponse xml = run(request("xml"));
		assertEquals("application/xml", xml.getContentType());
		assertEquals("No-cache", xml.getHeader("Pragma"));
		assertEquals("no-cache", xml.getHeader("Cache-Control"));
		assertEquals(0L, xml.getDateHeader("Expires"));
	}

	@Test
	public void cookies() throws Exception {
		MockHttpServletRequest request = request("cookies");
		request.setCookies(new Cookie("user", ""), new Cookie("user", "bob"));
		MockHttpServletResponse response = run(request);
		// Max age 0 passed to setCookie still gives 604800 seconds. getCookie picked the non-empty
		// user cookie, and deleteCookie sends it back with max age 0.
		assertEquals(604800, response.getCookie("sid").getMaxAge());
		assertEquals("bob", response.getCookie("user").getValue());
		assertEquals(0, response.getCookie("user").getMaxAge());
	}

	private static MockHttpServletRequest request(String action) {
		// The mock does not derive the context and servlet paths from the URI, so both are set
		// here.
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/shop/" + action + ".action");
		request.setContextPath("/shop");
		request.setServletPath("/" + action + ".action");
		return request;
	}

	private static MockHttpServletResponse run(MockHttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The response holds everything the action wrote once doFilter returns.
		filter.doFilter(request, response, new MockFilterChain());
		return response;
	}

	/** 测试Action. */
	public static class TestAction extends BaseAction {
		private static final long serialVersionUID = 1L;

		public String pager() {
			// With a template name, toString gives the pager bar rendered from pager.vm.
			PageEngine page = createPageEngine("pager.vm");
			page.setTotalRecordCount(45);
			write(page.toString());
			// NONE means Struts renders no result, so the body is only what write produced.
			return NONE;
		}

		public String sizes() {
			PageEngine page = createPageEngine();
			write(page.getPageSize() + "," + page.getPageIndex());
			return NONE;
		}

		public String params() throws ParseException {
			write(f("name") + "|" + i("n") + "|" + getLongParameter("l") + "|" + getDateParameter("d", false).getTime()
					+ "|" + getDateTimeParameter("t", false).getTime() + "|" + getDateParameter("none", false) + "|"
					+ Arrays.toString(getParameters("v")) + "|" + getConfigParam("greeting"));
			return NONE;
		}

		public String json() {
			responseJSON("{}");
			return NONE;
		}

		public String xml() {
			responseXml("<a/>");
			return NONE;
		}

		public String cookies() {
			setCookie("sid", "abc", "/", 0);
			deleteCookie(getCookie("user"), "/");
			return NONE;
		}
	}
}
