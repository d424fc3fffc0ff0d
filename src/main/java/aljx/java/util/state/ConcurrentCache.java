package aljx.java.util.state;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Потокозащищенный кэш
 */
public class ConcurrentCache {

    /**
     * ConcurrentHashMap rejects null keys and null values, so the value for the null key lives in
     * this separate reference.
     */
    private final ConcurrentHashMap<Object, Object> MAP = new ConcurrentHashMap<>();
    private final AtomicReference<Object> NULL_KEY = new AtomicReference<>();

    /**
     * <p/>
     * Примечание: равносильно следующему коду
     * <code>
     * T v = hash.containsKey(key) ? (T) hash.get(key) : null);
     * return v;
     */
    public <T> T get(Object key) {
        //в ConcurrentHashMap нельзя null-ключи, поэтому (key == null ? NULL_KEY :) отрабатывает null-ключ
        return key == null ? (T) NULL_KEY.get() : (T) MAP.get(key);
    }

    /**
     * <p/>
     * Примечание: равносильно следующему коду
     * <code>
     * T v = hash.containsKey(key) ? (T) hash.get(key) : null);
     * return v;
     */
    public <T> T get(Object key, Class<T> clazz) {
        //в ConcurrentHashMap нельзя null-ключи, поэтому (key == null ? NULL_KEY :) отрабатывает null-ключ
        return key == null ? (T) NULL_KEY.get() : (T) MAP.get(key);
    }

    /**
     * Помещает в кэш значение по ключу. Если значение null, то ключ
     * удаляется из кэша. Возвращает предыдущее значение
     */
    public <T> T put(Object key, T value) {
        //в ConcurrentHashMap нельзя null-ключи, поэтому (key == null ? NULL_KEY :) отрабатывает null-ключ
        return (key == null ? (T) NULL_KEY.getAndSet(value) :
                value == null ? (T) MAP.remove(key) : (T) MAP.put(key, value));
    }

    /**
     * Only fills the map, never the null-key slot. A null key or value in hash makes
     * ConcurrentHashMap throw NullPointerException.
     */
    public void putAll(Map<?, ?> hash) {
        MAP.putAll(hash);
    }

    /**
     * Удаляет объект из кэша
     */
    public <T> T remove(Object key) {
        //в ConcurrentHashMap нельзя null-ключи, поэтому (key == null ? NULL_KEY :) отрабатывает null-ключ
        return (key == null ? (T) NULL_KEY.getAndSet(null) :
                (T) MAP.remove(key));
    }

    /**
     * The two steps are not atomic together: a put made between them can survive the clear.
     */
    public void clear() {
        NULL_KEY.set(null);
        MAP.clear();
    }

    /**
     * Сравнивает значение в кэше по ключу с заданным значением
     */
    public <T> boolean compare(Object key, T value) {
        // An absent key and a stored null both read as null, so compare(key, null) is true for
        // both.
        T cached = get(key);
        return cached == null ? value == null : cached.equals(value);
    }
}
