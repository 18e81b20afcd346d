/*
 * Maps each system code read from SystemXMLInit to its localized "${code_module}" label, built
 * once when the class loads. getModuleName strips the current install-language prefix from its
 * argument and looks up what remains.
 */
package com.zk.common.guard.license.bean;

import com.google.common.collect.ImmutableMap;
import com.zk.common.init.SystemXMLInit;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;

import java.util.List;

public final class ModuleName {
    private static final ImmutableMap<String, String> immutalbeModuleNameMap;

    static {
        ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
        List<SystemXMLInit.SystemBean> listSystemBean = SystemXMLInit.getSystemList();
        for (SystemXMLInit.SystemBean systemBean : listSystemBean) {
            // Labels are resolved only once, at class load. Duplicate codes make the Guava builder
            // throw when build() is called.
            builder.put(systemBean.getCode(), PageUtil.i18n("${" + systemBean.getCode() + "_module}"));
        }
        immutalbeModuleNameMap = builder.build();
    }

    /**
     * 获取系统模块名称
     *
     * @param lanAndSys 带当前安装语言前缀的系统代码
     * @return 模块名称
     */
    public static String getModuleName(String lanAndSys) {
        String currentLanguage = EnvironmentUtil.getInstallLanguage();
        // replace removes every occurrence of the prefix, so "zh_CN_base" becomes "base" under
        // zh_CN. An unknown code returns null.
        lanAndSys = lanAndSys.replace(currentLanguage + "_", "");
        return immutalbeModuleNameMap.get(lanAndSys);
    }

    public static void main(String[] args) {
        String moduleName = getModuleName("zh_CN_base");
        System.out.println(moduleName);
    }
}
