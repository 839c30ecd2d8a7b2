/*
 * Rejects an object when any of its fields is null or a blank string, and reports every offending
 * field name in one CommonException.
 */
package com.zz.tijian.utils;

import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import com.zz.tijian.expections.CommonException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ValidationUtils {

    public static void validate(Object obj) throws IllegalArgumentException {
        List<String> emptyFields = new ArrayList<>();
        Field[] fields = ReflectUtil.getFields(obj.getClass());
        for (Field field : fields) {
            field.setAccessible(true);
            Object value = ReflectUtil.getFieldValue(obj, field);
            // Only null values and whitespace-only strings count as empty, so zero numbers, empty
            // collections and primitives always pass.
            if (value == null || (value instanceof String && StrUtil.isBlank((String) value))) {
                emptyFields.add(field.getName());
            }
        }
        // Names are gathered first so one exception lists every empty field, not just the first.
        if (!emptyFields.isEmpty()) {
            throw new CommonException("以下字段为空: " + String.join(", ", emptyFields));
        }
    }

    public static void main(String[] args) {
        class TestEntity {
            private String field1;
            private Integer field2;
            private String field3;

            public TestEntity(String field1, Integer field2, String field3) {
                this.field1 = field1;
                this.field2 = field2;
                this.field3 = field3;
            }
        }

        // field2 is null and field3 is blank, so validation reports both and accepts field1.
        TestEntity entity = new TestEntity("test", null, " ");
        try {
            ValidationUtils.validate(entity);
        } catch (IllegalArgumentException e) {
            System.out.println(e.getMessage());
        }
    }
}
