// Stand-in for the Aliyun APM (telescope) SDK: converts a page object to the name reported for it.
package com.ali.telescope.base.plugin;

public interface INameConverter {
    String convert(Object page);
}
