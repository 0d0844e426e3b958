/*
 * Fetches a named bean from a Spring XML file found on the classpath.
 */
package com.galtaro.hf.utils.spring;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 *	spring 框架的工具类
 *
 */
public class SpringUtil {
	/**
	 * 从spring的Bean中获取实例对象
	 * @param xmlName
	 * @param className
	 * @return
	 */
	public static Object getBeanObject(String xmlName,String className){
		// Each call builds a fresh bean factory from the file, so definitions are reloaded on
		// every call and nothing is shared between calls.
		Resource resource = new ClassPathResource(xmlName);
		BeanFactory beanFactory = new XmlBeanFactory(resource);
		// The className argument is looked up as a bean name or alias, not as a Java class name.
		return beanFactory.getBean(className);
	}
}
