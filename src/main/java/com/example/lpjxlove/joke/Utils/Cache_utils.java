/*
 * Keeps one app-wide LruCache of objects by string key, created eagerly with the class, so every
 * caller shares the same entries.
 */
package com.example.lpjxlove.joke.Utils;

import android.util.LruCache;

//这个就是一个内存缓存的工具组件
public class Cache_utils {
    private static Cache_utils ourInstance = new Cache_utils();

    public static Cache_utils getInstance() {
        return ourInstance;
    }

    private Cache_utils() {
    }
    private int size = (int) (Runtime.getRuntime().maxMemory() / 8 /1024);
    private LruCache<String ,Object> cache =new LruCache<>(size);
    /**
     * A key that already holds a value is rejected with an exception rather than overwritten.
     */
    public void AddObjectMemoryCache(String key , Object object){
        if(GetObjectFromMemoryCache(key)!=null)
            throw new IllegalArgumentException("key格式不正确！");
        cache.put(key,object);
    }
    public Object GetObjectFromMemoryCache(String key){
        return cache.get(key);
    }
}
