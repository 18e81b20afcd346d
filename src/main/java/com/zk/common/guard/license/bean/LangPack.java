package com.zk.common.guard.license.bean;

/**
 * The language pack a licence is issued for.
 */
public enum LangPack {
	/**
	 * Each constant carries its int code. UNFOUND's -1 lies outside both real packs.
	 */
	CHINA(0), OVERSEA(1), UNFOUND(-1);

	private final int lang;

	LangPack(int lang) {
		this.lang = lang;
	}

	public int getLang() {
		return lang;
	}
}
