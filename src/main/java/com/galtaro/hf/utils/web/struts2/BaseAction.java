package com.galtaro.hf.utils.web.struts2;

import com.galtaro.hf.utils.web.Constants;
import com.galtaro.hf.utils.web.PageEngine;
import com.galtaro.hf.utils.web.VelocityPageEngine;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

/**
 * Action的基类
 */
public class BaseAction extends ActionSupport {
	private static final long serialVersionUID = -3414974220756659164L;
	/**
	 * The logger is named after the runtime subclass. It is transient because ActionSupport is
	 * Serializable.
	 */
	protected final transient Logger log = Logger.getLogger(getClass());
	private boolean countPage = true;

	/**
	 * 获取参数，去掉前后空字符
	 * 
	 * @param para
	 * @return
	 */
	public String f(String para) {
		return f(para, "");
	}

	/**
	 * 获取参数，去掉前后空字符
	 * 
	 * @param para
	 * @return
	 */
	public int i(String para) {
		// Parses with an empty default, so a missing or blank parameter throws
		// NumberFormatException. getIntegerParameter returns null instead.
		return Integer.parseInt(f(para, ""));
	}

	/**
	 * 获取参数，去掉前后空字符
	 * 
	 * @param para
	 * @return
	 */
	public String f(String para, String df) {
		// Only an absent parameter yields the default. A whitespace-only value trims to "" rather
		// than falling back to df.
		return getRequest().getParameter(para) == null ? df : getRequest()
				.getParameter(para).trim();
	}

	public void PrintURI() {
		String url = getRequest().getRequestURI();
		if (getRequest().getQueryString() != null) {
			url += "?" + getRequest().getQueryString();
		}
	}

	/**
	 * @return HttpServletRequest 返回类型
	 */
	protected HttpServletRequest getRequest() {
		return ServletActionContext.getRequest();
	}

	/**
	 * @return HttpServletResponse 返回类型
	 */
	protected HttpServletResponse getResponse() {
		return ServletActionContext.getResponse();
	}

	/**
	 * @return HttpSession 返回类型
	 */
	protected HttpSession getHttpSession() {
		// getSession() creates a session when none exists yet.
		return getRequest().getSession();
	}

	/**
	 * @return ActionContext 返回类型
	 */
	protected ActionContext getActionContext() {
		return ServletActionContext.getActionContext(ServletActionContext
				.getRequest());
	}

	/**
	 * @param key
	 * @return String 返回类型
	 */
	public String getConfigParam(String key) {
		// Reads a param of the current action mapping. Valid only while an action invocation is
		// running; returns null when the key is not configured.
		return ActionContext.getContext().getActionInvocation()
				.getProxy().getConfig().getParams().get(key);
	}

	/**
	 * @param key
	 * @param value
	 *            void 返回类型
	 */
	public void setRequestAttribute(String key, Object value) {
		this.getRequest().setAttribute(key, value);
	}

	/**
	 * @param key
	 * @return Object 返回类型
	 */
	public Object getRequestAttribute(String key) {
		return this.getRequest().getAttribute(key);
	}

	/**
	 * @param paramName
	 * @return String 返回类型
	 */
	public String getParameter(String paramName) {
		return this.getRequest().getParameter(paramName);
	}

	/**
	 * @param paramName
	 * @return String[] 返回类型
	 */
	public String[] getParameters(String paramName) {
		return this.getRequest().getParameterValues(paramName);
	}

	/**
	 * @param name
	 * @param value
	 *            void 返回类型
	 */
	public void setSessionAttribute(String name, Object value) {
		this.getHttpSession().setAttribute(name, value);
	}

	/**
	 * @param name
	 * @return Object 返回类型
	 */
	public Object getSessionAttribute(String name) {
		return this.getHttpSession().getAttribute(name);
	}

	/**
	 * Method for setting cookies
	 * 
	 * @param name
	 *            - Name of cookie
	 * @param value
	 *            - Value of cookie
	 * @param path
	 *            - Path to store cookie
	 * @param expiry
	 *            - How many seconds to keep cookie
	 * @see HttpServletResponse#addCookie
	 */
	public void setCookie(final String name, final String value,
			final String path, final int expiry) {
		log.debug("Setting cookie '" + name + "' on path '" + path + "'");
		Cookie cookie = new Cookie(name, value);
		cookie.setSecure(false);
		cookie.setPath(path);

		if (expiry > 0) {
			cookie.setMaxAge(expiry);
		} else {
			// A zero or negative expiry never gives a session or deleting cookie here. It always
			// persists for 604800 seconds; use deleteCookie to remove one.
			cookie.setMaxAge(604800); // 7 days
		}
		this.getResponse().addCookie(cookie);
	}

	/**
	 * Method for retrieving an application cookie
	 * 
	 * @param name
	 *            The name of the cookie to find
	 * @return Cookie - the cookie
	 */
	public Cookie getCookie(final String name) {
		HttpServletRequest request = this.getRequest();
		Cookie[] cookies = request.getCookies();
		Cookie returnCookie = null;

		if (cookies == null) {
			return returnCookie;
		}

		for (int i = 0; i < cookies.length; i++) {
			Cookie thisCookie = cookies[i];

			// The first cookie with this name and a non-empty value wins. Empty-valued duplicates
			// are skipped, so a blanked cookie reads as absent.
			if (thisCookie.getName().equals(name)
					&& !"".equals(thisCookie.getValue())) {
				returnCookie = thisCookie;

				break;
			}
		}

		return returnCookie;
	}

	public void deleteCookie(Cookie cookie, String path) {
		HttpServletResponse response = this.getResponse();
		if (cookie != null) {
			cookie.setMaxAge(0);
			// The path must match the one used when setting, otherwise the browser keeps the
			// original cookie.
			cookie.setPath(path);
			response.addCookie(cookie);
		}
	}

	/**
	 * @return the countPage
	 */
	public boolean isCountPage() {
		return countPage;
	}

	/**
	 * @param countPage
	 *            the countPage to set
	 */
	public void setCountPage(boolean countPage) {
		this.countPage = countPage;
	}

	/**
	 * 
	 * 建立分页引擎
	 * 
	 * @return PageEngine 返回类型
	 */
	public PageEngine createPageEngine() {
		Integer pageSize = this.getIntegerParameter(Constants.PAGE_SIZE);
		Integer pageIndex = this.getIntegerParameter(Constants.PAGE_INDEX);
		// Only the upper bound is enforced. Zero or negative sizes pass through, and a non-numeric
		// value throws NumberFormatException.
		if (pageSize == null) {
			pageSize = Constants.DEFAULT_PAGE_SIZE;
		} else if (pageSize > Constants.MAX_PAGE_SIZE) {
			pageSize = Constants.MAX_PAGE_SIZE;
		}
		// A missing index means the first page, so indexes are 1-based.
		PageEngine page = new PageEngine(pageSize, pageIndex == null ? 1
				: pageIndex, countPage);
		// Exposed to the view under PAGE_NAME. A second call on the same request replaces it.
		this.getRequest().setAttribute(Constants.PAGE_NAME, page);
		return page;

	}

	/**
	 * 
	 * 建立分页引擎
	 * 
	 * @return PageEngine 返回类型
	 */
	public PageEngine createPageEngine(String templateName) {
		Integer pageSize = this.getIntegerParameter(Constants.PAGE_SIZE);
		Integer pageIndex = this.getIntegerParameter(Constants.PAGE_INDEX);
		if (pageSize == null) {
			pageSize = Constants.DEFAULT_PAGE_SIZE;
		} else if (pageSize > Constants.MAX_PAGE_SIZE) {
			pageSize = Constants.MAX_PAGE_SIZE;
		}
		// Its template engine is built by PlatformContextLoaderFilter only when
		// pageResourceLoaderPath is configured.
		PageEngine page = new VelocityPageEngine(templateName, pageSize,
				pageIndex == null ? 1 : pageIndex, this.getRequest(),
				countPage);
		this.getRequest().setAttribute(Constants.PAGE_NAME, page);
		return page;

	}

	/**
	 * 
	 * 获取字符转化为数字
	 * 
	 * @param paramName
	 * @return Integer 返回类型
	 */
	public Integer getIntegerParameter(String paramName) {
		String str = getRequest().getParameter(paramName);
		if (str == null || "".equals(str.trim())) {
			return null;
		}
		return Integer.parseInt(str.trim());
	}

	/**
	 * 
	 * 获取字符转化为数字
	 * 
	 * @param paramName
	 * @return Long 返回类型
	 */
	public Long getLongParameter(String paramName) {
		String str = getParameter(paramName);
		if (str == null || "".equals(str.trim())) {
			return null;
		}
		return Long.valueOf(str.trim());
	}

	protected static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	protected static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * 
	 * 获取字符转化为日期
	 * 
	 * @param paramName
	 * @param now
	 *            取当前日期
	 * @return Date 返回类型
	 */
	public Date getDateParameter(String paramName, boolean now)
			throws ParseException {
		String str = this.getRequest().getParameter(paramName);
		// Only a missing or exactly empty value counts as absent. Unlike the numeric getters there
		// is no trim, so " 2020-01-01" goes to the parser as is.
		if (str == null || "".equals(str)) {
			return now ? new Date() : null;
		}
		// SimpleDateFormat keeps mutable parse state, and this instance is static, so every action
		// and request thread shares it. Locking on it keeps each parse whole.
		synchronized (dateFormat) {
			return dateFormat.parse(str);
		}
	}

	/**
	 * 
	 * 获取字符转化为日期
	 * 
	 * @param paramName
	 * @param now
	 *            取当前日期
	 * @return Date 返回类型
	 */
	public Date getDateTimeParameter(String paramName, boolean now)
			throws ParseException {
		String str = this.getRequest().getParameter(paramName);
		if (str == null || "".equals(str)) {
			return now ? new Date() : null;
		}
		synchronized (dateTimeFormat) {
			return dateTimeFormat.parse(str);
		}
	}

	/**
	 * 
	 * 响应json 格式
	 * 
	 * @param json
	 */
	public void responseJSON(String json) {
		HttpServletResponse response = this.getResponse();
		// Constants.ENCODING may have been replaced from the filter's encode init parameter.
		response.setContentType("text/javascript;charset="
				+ Constants.ENCODING);
		try {
			PrintWriter w = response.getWriter();
			w.println(json);
			w.flush();
		} catch (IOException e) {
			log.error("Write json [" + json + "] error!", e);
		}
	}

	/**
	 * 
	 * 响应xml 格式
	 * 
	 * @param xml
	 */
	public void responseXml(String xml) {
		HttpServletResponse response = this.getResponse();
		response.setContentType("application/xml");
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0L);
		try {
			PrintWriter w = response.getWriter();
			w.println(xml);
			w.flush();
		} catch (IOException e) {
			log.error("Write xml [" + xml + "] error!", e);
		}
	}

	/**
	 * @param msg
	 */
	public void write(String msg) {
		PrintWriter write = null;
		try {
			write = getResponse().getWriter();
		} catch (IOException e) {
			log.error("Write [" + msg + "] error!", e);
		}
		write.write(msg);
		write.flush();
	}
}
