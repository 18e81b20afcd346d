package com.zk.common.aop.intercept;

import com.opensymphony.xwork2.ActionContext;
import com.zk.common.aop.annotation.RepeatSubmitLimit;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.Redis;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * 限制重复提交 拦截
 *
 */
public class RepeatSubmitInterceptor {
	 /**
	  * Shared Redis instance; the "un" request parameter is used directly as the key.
	  */
	 private Redis redis=Redis.getInstance();
	/**
	 * 环绕执行目标方法，带有RepeatSubmitLimit注解时检查重复提交
	 * @param joinPoint
	 * @return
	 * @throws Throwable 
	 */
	public Object doAfter(ProceedingJoinPoint joinPoint) throws Throwable {
		// Any InvocationTargetException is rethrown as ZKBusinessException carrying the target's
		// message; all other throwables pass through unchanged.
		try{
		// Only methods declared on the target's own class are scanned, so an annotation on an
		// inherited method is not found.
		Class targetClass=joinPoint.getTarget().getClass();
		Method[] methods=targetClass.getDeclaredMethods();
		HttpServletRequest request = (HttpServletRequest) ActionContext
                .getContext().get("com.opensymphony.xwork2.dispatcher.HttpServletRequest");
		// Matching is by name only, so every overload with this name is checked; if two overloads
		// are annotated, the check can run twice in one call.
		String methodName=joinPoint.getSignature().getName();
		for (Method method : methods) {
			if (method.getName().equals(methodName)) {
                RepeatSubmitLimit annotation = method.getAnnotation(RepeatSubmitLimit.class);
                if (annotation!=null) {
                	boolean repeatSubmitLimit=annotation.value();
                	if (repeatSubmitLimit) {
                		// With no "un" parameter the key is null and what Redis does with it
                		// depends on the client.
                		String un=request.getParameter("un");
                		// A second submit with the same token within 20 minutes skips the target
                		// and returns null; it also deletes the key, so a third submit proceeds
                		// again. The token key is set, only when absent, to expire after 20*60 =
                		// 1200 seconds.
                		if (!redis.setIfAbsent(un, un, 20*60)) {
                			redis.del(un);
                			return null;
                		}
					}
				}
            }
		}
		//执行方法
		return joinPoint.proceed();
		}catch (Throwable e) {
			if (e instanceof InvocationTargetException) {
				InvocationTargetException targetException=(InvocationTargetException) e;
				throw new ZKBusinessException(targetException.getTargetException().getMessage());
			}
			throw e;
		}
	}


}
