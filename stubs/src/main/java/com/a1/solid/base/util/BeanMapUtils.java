// Stand-in for the maker's framework (not served by any registry): copies beans into maps of their properties, in order.
package com.a1.solid.base.util;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapperImpl;

public final class BeanMapUtils {

    private BeanMapUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> mapListTo(List<?> source, Class<T> targetType) {
        List<T> result = new ArrayList<>(source.size());
        for (Object bean : source) {
            Map<String, Object> target = (Map<String, Object>) BeanUtils.instantiateClass(targetType);
            BeanWrapperImpl wrapper = new BeanWrapperImpl(bean);
            for (PropertyDescriptor pd : wrapper.getPropertyDescriptors()) {
                if (!"class".equals(pd.getName()) && pd.getReadMethod() != null) {
                    target.put(pd.getName(), wrapper.getPropertyValue(pd.getName()));
                }
            }
            result.add((T) target);
        }
        return result;
    }
}
