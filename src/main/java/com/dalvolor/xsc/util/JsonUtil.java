/*
 * Parses a JSON string into any requested type with Gson, logging the input first.
 */
package com.dalvolor.xsc.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtil {
    private static final String TAG=JsonUtil.class.getSimpleName();

    /**
     * Returns null for null or empty data and for malformed JSON. The JsonSyntaxException is
     * printed and swallowed, so callers must null-check.
     */
    public static <T> T DataToObject(String data, Type type){
        if(!TextUtils.isEmpty(data)){
            Log.i(TAG,data);

            Gson gson=new Gson();
            try{
                return gson.fromJson(data,type);
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        }
        return null;
    }


}
