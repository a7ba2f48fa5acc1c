package com.ixlara.pos;

/**
 * 进行自动配置
 */

public final class BuildConfig {
    public static final boolean isDebug = false;// 是否调试模式
    public static final String PACKAGE_NAME = "com.ixlara.pos";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";// 应用类型(android下常指打包渠道类型)
    public static final int VERSION_CODE = 20400;// 版本号
    public static final String VERSION_NAME = "2.4.0";// 版本名称

}
