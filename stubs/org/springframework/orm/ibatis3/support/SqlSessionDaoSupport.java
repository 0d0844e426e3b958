/*
 * Stand-in for Spring's iBATIS 3 support class, which was never published.
 * mybatis-spring's SqlSessionDaoSupport does the work: setSqlSessionFactory(...) and getSqlSessionTemplate().
 */
package org.springframework.orm.ibatis3.support;

/**
 * iBATIS 3 DAO支持类，交由mybatis-spring实现.
 */
public abstract class SqlSessionDaoSupport extends org.mybatis.spring.support.SqlSessionDaoSupport {
}
