/*
 * Defines a one-method conversion contract from type F to type T, plus a nested Factory. The
 * Factory's hooks return null by default for request-body, response-body and string converters, so
 * a subclass overrides only the conversions it supports, and null means "not handled".
 */
package com.yq.sdk.pay.http;

import android.support.annotation.Nullable;

import com.gz.utils.http.OkHttpUtils;
import com.yq.sdk.pay.utils.HttpUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 转换
 */

public interface Converter<F, T> {

    @Nullable
    T convert(F value) throws IOException;

    /**
     * Subclasses inherit getParameterUpperBound, which defers to HttpUtils; getRawType here always
     * yields null.
     */
    abstract class Factory{

        @Nullable
        public Converter<?, RequestBody> requestBodyConverter(Type type) {
            return null;
        }

        @Nullable
        public Converter<ResponseBody, ?> responseBodyConverter(Type type) {
            return null;
        }

        @Nullable
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations,
                                                    OkHttpUtils okHttpUtils){
            return null;
        }
        protected static Class<?> getRawType(Type type) {
            return null;
        }
        protected static Type getParameterUpperBound(int index, ParameterizedType type) {
            return HttpUtils.getParameterUpperBound(index, type);
        }
    }
}
