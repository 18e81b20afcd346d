/*
 * Looks resources up through Spring's pattern resolver; the "classpath*:" prefix searches every
 * class-path root, not only the first one with a match.
 */
package com.zk.common.util;

import java.io.IOException;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

public class ResourceUtil {

	/**
	 * Every class-path resource matching the pattern, e.g. "conf/sql-*.xml".
	 */
	public static Resource[] loadResources(String pattern) {
		try {
			return new PathMatchingResourcePatternResolver().getResources("classpath*:" + pattern);
		} catch (IOException e) {
			// An I/O failure comes back unchecked.
			throw new RuntimeException(e);
		}
	}
}
