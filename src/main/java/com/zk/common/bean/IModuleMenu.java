/*
 * Supplies a multimap from module keys to sets of menu strings.
 */
package com.zk.common.bean;

import com.google.common.collect.HashMultimap;

public interface IModuleMenu {
    /**
     * 模块和所有菜单
     * @return
     */
    HashMultimap<String, String> getModuleMenus();
}
