// Stand-in for the maker's framework (not served by any registry): runs native SQL through the injected
// EntityManager (Hibernate) in the caller's transaction, binds :named values (lists with or without parentheses,
// empty lists, nulls as typed strings) and maps each row to the requested class: a scalar from the first column,
// a bean by column label matched case-insensitively or snake_case to camelCase, unmatched columns ignored.
package com.a1.solid.jpa.query;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.sql.Date;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.Parameter;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.Tuple;
import javax.persistence.TupleElement;

import org.hibernate.jpa.TypedParameterValue;
import org.hibernate.query.NativeQuery;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.data.domain.Pageable;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ClassUtils;

@Transactional
public abstract class JpaNativeQuerySupportRepository {

    private static final DefaultConversionService CONVERSION = new DefaultConversionService();

    static {
        CONVERSION.addConverter(BigDecimal.class, String.class, BigDecimal::toPlainString);
        CONVERSION.addConverter(Date.class, LocalDateTime.class, d -> d.toLocalDate().atStartOfDay());
        CONVERSION.addConverter(Date.class, LocalDate.class, Date::toLocalDate);
    }

    @PersistenceContext
    protected EntityManager em;

    protected <T> List<T> queryForList(String sql, Map<String, Object> params, Class<T> type) {
        return query(sql, params, type, null);
    }

    protected <T> T queryForSingle(String sql, Map<String, Object> params, Class<T> type) {
        List<T> list = query(sql, params, type, null);
        return list.isEmpty() ? null : list.get(0);
    }

    protected <T> List<T> queryForPagingList(String sql, Map<String, Object> params, Class<T> type, Pageable pageable) {
        return query(sql, params, type, pageable);
    }

    protected Query createSqlQuery(String sql, Map<String, Object> params) {
        return bind(em.createNativeQuery(sql), params);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(String sql, Map<String, Object> params, Class<T> type, Pageable pageable) {
        Class<?> target = ClassUtils.resolvePrimitiveIfNecessary(type);
        boolean scalar = BeanUtils.isSimpleValueType(target) || target == Object.class;
        Query query = bind(scalar ? em.createNativeQuery(sql) : em.createNativeQuery(sql, Tuple.class), params);
        if (pageable != null && pageable.isPaged()) {
            query.setFirstResult((int) pageable.getOffset());
            query.setMaxResults(pageable.getPageSize());
        }
        Map<String, PropertyDescriptor> properties = scalar ? null : writableProperties(target);
        List<T> result = new ArrayList<>();
        for (Object row : query.getResultList()) {
            if (scalar) {
                Object value = row instanceof Object[] ? ((Object[]) row)[0] : row;
                result.add((T) CONVERSION.convert(value, target));
            } else {
                result.add((T) toBean((Tuple) row, target, properties));
            }
        }
        return result;
    }

    /** The writable properties of a bean class by lower-case name, with and without underscores. */
    private static Map<String, PropertyDescriptor> writableProperties(Class<?> type) {
        Map<String, PropertyDescriptor> properties = new HashMap<>();
        for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(type)) {
            if (pd.getWriteMethod() != null) {
                properties.put(pd.getName().toLowerCase(Locale.ROOT), pd);
                properties.putIfAbsent(pd.getName().replace("_", "").toLowerCase(Locale.ROOT), pd);
            }
        }
        return properties;
    }

    private static Object toBean(Tuple row, Class<?> type, Map<String, PropertyDescriptor> properties) {
        BeanWrapperImpl bean = new BeanWrapperImpl(type);
        bean.setConversionService(CONVERSION);
        for (TupleElement<?> element : row.getElements()) {
            String label = element.getAlias();
            if (label == null) {
                continue;
            }
            PropertyDescriptor pd = properties.get(label.replace("_", "").toLowerCase(Locale.ROOT));
            Object value = row.get(element);
            if (pd != null && (value != null || !pd.getPropertyType().isPrimitive())) {
                bean.setPropertyValue(pd.getName(), value);
            }
        }
        return bean.getWrappedInstance();
    }

    private Query bind(Query query, Map<String, Object> params) {
        if (params == null) {
            return query;
        }
        Set<String> names = query.getParameters().stream().map(Parameter::getName).collect(Collectors.toSet());
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!names.contains(entry.getKey())) {
                continue;
            }
            Object value = entry.getValue();
            if (value == null) {
                query.setParameter(entry.getKey(), new TypedParameterValue(StandardBasicTypes.STRING, null));
            } else if (value instanceof Collection) {
                query.unwrap(NativeQuery.class).setParameterList(entry.getKey(), (Collection<?>) value);
            } else {
                query.setParameter(entry.getKey(), value);
            }
        }
        return query;
    }
}
