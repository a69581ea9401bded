/*
 * Holds the version string referenced through DataSourceSettingTypeImpl.version.
 */
package com.seldatix.disaManager.common.setting.datasource.impl;

public class JAXBVersion {

    public final static String version = "1.0.3";
}
