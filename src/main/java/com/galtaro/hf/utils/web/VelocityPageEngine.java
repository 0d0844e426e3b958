/*
 * Renders pagination markup by merging a Velocity template with this page, a link back to the
 * current request, a flag telling whether that link has a query string, and the context path.
 * Request data is captured at construction; the Velocity engine is static, created lazily from a
 * default loader path unless createVelocityEngine was called first, and shared by all instances.
 */
package com.galtaro.hf.utils.web;

import java.io.File;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.util.StringUtils;

/**
 * Velocity分页处理引擎.
 * 
 * 通过Map形式注入velocity，key为page.
 * 
 */
public class VelocityPageEngine extends PageEngine {
	private static final long serialVersionUID = 2879129134858530882L;
	
	protected final static Logger log = Logger.getLogger(VelocityPageEngine.class);
	
	private String templateName, requestURL,contextPath;
	
	private Map params;
	
	private static VelocityEngine engine;
	
	protected VelocityPageEngine(){}
	
	/**
	 * 初始化 VelocityPageEngine .
	 */
	public VelocityPageEngine(String templateName,Integer pageSize,
			Integer pageIndex, HttpServletRequest request,boolean countTotalPage) {
		super(pageSize, pageIndex, countTotalPage);
		this.templateName=templateName;
		this.params=request.getParameterMap();
		// Read from a request attribute; if it is missing, toString logs an error and returns
		// null.
		this.requestURL=(String)request.getAttribute(Constants.REQUEST_URL);
		this.contextPath=request.getContextPath();
	}
	
	@Override
	public String toString() {
			try {
			  Map context = new HashMap();
			  context.put(Constants.PAGE_NAME, this);// 对象放入页面
			  
			  StringBuilder url = new StringBuilder(requestURL);
			  String key = null;
			  String[] values = null;
			  if(!params.isEmpty()){
				  url.append("?");
				  for(Iterator keyIter= params.keySet().iterator();keyIter.hasNext();){
					  key = (String) keyIter.next();
					  values = (String[])params.get(key);
					  // The page index parameter is left out of the link, while every value of a
					  // repeated parameter is kept.
					  if(key.equals(Constants.PAGE_INDEX))continue;
					  for(int i = 0;i<values.length;i++){
						  url.append(URLEncoder.encode(key, "UTF-8"));
						  url.append("=");
						  try {
							  url.append(URLEncoder.encode(values[i], "UTF-8"));
						  } catch (UnsupportedEncodingException e) {
							log.warn(e);
						  }
						  url.append("&");
					  }
				  }
				  // Removes the trailing ampersand, or the lone question mark when the page index
				  // was the only parameter; e.g. /list with q=a b and pageIndex=2 yields
				  // /list?q=a+b.
				  url.deleteCharAt(url.length()-1);
			  }
			  context.put("url", url.toString()); // url放入页面
			  
			  // The flag follows the final url, so a link whose lone question mark was removed
			  // gets false.
			  if(url.lastIndexOf("?")==-1){
				context.put("hasPara", false);
			  }else{
				context.put("hasPara", true);
			  }
			  
			  context.put("contextPath", contextPath); // context放入页面
			  return parse(templateName, context);
			} catch (Exception e) {
				log.error("渲染VelocityPageEngine发生错误！", e);
				return null;
			}
	}
	
	/**
	 * Loads the template in the configured encoding and merges it into a string.
	 */
	private String parse(String templateName,Map context) throws Exception {
		Template t = getVelocityEngine().getTemplate(templateName,Constants.ENCODING);
		VelocityContext velocityContext = new VelocityContext(context);
		StringWriter writer = new StringWriter();
		t.merge(velocityContext, writer);
		return writer.toString();
	}	
	
	private VelocityEngine getVelocityEngine(){
		if(engine==null){
			createVelocityEngine(Constants.DEFAULT_PAGE_RESOURCE_LOADER_PATH);
		}
		return engine;
		
	}
	
    /**
     * Create a VelocityEngine for the given Spring ResourceLoader path.
     * @param resourceLoaderPath the path to the velocity resources
     * @see #getVelocityEngine
     */
    public static void createVelocityEngine(String resourceLoaderPath) {
		engine = new VelocityEngine();
		StringBuffer resolvedPath = new StringBuffer();
		String[] paths = StringUtils.commaDelimitedListToStringArray(resourceLoaderPath);
		try {
			for (int i = 0; i < paths.length; i++) {
				String path = paths[i];
				// Each comma-separated entry is resolved with Spring's default loader, and must
				// map to a real file.
				Resource resource = new DefaultResourceLoader().getResource(path);
				File file = resource.getFile();
				resolvedPath.append(file.getAbsolutePath());
				if (i < paths.length - 1) {
					resolvedPath.append(',');
				}
			}
		}
		catch (Exception e) {
			// On failure resolution stops; entries resolved earlier stay in the path and the rest
			// are dropped.
			log.debug("Cannot resolve resource loader path [" + resourceLoaderPath + "] to [java.io.File]: using SpringResourceLoader", e);
		}

		
		engine.setProperty("resource.loader", "file");
		// Templates are loaded from the file system and cached after first load.
		engine.setProperty("file.resource.loader.cache","true");
		engine.setProperty("file.resource.loader.path",resolvedPath.toString());

	}

}
