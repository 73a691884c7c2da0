package com.fenmebex.kangxulaile.map.baidu;

/** Only a field type in FirstActivity. */
public class BaiduMapManager {
}
