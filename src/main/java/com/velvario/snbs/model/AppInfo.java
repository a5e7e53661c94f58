/*
 * Pairs a package name with a label, both set only by the constructor.
 */
package com.velvario.snbs.model;

public class AppInfo {
    String pkgName;
    String appLabel;

    public AppInfo(String pkgName, String appLabel){
        this.pkgName = pkgName;
        this.appLabel = appLabel;
    }
}
