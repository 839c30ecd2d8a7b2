/*
 * Exposes Hutool's JSONUtil static helpers under this project's own class name.
 */
package com.zz.tijian.utils;

import cn.hutool.json.JSONUtil;

public class JsonUtils extends JSONUtil {
}
