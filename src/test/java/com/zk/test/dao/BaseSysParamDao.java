package com.zk.test.dao;

import com.zk.base.entity.BaseSysParam;
import com.zk.common.dao.generic.HibernateGenericDao;

import org.springframework.stereotype.Repository;

/**
 * A module's DAO, as the platform's modules declare one.
 */
@Repository
public class BaseSysParamDao extends HibernateGenericDao<BaseSysParam> {
}
