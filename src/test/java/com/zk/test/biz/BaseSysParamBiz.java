package com.zk.test.biz;

import com.zk.base.entity.BaseSysParam;
import com.zk.common.aop.annotation.RepeatSubmitLimit;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.test.dao.BaseSysParamDao;

import org.springframework.stereotype.Service;

/**
 * A module's business bean, as the platform's modules declare one; submit() is guarded against
 * repeated submits.
 */
@Service
public class BaseSysParamBiz extends BaseBiz<BaseSysParam, BaseSysParamDao> {

	private int submits;

	@RepeatSubmitLimit
	public String submit() {
		submits++;
		return "done";
	}

	public int getSubmits() {
		return submits;
	}
}
