/*
 * Thin Gson wrapper that parses JSON either into a given class or, through a hand-built
 * ParameterizedType, into an ArrayList of a given element class.
 */
package com.uu.uunavi.util.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class GsonParser<ResultType> {
    private com.google.gson.Gson gson = new com.google.gson.Gson();

    public ResultType parse(String json, Class<ResultType> clazz) {
        return gson.fromJson(json, clazz);

    }

    public ResultType parseList(String json, Class clazz) {
        // The token describes ArrayList<clazz>, so the JSON must be an array; the list is returned
        // unchecked as ResultType.
        return gson.fromJson(json, new ListTypeToken(clazz));
    }

    /**
     * 解析结果为列表时，传递给Gson的泛型
     */
    private static class ListTypeToken implements ParameterizedType {
        private Type elementType;

        private ListTypeToken(Type elementType) {
            this.elementType = elementType;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[] { elementType };
        }

        @Override
        public Type getRawType() {
            return ArrayList.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
