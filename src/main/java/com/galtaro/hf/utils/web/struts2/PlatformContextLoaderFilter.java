/*
 * Extends the Struts prepare-and-execute filter so that, before Struts starts, filter init
 * parameters can replace the shared encoding and set the Velocity template path. postInit then
 * passes that encoding to the dispatcher. Each request has its URI stored as an attribute and its
 * character encoding set before Struts handles it.
 */
package com.galtaro.hf.utils.web.struts2;

import com.galtaro.hf.utils.web.Constants;
import com.galtaro.hf.utils.web.VelocityPageEngine;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.dispatcher.Dispatcher;
import org.apache.struts2.dispatcher.ng.filter.StrutsPrepareAndExecuteFilter;

/**
 * 平台上下文加载器过滤器<br/>
 * 通过初始化页面加载引擎设置页面资源加载路径<br/>
 */
public class PlatformContextLoaderFilter extends
		StrutsPrepareAndExecuteFilter {

	protected static final String ENCODE = "encode";
	protected static final String PAGE_RESOURCE_LOADER_PATH = "pageResourceLoaderPath";

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.struts2.dispatcher.ng.filter.StrutsPrepareAndExecuteFilter#
	 * init(javax.servlet.FilterConfig)
	 */
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		// _init must run first so that the replaced encoding is already in place when super.init
		// calls postInit.
		_init(filterConfig);
		super.init(filterConfig);
	}

	/**
	 * 将编码交给Struts，否则Struts会以自身的默认编码覆盖请求编码.
	 */
	@Override
	protected void postInit(Dispatcher dispatcher, FilterConfig filterConfig) {
		dispatcher.setDefaultEncoding(Constants.ENCODING);
	}

	/**
	 * @param filterConfig
	 */
	private void _init(FilterConfig filterConfig) {
		String encoding = filterConfig.getInitParameter(ENCODE);
		if (encoding != null) {
			// The field is static, so the new value applies to all later requests and responses.
			Constants.ENCODING = encoding;
		}
		String pageResourceLoaderPath = filterConfig
				.getInitParameter(PAGE_RESOURCE_LOADER_PATH);
		if (pageResourceLoaderPath != null) {
			// Runs only when the parameter is present; otherwise this filter creates no Velocity
			// engine.
			VelocityPageEngine.createVelocityEngine(pageResourceLoaderPath);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.struts2.dispatcher.ng.filter.StrutsPrepareAndExecuteFilter#
	 * doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse,
	 * javax.servlet.FilterChain)
	 */
	@Override
	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		request.setAttribute(Constants.REQUEST_URL, request.getRequestURI());
		// Set before Struts reads any parameter, because the encoding has no effect once the
		// request body has been parsed.
		request.setCharacterEncoding(Constants.ENCODING);
		super.doFilter(request, res, chain);
	}

}
