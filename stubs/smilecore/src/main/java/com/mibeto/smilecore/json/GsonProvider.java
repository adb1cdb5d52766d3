// Stand-in for the SmileCore library plugin (json.GsonProvider): only the members AdvancedDropManager calls.
package com.mibeto.smilecore.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

/**
 * One shared Gson. It writes item stacks through Bukkit's own serialization (as a YAML text), and
 * every adapter registered here takes effect for the following reads and writes.
 */
public final class GsonProvider {

  private static final GsonBuilder BUILDER = new GsonBuilder()
      .setPrettyPrinting()
      .disableHtmlEscaping()
      .registerTypeHierarchyAdapter(ItemStack.class, new ItemStackAdapter());
  private static Gson gson = BUILDER.create();
  private static final List<Class<?>> INTERFACES = new ArrayList<>();

  private GsonProvider() {
  }

  public static synchronized void registerTypeAdapter(Type type, Object adapter) {
    if (adapter instanceof InterfaceAdapter && type instanceof Class<?> base) {
      INTERFACES.add(base);
    } else if (type instanceof Class<?> clazz && adapter instanceof JsonSerializer<?> && adapter instanceof JsonDeserializer<?>
        && INTERFACES.stream().anyMatch(base -> base.isAssignableFrom(clazz))) {
      // Gson writes a field or element declared as the interface with the runtime class's own
      // adapter, so that one must keep the class beside the data too.
      adapter = InterfaceAdapter.keepingClass(adapter);
    }
    BUILDER.registerTypeAdapter(type, adapter);
    gson = BUILDER.create();
  }

  public static <T> T fromJson(String json, Class<T> type) {
    return gson.fromJson(json, type);
  }

  public static String toJson(Object object) {
    return gson.toJson(object);
  }

  private static class ItemStackAdapter implements JsonSerializer<ItemStack>, JsonDeserializer<ItemStack> {

    @Override
    public JsonElement serialize(ItemStack src, Type type, JsonSerializationContext context) {
      YamlConfiguration yaml = new YamlConfiguration();
      yaml.set("item", src);
      return new JsonPrimitive(yaml.saveToString());
    }

    @Override
    public ItemStack deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
      YamlConfiguration yaml = new YamlConfiguration();
      try {
        yaml.loadFromString(json.getAsString());
      } catch (InvalidConfigurationException e) {
        throw new JsonParseException("Not a stored item stack: " + json, e);
      }
      return yaml.getItemStack("item");
    }

  }

}
