// Stand-in for the SmileCore library plugin (json.InterfaceAdapter): only the members AdvancedDropManager calls.
package com.mibeto.smilecore.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * For a field declared as an interface: stores the runtime class beside the data, so reading
 * creates that class again.
 */
public class InterfaceAdapter implements JsonSerializer<Object>, JsonDeserializer<Object> {

  private static final String CLASS_NAME = "CLASSNAME";
  private static final String DATA = "DATA";

  @Override
  public JsonElement serialize(Object src, Type type, JsonSerializationContext context) {
    JsonObject object = new JsonObject();
    object.addProperty(CLASS_NAME, src.getClass().getName());
    object.add(DATA, context.serialize(src, src.getClass()));
    return object;
  }

  @Override
  public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
    JsonObject object = json.getAsJsonObject();
    String className = object.get(CLASS_NAME).getAsString();
    try {
      return context.deserialize(object.get(DATA), Class.forName(className));
    } catch (ClassNotFoundException e) {
      throw new JsonParseException("Unknown class " + className, e);
    }
  }

  /**
   * Wraps the own adapter of a class that implements the interface (GsonProvider does it): it
   * writes the class name too and reads both forms.
   */
  @SuppressWarnings("unchecked")
  static Object keepingClass(Object adapter) {
    return new KeepingClass((JsonSerializer<Object>) adapter, (JsonDeserializer<Object>) adapter);
  }

  private record KeepingClass(JsonSerializer<Object> serializer, JsonDeserializer<Object> deserializer)
      implements JsonSerializer<Object>, JsonDeserializer<Object> {

    @Override
    public JsonElement serialize(Object src, Type type, JsonSerializationContext context) {
      JsonObject object = new JsonObject();
      object.addProperty(CLASS_NAME, src.getClass().getName());
      object.add(DATA, this.serializer.serialize(src, type, context));
      return object;
    }

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
      boolean wrapped = json.isJsonObject() && json.getAsJsonObject().has(CLASS_NAME);
      return this.deserializer.deserialize(wrapped ? json.getAsJsonObject().get(DATA) : json, type, context);
    }

  }

}
