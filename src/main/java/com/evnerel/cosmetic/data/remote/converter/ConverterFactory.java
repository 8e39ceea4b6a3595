package com.evnerel.cosmetic.data.remote.converter;

import com.evnerel.cosmetic.data.entity.BaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts the shop server's replies, all of the form {"code": int, "message": String, "data": ...}.
 * A code other than 0 is thrown as an ApiException. A declared BaseBean gets the whole reply;
 * any other declared type gets "data" parsed into it. Request bodies are sent as JSON.
 */
public class ConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson;

    private ConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static ConverterFactory create() {
        return new ConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new ReplyConverter(gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new BodyConverter(gson, type);
    }

    private static Class<?> rawType(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return rawType(((ParameterizedType) type).getRawType());
        return Object.class;
    }

    private static class ReplyConverter implements Converter<ResponseBody, Object> {
        private final Gson gson;
        private final Type type;

        ReplyConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public Object convert(ResponseBody body) throws IOException {
            JsonObject reply;
            try {
                JsonElement element = new JsonParser().parse(body.string());
                if (!element.isJsonObject() || !element.getAsJsonObject().has("code")) {
                    throw new JsonSyntaxException("Not a server reply: " + element);
                }
                reply = element.getAsJsonObject();
            } finally {
                body.close();
            }

            int code = reply.get("code").getAsInt();
            JsonElement message = reply.get("message");
            if (code != 0) {
                throw new ApiException(code, message == null || message.isJsonNull() ? null : message.getAsString());
            }

            Class<?> raw = rawType(type);
            if (raw == BaseBean.class) {
                // BaseBean keeps its payload as a JSON object; any other payload is left out.
                JsonElement data = reply.get("data");
                if (data != null && !data.isJsonObject()) reply.remove("data");
                return gson.fromJson(reply, type);
            }
            JsonElement data = reply.get("data");
            if (data == null || data.isJsonNull()) {
                // Rx streams cannot carry null: a success without payload gives an empty value.
                data = Collection.class.isAssignableFrom(raw) ? new JsonArray() : new JsonObject();
            }
            return gson.fromJson(data, type);
        }
    }

    private static class BodyConverter implements Converter<Object, RequestBody> {
        private final Gson gson;
        private final Type type;

        BodyConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public RequestBody convert(Object value) {
            return RequestBody.create(JSON, gson.toJson(value, type));
        }
    }
}
