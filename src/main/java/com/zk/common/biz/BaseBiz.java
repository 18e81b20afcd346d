/*
 * Passes each call straight to the IBaseDao given through setBaseDao, which must be called before
 * any other method. Exceptions pass through unchanged.
 */
package com.zk.common.biz;

import com.zk.common.dao.IBaseDao;

import java.util.List;

/**
 * The legacy business layer (bean "baseBiz") over the legacy IBaseDao.
 */
@Deprecated
public class BaseBiz {

	private IBaseDao baseDao;

	public void setBaseDao(IBaseDao baseDao) {
		this.baseDao = baseDao;
	}

	public List<?> getByExampleAll(Object exampleEntity) throws Exception {
		return baseDao.getByExampleAll(exampleEntity);
	}

	public void update(Object entity) throws Exception {
		baseDao.update(entity);
	}

	public int save(Object entity) throws Exception {
		return baseDao.save(entity);
	}
}
