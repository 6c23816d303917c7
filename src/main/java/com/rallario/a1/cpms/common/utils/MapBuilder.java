package com.rallario.a1.cpms.common.utils;

import com.a1.solid.util.PropertiesBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

/**
 * Map的建造器.<br>
 * <pre>
 * (例)<br>
 * <br>
 * MapBuilder<String, Object> builder = new MapBuilder<String, Object>(HashMap::new);
 * Map<String, Object> map = builder
 *     .nullKeySafePut("id", user.get("id"))
 *     .nullKeySafePut("no", user.get("no"))
 *     .nullKeySafePut("status", user.get("status"))
 *     .nullKeySafePut("userRole", user.get("userRole"))
 *     .nullKeySafePut("userName", user.get("userName"))
 *     .nullKeySafePut("orgName", user.get("orgName"))
 *     .nullKeySafePut("orgId", user.get("orgId"))
 *     .nullKeySafePut("lastName", user.get("lastName"))
 *     .nullKeySafePut("firstName", user.get("firstName"))
 *     .build();
 * <br>
 *  or<br>
 *  Map<String, Object> map = MapBuilder.of("id", user.get("id"))
 *     .nullKeySafePut("no", user.get("no"))
 *     .build();
 * </pre>
 */
public class MapBuilder<K, V> {

    /** 保持构建状态的Map. */
    private Map<K, V> map;

    /** 声明Map之方法的句柄 */
    private final Supplier<Map<K, V>> mapSupplier;

    /**
     * 从InputStream的属性文件构建出{@code Map<String, String>}对象.
     *
     * @param stream
     * @return {@code Map<String, String>}对象
     * @throws IOException
     * @throws NullPointerException if stream is null
     */
    public static Map<String, String> load(@Nonnull InputStream stream) throws IOException {
        return load(stream, k -> k, v -> v);
    }

    /**
     * 从InputStream的属性文件构建出{@code Map<K, V>}对象.
     *
     * @param stream
     * @return {@code Map<K, V>}对象
     * @throws IOException
     * @throws NullPointerException if stream is null
     */
    @Nonnull
    public static <K, V> Map<K, V> load(@Nonnull InputStream stream,
                                        @Nonnull Function<String, K> keyConverter,
                                        @Nonnull Function<String, V> valueConverter) throws IOException {
        return toMap(PropertiesBuilder.load(stream), keyConverter, valueConverter);
    }

    /**
     * 从{@code Properties}对象构建出{@code Map<K, V>}对象.
     *
     * @param prop
     * @return {@code Map<K, V>}对象
     * @throws NullPointerException if prop is null
     */
    @Nonnull
    public static <K, V> Map<K, V> toMap(@Nonnull Properties prop, @Nonnull Function<String, K> keyConverter,
                                         @Nonnull Function<String, V> valueConverter) {
        // The result is always a HashMap, so the properties' order is lost. Keys that convert to
        // the same K keep only one of their values.
        Map<K, V> map = new HashMap<>();
        for (Map.Entry<Object, Object> e : prop.entrySet()) {
            // Every key and value must be a String, or the cast throws ClassCastException.
            map.put(keyConverter.apply((String) e.getKey()), valueConverter.apply((String) e.getValue()));
        }
        return map;
    }

    /**
     * 构造方法. 插入顺序为HashMap
     */
    public MapBuilder() {
        // HashMap keeps no insertion order; pass LinkedHashMap::new to keep it.
        this(HashMap::new);
    }

    /**
     * 构造方法.
     *
     * @param s 在构造的Map的方法的句柄
     */
    public MapBuilder(Supplier<Map<K, V>> s) {
        // The supplier runs again after every build, so it must return a new map each time;
        // otherwise the built maps would share state.
        mapSupplier = s;
        init();
    }

    private void init() {
        map = mapSupplier.get();
    }

    /**
     * 插入(key, value)对.<br>
     * 在value是null时，不插入.<br>
     *
     * @param key     作为尝插入的对象的key
     * @param value   作为尝插入的对象的value
     * @return 自身的实例。
     */
    public MapBuilder<K, V> put(@Nonnull K key, V value) {
        // A null value is skipped, so an earlier value stored under the same key stays as it was.
        if (value != null) {
            map.put(key, value);
        }
        return this;
    }

    /**
     * 在key非null时插入(key, value)对.<br>
     *
     * @param key     作为尝插入的对象的key
     * @param value   作为尝插入的对象的value
     * @return 自身的实例。
     */
    public MapBuilder<K, V> nullKeySafePut(K key, V value) {
        // A null key skips the put entirely, whatever the value is.
        return key != null ? put(key, value) : this;
    }

    /**
     * 将所有的内容都插入至构建中的Map.</br>
     * <pre>
     * 重复键的内容会被覆盖掉.
     * </pre>
     *
     * @param  m
     * @return 自身的实例。
     */
    public MapBuilder<K, V> putAll(Map<? extends K, ? extends V> m) {
        // This bypasses the null-value check in put, so null values in m are copied in as they
        // are.
        map.putAll(m);
        return this;
    }

    /**
     * 获取构建后的 {@code Map<K, V> } 的实例。.<br>
     *
     * @return 构建后的 {@code Map} 的实例。不为null（可能是空的）。
     */
    public Map<K, V> build() {
        // Hands over the current map and starts a fresh one, so later puts never change a map that
        // was already returned.
        Map<K, V> m = map;
        init();
        return m;
    }

    /**
     * 获取构建后的 {@code Map<K, V> } 的实例。.<br>
     *
     * @return 构建后的 {@code Map} 的实例。不为null（可能是空的）。
     */
    public Map<K, V> buildAsUnmodifiable() {
        return Collections.unmodifiableMap(build());
    }

    /**
     * 获取首个插入Entry之后的builder的实例.<br>
     * @param key
     * @param value
     * @return 首个插入Entry之后的builder的实例。
     */
    public static <K, V> MapBuilder<K, V> of(K key, V value) {
        // If value is null the builder starts empty.
        return new MapBuilder<K, V>().put(key, value);
    }
}
