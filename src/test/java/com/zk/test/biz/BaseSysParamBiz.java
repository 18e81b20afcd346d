package com.zk.test.biz;

import com.zk.base.entity.BaseSysParam;
import com.zk.common.aop.annotation.RepeatSubmitLimit;
import com.zk.common.bean.PagerBean;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.BaseDao;
import com.zk.test.dao.BaseSysParamDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A module's business bean, as the platform's modules declare one; submit() is guarded against
 * repeated submits, getPage() is a read method that pages by example.
 */
@Service
public class BaseSysParamBiz extends BaseBiz<BaseSysParam, BaseSysParamDao> {

	@Autowired
	private BaseDao baseDao;

	/**
	 * This counter is not synchronized. It counts only the calls that reach the method body.
	 */
	private int submits;

	public PagerBean getPage(BaseSysParam condition, PagerBean pager) {
		return baseDao.findByExample(condition, pager, null, null);
	}

	/**
	 * Calls that the repeat-submit guard stops never reach the body, so getSubmits shows how many
	 * got through.
	 */
	@RepeatSubmitLimit
	public String submit() {
		submits++;
		return "done";
	}

	public int getSubmits() {
		return submits;
	}
}
