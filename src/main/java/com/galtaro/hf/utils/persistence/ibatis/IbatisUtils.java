/*
 * Holds a lazily created singleton and builds MyBatis SqlSessionFactory objects from the classpath
 * SqlMapConfig.xml, selecting a named environment when one is given.
 */
package com.galtaro.hf.utils.persistence.ibatis;

import java.io.IOException;
import java.io.Reader;

import org.apache.commons.lang.xwork.StringUtils;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;

/**
 * Ibatis工具类.
 */
public class IbatisUtils {

	private static IbatisUtils ibatisUtils = null;
	/**
	 * Shared by all callers and overwritten by each build, so a failed build returns whatever
	 * factory was built last, or null if none.
	 */
	private static SqlSessionFactory sqlSessionFactory;
	public synchronized static IbatisUtils getInstance(){
		if(ibatisUtils==null){
			ibatisUtils = new IbatisUtils();
		}
		return ibatisUtils;
	}
	

	/**
	 * 根据数据源获取sessionFactory
	 * 
	 * @param datasource 数据源
	 * 
	 */
	public synchronized static SqlSessionFactory getSqlSessionFactory(String datasource) {
		try {
			// A new factory is built on every call; none is reused.
			Reader reader = Resources.getResourceAsReader("SqlMapConfig.xml");
			if (StringUtils.isNotBlank(datasource)) {
				// 获取数据源环境的[第三方的，业务数据源]名称，通过属性environment来对应；
			  sqlSessionFactory = new SqlSessionFactoryBuilder().build(
						reader, datasource.trim());

			}else{
				sqlSessionFactory = new SqlSessionFactoryBuilder().build(reader);
				// 从build(reader)，看出如果没有设置环境，则默认获取default属性值设置的默认数据源；
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sqlSessionFactory;
	}
	
}
