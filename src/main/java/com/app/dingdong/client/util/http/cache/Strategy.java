package com.app.dingdong.client.util.http.cache;

/**
 * 缓存策略
 */
public enum Strategy {
    /**
     * Only NET skips both reading and writing the cache.
     */
    NET,            // 只请求网络
    CACHE_AND_NET,  // 有缓存先回调缓存，再请求网络
    CACHE_OR_NET    // 有缓存只回调缓存，否则请求网络
}
