package com.zk.common.util;

import java.util.Collections;

import org.hibernate.SessionFactory;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.hql.QueryTranslator;
import org.hibernate.hql.ast.ASTQueryTranslatorFactory;

public class ORMUtil {

	/**
	 * Translates an HQL "from ..." clause to SQL with Hibernate's own translator and returns the
	 * SQL from its "from" on.
	 */
	public static String hqlCastSql(String hql) {
		SessionFactoryImplementor factory = (SessionFactoryImplementor) ApplicationContextUtil.getContext()
				.getBean(SessionFactory.class);
		// The HQL itself serves as the query identifier, and no filters are enabled.
		QueryTranslator translator = new ASTQueryTranslatorFactory().createQueryTranslator(hql, hql,
				Collections.EMPTY_MAP, factory);
		translator.compile(Collections.EMPTY_MAP, false);
		String sql = translator.getSQLString();
		// The +1 drops the space before "from". Without " from ", indexOf gives -1 and the whole
		// SQL comes back. The first " from " wins.
		return sql.substring(sql.indexOf(" from ") + 1);
	}
}
